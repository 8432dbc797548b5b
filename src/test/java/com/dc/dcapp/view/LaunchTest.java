/*
 * Smoke tests for start-up. A splash screen opened with an empty intent must hand off to
 * MainActivity and finish itself. Every other screen must get through creation when given the
 * extras its caller supplies.
 */
package com.dc.dcapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

    @Test
    public void splashWithoutExtrasOpensMainAndFinishes() {
        SplashScreen splash = launch(SplashScreen.class, new Intent());
        Intent next = startedBy(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void everyActivityCreatesWithItsCallersExtras() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // The test waits for the drawer's three sections before the other screens start.
        await("sections", () -> main.rvmenu.getAdapter() != null && main.rvmenu.getAdapter().getItemCount() == 3);
        // size is the tapped index and count the list length, as the row tap in MainScreenTest
        // shows (index 1, count 5). Here the list holds one article at index 0.
        Intent detail = new Intent().putExtra("title", "News").putExtra("size", 0).putExtra("count", 1)
                .putExtra("array", "[{\"org_article_id\":1,\"Headline\":\"One\",\"Content\":\"Body\"}]");
        launch(DetailActivity.class, detail);
        launch(GalleryDetailActivity.class, new Intent().putExtra("GalleryID", "501").putExtra("tvtitle", "Winter lights"));
        launch(NotificationActivity.class, new Intent());
        launch(PushActivity.class, new Intent());
        launch(RealmActivity.class, new Intent());
    }
}
