/*
 * Drives MainActivity as a user would, through its drawer, section tabs, paged article list,
 * pull-to-refresh, search, gallery and toolbar menu. Each test checks what the screen shows and
 * which activity each tap starts. open() launches the screen and waits for the first page; every
 * test starts from it, so the listing begins as the five News > Local articles. The helpers find
 * rows by the text in their views and wait on the activity's flag. These tests read flag being
 * true as "no request pending", as the assertion messages "no request after an empty page" and
 * "requests stay enabled" state.
 */
package com.dc.dcapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dc.dcapp.view.Model.Article;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainActivity driven as a user does, against the publisher stand-in. */
public class MainScreenTest extends AppTest {

    /**
     * Waiting on flag and a non-empty products list together means the first listing has arrived
     * and nothing is still loading, not just that the activity was created.
     */
    static MainActivity open() {
        MainActivity main = launch(MainActivity.class, new Intent());
        await("first listing", () -> main.flag && main.products.size() > 0);
        return main;
    }

    /** Scrolls to the last of the five Local rows, which brings the sixth article. */
    static void secondPage(MainActivity main) {
        // Position 4 is the fifth and last row of the first page. Bringing it into view binds it,
        // which asks for the next page, so products grows from 5 to 6.
        main.rvlist.scrollToPosition(4);
        await("second page", () -> main.flag && main.products.size() == 6);
    }

