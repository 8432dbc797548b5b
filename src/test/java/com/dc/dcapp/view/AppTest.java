package com.dc.dcapp.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import publisher.PublisherServer;

/**
 * Runs the app under Robolectric against the publisher stand-in, started once with its shipped
 * data; the device gets an ANDROID_ID.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static PublisherServer server;

    @Before
    public void startServer() throws Exception {
        synchronized (AppTest.class) {
            if (server == null) server = new PublisherServer(PublisherServer.defaultData()).start();
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending work run for a moment, for checks that nothing more happens. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        await("a moment", () -> System.currentTimeMillis() >= end);
    }

    /** Runs the step with the proxy pointed at a closed port, so the publisher cannot be reached. */
    static void withServerDown(Runnable step) {
        withProxyPort(9, step);
    }

    /** Runs the step with every request answered by this status and body instead of the publisher. */
    static void withReply(int status, String body, Runnable step) {
        HttpServer other;
        try {
            other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        other.start();
        try {
            withProxyPort(other.getAddress().getPort(), step);
        } finally {
            other.stop(0);
        }
    }

    private static void withProxyPort(int port, Runnable step) {
        String before = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", before);
        }
    }

    /** Starts the activity an intent names, as the system would, and brings it on screen. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent startedBy(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
