/*
 * Covers the push side of the app. This means the splash screen's handling of an article id from a
 * tapped push, and MyFirebaseMessagingService turning data and notification messages into posted
 * notifications. It also covers token registration through DeviceIDService and MainActivity
 * passing its lifecycle to the banner ad. The helpers build the service by hand, feed it a
 * RemoteMessage made from a Bundle, and then read the posted notification, its content intent, and
 * the activities and services the application recorded as started. Services run only when a test
 * starts them from a recorded intent.
 */
package com.dc.dcapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** Launch, pushed articles, push messages, registration and ads. */
public class PushTest extends AppTest {

    /**
     * Robolectric's application shadow records started activities and services. Each getNext call
     * removes and returns the most recently started one, so reading an intent takes it off the
     * record.
     */
    static ShadowApplication phone() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the notification posted under id 0, or null if none was posted. After a second message
     * it returns the newer text, so both messages used that id.
     */
    static Notification posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    static void receive(Bundle bundle) {
        // A fresh service is built for each message, and onMessageReceived is called directly on
        // the test thread, with no Firebase delivery involved.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
    }

    static Bundle notificationBody(String body) {
        Bundle bundle = new Bundle();
        // Setting gcm.n.e to "1" marks the bundle as a notification message, so the RemoteMessage
        // carries a notification whose body is the given text.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", body);
        return bundle;
    }