    /**
     * Collects the heading text of each laid-out row, in child order. Article rows carry tvheading
     * and gallery rows carry tvtitle, so whichever is present is taken. Only rows currently
     * attached as children are seen, not every item in the adapter.
     */
    static List<String> headlines(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView heading = list.getChildAt(i).findViewById(R.id.tvheading);
            if (heading == null) heading = list.getChildAt(i).findViewById(R.id.tvtitle);
            shown.add(heading.getText().toString());
        }
        return shown;
    }

    /**
     * Finds the drawer row whose label matches text exactly. Sections carry tvitem and subsections
     * carry tvsubitem. Rows not laid out as children are not found, and a miss fails the test with
     * an AssertionError naming the text.
     */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.tvitem);
            if (label == null) label = row.findViewById(R.id.tvsubitem);
            if (label != null && label.getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * String.valueOf turns a null title into the text "null", so callers can compare with equals
     * without a null check.
     */
    static String title(MainActivity main) {
        return String.valueOf(main.getSupportActionBar().getTitle());
    }

    /**
     * Clicks the row's llexpand area, which loads the section, not the ivarrow arrow, which
     * expands or collapses subsections. It then waits for the new title, at least one listed row
     * and flag true.
     */
    static void tapSection(MainActivity main, String section, String expectedTitle) {
        row(main.rvmenu, section).findViewById(R.id.llexpand).performClick();
        await(section, () -> main.flag && title(main).equals(expectedTitle) && main.rvlist.getAdapter().getItemCount() > 0);
    }

    @Test
    public void sectionsFillTheDrawerAndTheFirstSectionsTabs() {
        MainActivity main = open();
        assertEquals(3, main.rvmenu.getAdapter().getItemCount());
        // The title joins section and subsection with " > ", and the first section opens on its
        // first tab, Local.
        assertEquals("News > Local", title(main));
        assertEquals(View.VISIBLE, main.tabssid.getVisibility());
        assertEquals("Local", main.tabssid.getTabAt(0).getText());
        assertEquals("World", main.tabssid.getTabAt(1).getText());
        assertEquals(0, main.tabssid.getSelectedTabPosition());
        // Five is the size of the first page; secondPage shows a sixth article arriving with the
        // next page.
        assertEquals(5, main.products.size());
        assertEquals("Harbour bridge reopens", headlines(main.rvlist).get(0));
        // The second article has no thumbnail, so its card is hidden.
        assertEquals(View.GONE, main.rvlist.getChildAt(1).findViewById(R.id.cardview).getVisibility());
        assertEquals(View.VISIBLE, main.rvlist.getChildAt(0).findViewById(R.id.cardview).getVisibility());
    }

    @Test
    public void drawerLoadsASectionAndASubsection() {
        MainActivity main = open();
        tapSection(main, "Sports", "Sports");
        // Sports shows no tab strip, unlike News.
        assertEquals(View.GONE, main.tabssid.getVisibility());
        assertEquals("Cup final goes to penalties", headlines(main.rvlist).get(0));

        row(main.rvmenu, "News").findViewById(R.id.ivarrow).performClick();
        // Expanding News inserts its two subsections into the drawer, so the item count goes from
        // 3 to 5.
        await("expanded", () -> main.rvmenu.getAdapter().getItemCount() == 5);
        row(main.rvmenu, "World").findViewById(R.id.tvsubitem).performClick();
        await("World", () -> main.flag && "News > World".equals(title(main)) && main.products.size() == 2);
        // Choosing World from the drawer also moves the tab selection to index 1, so tabs and
        // drawer stay in step.
        assertEquals(1, main.tabssid.getSelectedTabPosition());
        assertEquals("Summit ends without deal", headlines(main.rvlist).get(0));

        // With News expanded, the sections below it sit lower in the list than their index.
        tapSection(main, "Sports", "Sports");
        tapSection(main, "Gallery", "Gallery");

        // Clicking the arrow again collapses News back to the three section rows.
        row(main.rvmenu, "News").findViewById(R.id.ivarrow).performClick();
        await("collapsed", () -> main.rvmenu.getAdapter().getItemCount() == 3);
    }

    @Test
    public void selectingATabLoadsItAndReselectingDoesNotReload() {
        MainActivity main = open();
        main.tabssid.getTabAt(1).select();
        await("World", () -> main.flag && main.products.size() == 2);
        assertEquals("News > World", title(main));
        assertEquals("Floods hit river valley", headlines(main.rvlist).get(1));

        RecyclerView.Adapter<?> shown = main.rvlist.getAdapter();
        // Reselecting the chosen tab must leave flag true and the very same adapter instance
        // (compared by identity), showing that no new request was made and no list was rebuilt.
        main.tabssid.getTabAt(1).select();
        assertTrue(main.flag);
        assertTrue(shown == main.rvlist.getAdapter());
    }

    @Test
    public void aTabHoldingTheShownSubsectionKeepsItsLoadedPages() {
        MainActivity main = open();
        secondPage(main);
        // Clearing the selection and then choosing Local again fires a fresh selection of the tab
        // whose subsection is already shown. The six loaded articles must remain rather than
        // resetting to the first page.
        main.tabssid.selectTab(null);
        main.tabssid.getTabAt(0).select();
        assertTrue(main.flag);
        assertEquals(6, main.products.size());
    }

    @Test
    public void bindingTheLastRowAppendsTheNextPageUntilAPageIsEmpty() {
        MainActivity main = open();
        secondPage(main);
        assertEquals("Night buses extended", main.products.get(5).getHeadline());
        // Position 5 is the sixth and last loaded row. Binding it asks for a third page, which
        // comes back empty, and currentProduct is null after that.
        main.rvlist.scrollToPosition(5);
        await("empty page", () -> main.flag && main.currentProduct == null);

        // Rebinding every row after the empty page, the last row included, must not request again.
        // The count stays 6 and flag stays true.
        main.rvlist.getAdapter().notifyDataSetChanged();
        settle();
        assertEquals(6, main.products.size());
        assertTrue("no request after an empty page", main.flag);
    }

    @Test
    public void pullToRefreshReloadsTheListingAndStopsTheSpinner() {
        MainActivity main = open();
        secondPage(main);
        // onRefresh is called directly rather than through a swipe, so the spinner is switched on
        // by hand; the test checks that the activity turns it off.
        main.swipe.setRefreshing(true);
        main.onRefresh();
        // Refreshing drops the loaded second page and goes back to the first page of five.
        await("reloaded", () -> main.flag && main.products.size() == 5);
        assertFalse(main.swipe.isRefreshing());
        assertEquals("News > Local", title(main));

        // A reply cut off inside the XML must end in the error toast checked below, with flag back
        // to true.
        withReply(200, "<DataSet><Article><Headline>Cut off", () -> {
            // A kept-alive connection would still reach the publisher.
            main.mOkHttpClient.connectionPool().evictAll();
            main.onRefresh();
            await("error shown", () -> main.flag);
        });
        assertEquals("some error occured,Please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsMatchesAndClosingRestoresTheListing() {
        MainActivity main = open();
        SearchView search = (SearchView) main.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        main.toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        // A capitalised query still finds "Marathon record falls". Passing true submits the query
        // rather than only typing it.
        search.setQuery("MARATHON", true);
        await("results", () -> main.products.size() == 1);
        assertEquals("Marathon record falls", headlines(main.rvlist).get(0));
        // Binding the one result's row asks for an older page of the section, which holds none.
        settle();
        await("paging", () -> main.flag);

        // The query is cleared before the close button is tapped, after which the listing returns
        // to the five Local articles.
        search.setQuery("", false);
        search.findViewById(R.id.search_close_btn).performClick();
        await("listing", () -> main.flag && main.products.size() == 5);
        assertEquals("Harbour bridge reopens", headlines(main.rvlist).get(0));
    }

    @Test
    public void galleryListsGalleriesAndOpensOne() {
        MainActivity main = open();
        tapSection(main, "Gallery", "Gallery");
        assertTrue(main.rvlist.getAdapter() instanceof MainActivity.GalleryAdapter);
        View first = main.rvlist.getChildAt(0);
        assertEquals("Winter lights", ((TextView) first.findViewById(R.id.tvtitle)).getText().toString());
        assertEquals("DC Photo", ((TextView) first.findViewById(R.id.tvsource)).getText().toString());
        assertEquals("10 Dec", ((TextView) first.findViewById(R.id.tvdate)).getText().toString());

        // GalleryID and tvtitle are the extras the other tests also pass when they launch
        // GalleryDetailActivity.
        first.findViewById(R.id.clgallery).performClick();
        Intent opened = startedBy(main);
        assertEquals(GalleryDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("501", opened.getStringExtra("GalleryID"));
        assertEquals("Winter lights", opened.getStringExtra("tvtitle"));
    }

    @Test
    public void refreshingTheGalleryReloadsGalleriesNotArticles() {
        MainActivity main = open();
        tapSection(main, "Gallery", "Gallery");
        main.onRefresh();
        await("galleries", () -> main.rvlist.getAdapter() instanceof MainActivity.GalleryAdapter && main.getGalleryList().size() == 2);
        // Refreshing while Gallery is shown reloads the two galleries and leaves products empty,
        // so the refresh follows the shown section.
        assertEquals(0, main.products.size());
    }

    @Test
    public void tappingARowOpensTheArticleWithTheWholeList() {
        MainActivity main = open();
        // Taps the second row (index 1). size carries that index, count the five loaded articles,
        // and array the whole list as JSON, which is decoded with Gson below.
        main.rvlist.getChildAt(1).findViewById(R.id.lldetail).performClick();
        Intent opened = startedBy(main);
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("News > Local", opened.getStringExtra("title"));
        assertEquals(1, opened.getIntExtra("size", -1));
        assertEquals(5, opened.getIntExtra("count", -1));
        List<Article> list = new Gson().fromJson(opened.getStringExtra("array"), new TypeToken<List<Article>>() {}.getType());
        assertEquals("City council passes budget", list.get(1).getHeadline());
    }

    @Test
    public void menuItemsOpenFavouritesNotificationsAndSettings() {
        MainActivity main = open();
        shadowOf(main).clickMenuItem(R.id.item_fav);
        assertEquals(RealmActivity.class.getName(), startedBy(main).getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.item_notification);
        assertEquals(NotificationActivity.class.getName(), startedBy(main).getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.item_setting);
        assertEquals(PushActivity.class.getName(), startedBy(main).getComponent().getClassName());
    }

    @Test
    public void offlineShowsAToastAndMakesNoRequest() {
        MainActivity online = open();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes every later connectivity check in this test read as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Refreshing while offline must leave flag true, so requests are not left disabled by a
        // refresh that never went out.
        online.onRefresh();
        assertTrue("requests stay enabled", online.flag);

        // A fresh launch while offline shows the toast and never sets the drawer's adapter, so
        // rvmenu's adapter stays null.
        MainActivity main = launch(MainActivity.class, new Intent());
        settle();
        assertEquals("Please connect to network", ShadowToast.getTextOfLatestToast());
        assertNull(main.rvmenu.getAdapter());
    }
}
