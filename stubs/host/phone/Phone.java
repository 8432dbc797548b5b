package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import publisher.PublisherServer;

/**
 * The start command's host: Robolectric plays the phone. It starts the publisher stand-in (with
 * -Ddata=FILE, else the shipped data), gives the device an ANDROID_ID, launches the manifest's
 * launcher activity (with -Dextras=key=value,... as a tapped push brings them), starts every
 * activity and service the app starts, and once the screen has settled prints what the top
 * activity shows: toolbar title, tabs, and the rows of each list, the drawer's sections among them.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    @Test
    public void run() throws Exception {
        String data = System.getProperty("data", "");
        new PublisherServer(data.isEmpty() ? PublisherServer.defaultData() : Paths.get(data)).start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-0001");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) launch.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        ShadowApplication phone = shadowOf(app);
        Activity top = null;
        List<Intent> started = new ArrayList<>(List.of(launch));
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            // The shadow hands started activities back newest first; they start oldest first.
            for (Intent next : started) {
                System.out.println("phone: start " + next.getComponent().getShortClassName() + " " + next.getExtras());
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            Intent service = phone.getNextStartedService();
            if (service != null) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            started.clear();
            for (Intent next; (next = phone.getNextStartedActivity()) != null; ) started.add(0, next);
        }
        print(top);
    }

    private static void print(Activity top) {
        System.out.println("phone: screen " + top.getClass().getSimpleName());
        if (top instanceof AppCompatActivity && ((AppCompatActivity) top).getSupportActionBar() != null) {
            System.out.println("title: " + ((AppCompatActivity) top).getSupportActionBar().getTitle());
        }
        walk(top.getWindow().getDecorView());
    }

    /** Closed drawers are invisible but laid out, so only views that are gone are passed over. */
    private static void walk(View view) {
        if (view.getVisibility() == View.GONE) return;
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            List<String> names = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                names.add((tabs.getSelectedTabPosition() == i ? "*" : "") + tabs.getTabAt(i).getText());
            }
            System.out.println("tabs: " + names);
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + list.getAdapter().getItemCount() + " rows");
            for (int i = 0; i < list.getChildCount(); i++) System.out.println("  - " + String.join(" | ", texts(list.getChildAt(i), new ArrayList<>())));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
    }

    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() == View.GONE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
