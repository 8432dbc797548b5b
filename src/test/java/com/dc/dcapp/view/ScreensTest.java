/*
 * Exercises GalleryDetailActivity's image pager, counter and share action, and
 * NotificationActivity's paged list and failure path. It also covers PushActivity's four switches,
 * which are stored in the settings preferences. gallery() launches a gallery by id and waits until
 * its image list exists and the counter has text. It then settles, so the pager's pages are laid
 * out before assertions read their views.
 */
package com.dc.dcapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Gallery pages, the notifications screen and settings. */
public class ScreensTest extends AppTest {

    static GalleryDetailActivity gallery(String id) {
        GalleryDetailActivity gallery = launch(GalleryDetailActivity.class, new Intent().putExtra("GalleryID", id).putExtra("tvtitle", "Winter lights"));
        await("images", () -> gallery.getGallerydetailList() != null && ((TextView) gallery.findViewById(R.id.tvcount)).getText().length() > 0);
        settle();
        return gallery;
    }

    static String counter(GalleryDetailActivity gallery) {
        return ((TextView) gallery.findViewById(R.id.tvcount)).getText().toString();
    }

    @Test
    public void galleryPagesItsImagesAndSharesTheShownOneAsAPng() throws Exception {
        GalleryDetailActivity gallery = gallery("501");
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, which is how the page
        // views are reached.
        RecyclerView pages = (RecyclerView) ((androidx.viewpager2.widget.ViewPager2) gallery.findViewById(R.id.vpgallery)).getChildAt(0);
        // The counter is one-based: the first of three images reads 1/3, and after moving to index
        // 2 it reads 3/3.
        assertEquals("1/3", counter(gallery));
        assertEquals("Winter lights", ((TextView) pages.getChildAt(0).findViewById(R.id.tvtop)).getText().toString());
        assertEquals("The square at dusk", ((TextView) pages.getChildAt(0).findViewById(R.id.tvbottom)).getText().toString());
        ((androidx.viewpager2.widget.ViewPager2) gallery.findViewById(R.id.vpgallery)).setCurrentItem(2, false);
        settle();
        assertEquals("3/3", counter(gallery));

        // Share sends the shown, third image. Its caption goes as the text, and the image as a
        // content URI under the app's provider authority ending in 5013.png, which is read back
        // and decoded to prove it holds an image.
        gallery.findViewById(R.id.ivshare).performClick();
        Intent sent = startedBy(gallery);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals("The market stalls", sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dc.dcapp.view.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/5013.png"));
        try (InputStream in = gallery.getContentResolver().openInputStream(uri)) {
            BufferedImage png = ImageIO.read(in);
            assertNotNull(png);
            assertTrue(png.getWidth() > 0);
        }

        // The toolbar's home item finishes the screen.
        gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aGalleryWithNoImagesShowsZeroOfZero() {
        // Gallery 999 has no images, so the counter reads 0/0 rather than 1/0.
        assertEquals("0/0", counter(gallery("999")));
    }

    @Test
    public void notificationsListPageAndOpenInDetail() {
        NotificationActivity screen = launch(NotificationActivity.class, new Intent());
        // The first page is awaited at five or more rows. Scrolling to row 4 binds the last row
        // and brings the rest, 7 in all, after which the pb progress bar is gone.
        await("notifications", () -> screen.getProducts().size() >= 5);
        RecyclerView list = screen.findViewById(R.id.rvnotification);
        list.scrollToPosition(4);
        await("next page", () -> screen.getProducts().size() == 7);
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.pb).getVisibility());
        list.scrollToPosition(0);
        settle();
        View first = list.getChildAt(0);
        assertEquals("Harbour bridge reopens", ((TextView) first.findViewById(R.id.tvtitle)).getText().toString());
        // Dates show day, short month and a 12-hour time with AM or PM.
        assertEquals("15 Dec, 08:00 PM", ((TextView) first.findViewById(R.id.tvdate)).getText().toString());

        // size is the tapped index 0 and count is all 7 loaded items; the Notification extra is
        // set to true.
        first.findViewById(R.id.lldetail).performClick();
        Intent opened = startedBy(screen);
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("Notification", false));
        assertEquals("Notifications", opened.getStringExtra("title"));
        assertEquals(0, opened.getIntExtra("size", -1));
        assertEquals(7, opened.getIntExtra("count", -1));
        assertTrue(opened.getStringExtra("array").contains("Harbour bridge reopens"));
    }

    @Test
    public void aFailedNotificationsRequestHidesTheSpinnerAndToasts() {
        withServerDown(() -> {
            NotificationActivity screen = launch(NotificationActivity.class, new Intent());
            await("error", () -> screen.findViewById(R.id.pb).getVisibility() == View.GONE);
            // With the server unreachable, the spinner is hidden and the toast carries the
            // exception's text, so only the word "Exception" is checked.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"));
        });
    }

    @Test
    public void settingsShowAndStoreTheFourSwitchesAndLlnotiFollowsNotifications() {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
        // Writing with commit before launch means PushActivity's first read of the settings file
        // sees these four values.
        settings.edit().putBoolean("Notification", true).putBoolean("night", true).putBoolean("sound", false).putBoolean("vib", true).commit();
        PushActivity push = launch(PushActivity.class, new Intent());
        assertTrue(push.switch_noti.isChecked());
        assertTrue(push.switch_night.isChecked());
        assertFalse(push.switch_sound.isChecked());
        assertTrue(push.switch_vib.isChecked());
        assertEquals(View.VISIBLE, push.llnoti.getVisibility());

        // Each click flips its switch and stores the new value at once: sound becomes true and
        // Notification false, which also hides llnoti.
        push.switch_sound.performClick();
        assertTrue(settings.getBoolean("sound", false));
        push.switch_noti.performClick();
        assertFalse(settings.getBoolean("Notification", true));
        assertEquals(View.GONE, push.llnoti.getVisibility());

        // A second launch reads the stored false and starts with llnoti hidden; turning
        // notifications back on shows it again.
        PushActivity again = launch(PushActivity.class, new Intent());
        assertEquals(View.GONE, again.llnoti.getVisibility());
        again.switch_noti.performClick();
        assertEquals(View.VISIBLE, again.llnoti.getVisibility());

        again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(again.isFinishing());
    }
}