    /**
     * Gives the class of the activity that tapping the notification would start, read from the
     * intent saved in its PendingIntent.
     */
    static String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void splashWithArticleIdZeroOpensMain() {
        // An article id of "0" stands for no article, so the splash goes straight to MainActivity,
        // as an empty launch does.
        SplashScreen splash = launch(SplashScreen.class, new Intent().putExtra("article_id", "0").putExtra("message", "Hi"));
        assertEquals(MainActivity.class.getName(), startedBy(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pushedArticleOnLaunchShowsOverTheMainScreen() {
        launch(SplashScreen.class, new Intent().putExtra("article_id", "1101").putExtra("message", "Hello"));
        List<Intent> started = new ArrayList<>();
        // The splash starts MainActivity and then DetailActivity. The shadow yields them newest
        // first, so adding each at index 0 restores start order, and the loop stops at two.
        await("article", () -> {
            Intent next = phone().getNextStartedActivity();
            if (next != null) started.add(0, next);
            return started.size() == 2;
        });
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(DetailActivity.class.getName(), started.get(1).getComponent().getClassName());
        // The recorded DetailActivity intent is launched so the article fetched into its extras
        // can be read back; id 1101 comes back as "Harbour bridge reopens".
        DetailActivity detail = launch(DetailActivity.class, started.get(1));
        assertEquals("Harbour bridge reopens", detail.products.get(0).getHeadline());
    }

    @Test
    public void pushedArticleWithTheServerDownOrABadReplyEndsOnMain() {
        // Each case must end with exactly one started activity, MainActivity, once the splash is
        // finishing. The cases are an unreachable server, an HTTP 500, truncated XML, and an
        // article whose sid is empty.
        Runnable launchEndsOnMain = () -> {
            SplashScreen splash = launch(SplashScreen.class, new Intent().putExtra("article_id", "1101").putExtra("message", "Hello"));
            List<Intent> started = new ArrayList<>();
            await("main", () -> {
                Intent next = phone().getNextStartedActivity();
                if (next != null) started.add(next);
                return splash.isFinishing();
            });
            assertEquals(1, started.size());
            assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        };
        withServerDown(launchEndsOnMain);
        withReply(500, "<html><body>Server error</body></html>", launchEndsOnMain);
        withReply(200, "<DataSet><Article><Headline>Cut off", launchEndsOnMain);
        withReply(200, "<DataSet><Article><sid></sid></Article></DataSet>", launchEndsOnMain);
    }

    @Test
    public void dataMessageFetchesTheArticleNotifiesAndOpensIt() {
        Bundle data = new Bundle();
        data.putString("article_id", "2001");
        data.putString("message", "Cup final tonight");
        receive(data);
        Notification notification = posted();
        assertEquals("dcapp", notification.getChannelId());
        assertEquals("DC", shadowOf(notification).getContentTitle().toString());
        assertEquals("Cup final tonight", shadowOf(notification).getContentText().toString());
        // The notification's tap opens DetailActivity with the fetched article serialised in the
        // object extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getStringExtra("object").contains("Cup final goes to penalties"));
        // Besides posting the notification, the service records a direct DetailActivity start
        // carrying the pushed article_id.
        Intent opened = phone().getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2001", opened.getStringExtra("article_id"));

        // The same bundle is reused with new values. The second notification replaces the first
        // and carries article 2002's content and id.
        data.putString("article_id", "2002");
        data.putString("message", "Record falls");
        receive(data);
        tap = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals("Record falls", shadowOf(posted()).getContentText().toString());
        assertEquals("2002", tap.getStringExtra("article_id"));
        assertTrue(tap.getStringExtra("object").contains("Marathon record falls"));
    }

    @Test
    public void notificationBodyWithAnArticleIdDoesTheSame() {
        // Here the id and message arrive as JSON inside the notification body rather than as data
        // keys, and must lead to the same fetch, notification and DetailActivity start.
        receive(notificationBody("{\"article_id\":\"1201\",\"message\":\"World news\"}"));
        Notification notification = posted();
        assertEquals("World news", shadowOf(notification).getContentText().toString());
        assertEquals(DetailActivity.class.getName(), opens(notification));
        assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("object").contains("Summit ends without deal"));
        assertEquals("1201", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("article_id"));
        assertEquals(DetailActivity.class.getName(), phone().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationBodyWithArticleIdZeroOrNoneOpensMain() {
        receive(notificationBody("{\"article_id\":\"0\",\"message\":\"Good morning\"}"));
        assertEquals("Good morning", shadowOf(posted()).getContentText().toString());
        assertEquals(MainActivity.class.getName(), opens(posted()));

        // With no article_id at all, the tap still opens MainActivity; in neither case is an
        // activity started directly.
        receive(notificationBody("{\"message\":\"Hello\"}"));
        assertEquals(MainActivity.class.getName(), opens(posted()));
        assertNull(phone().getNextStartedActivity());
    }

    @Test
    public void notificationBodyThatIsNotJsonShowsNothing() {
        // A body that is not JSON posts no notification and starts nothing, and no exception
        // reaches the test.
        receive(notificationBody("breaking news"));
        assertNull(posted());
        assertNull(phone().getNextStartedActivity());
    }

    @Test
    public void newTokenAndLaunchRegisterTheDevice() {
        // A new token does not register by itself. It starts DeviceIDService with an intent that
        // the test then starts by hand.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-42");
        Intent withToken = phone().getNextStartedService();
        assertEquals(DeviceIDService.class.getName(), withToken.getComponent().getClassName());
        Robolectric.buildService(DeviceIDService.class, withToken).create().startCommand(0, 1);
        MainActivity main = launch(MainActivity.class, new Intent());
        await("registration", () -> server.registrations().size() > 0);
        // The newest registration is read, since more than one may have been sent by now.
        Map<String, String> registration = server.registrations().get(server.registrations().size() - 1);
        assertEquals(main.deviceId, registration.get("device_id"));
        assertEquals("token-42", registration.get("token"));
        assertEquals("DC", registration.get("publ_code"));

        // MainActivity also starts DeviceIDService. Running it adds exactly one registration that
        // still carries token-42, so the token from onNewToken was kept.
        Intent fromMain = phone().getNextStartedService();
        assertEquals(DeviceIDService.class.getName(), fromMain.getComponent().getClassName());
        int before = server.registrations().size();
        Robolectric.buildService(DeviceIDService.class, fromMain).create().startCommand(0, 1);
        await("kept token", () -> server.registrations().size() == before + 1);
        assertEquals("token-42", server.registrations().get(before).get("token"));
    }

    @Test
    public void blankTokenStartsNothing() {
        // An empty token starts no registration service at all.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("");
        assertNull(phone().getNextStartedService());
    }

    @Test
    public void mainForwardsTheBannerLifecycle() {
        List<String> calls = new ArrayList<>();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The banner is replaced by a recording AdView after setup, so only calls made by the
        // later lifecycle steps are seen.
        controller.get().adView = new AdView(controller.get(), null) {
            @Override public void resume() { calls.add("resume"); }
            @Override public void pause() { calls.add("pause"); }
            @Override public void destroy() { calls.add("destroy"); }
        };
        // The steps pause, resume, pause, stop and destroy must give pause, resume, pause and
        // destroy. Stop forwards nothing, and each other step maps to exactly one call.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("pause", "resume", "pause", "destroy"), calls);
    }
}
