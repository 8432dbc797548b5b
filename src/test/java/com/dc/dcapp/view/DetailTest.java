/*
 * Tests the article screen the way a reader reaches it. openAt opens the main screen, taps the
 * second Local row and reuses the intent that tap started, with "size" overwritten by the wanted
 * start page and an optional "realm" or "Notification" flag. The tests then check the pager and
 * its counter, the bottom-sheet text size and day/night colours, sharing, loading the next page,
 * up navigation and favourites. The helpers find the current article's page view, read which
 * bookmark icon is showing, and tap then settle so queued main-looper work finishes before the
 * next check.
 */
package com.dc.dcapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Article pages and favourites. */
public class DetailTest extends AppTest {

    /** Opens the Local listing, taps its second row and starts the article at the given position. */
    static DetailActivity openAt(int position, String extra) {
        MainActivity main = MainScreenTest.open();
        // The row's lldetail view carries the click that starts DetailActivity; a tap elsewhere on
        // the row would leave no intent for startedBy to return.
        main.rvlist.getChildAt(1).findViewById(R.id.lldetail).performClick();
        // putExtra returns the same intent, so the tapped row's extras stay and only the start
        // page is replaced.
        Intent intent = startedBy(main).putExtra("size", position);
        if (extra != null) intent.putExtra(extra, true);
        DetailActivity detail = launch(DetailActivity.class, intent);
        // settle lets the pager lay out its pages before callers look for them.
        settle();
        return detail;
    }

    /** The laid-out page of the pager's current article. */
    static View page(DetailActivity detail) {
        // The pager keeps several page views as children in no fixed order, so the current one is
        // found by matching its caption to the current article's headline.
        String headline = detail.products.get(detail.vp.getCurrentItem()).getHeadline();
        for (int i = 0; i < detail.vp.getChildCount(); i++) {
            View page = detail.vp.getChildAt(i);
            if (((TextView) page.findViewById(R.id.tvcaption)).getText().toString().equals(headline)) return page;
        }
        throw new AssertionError("no page for " + headline);
    }

    static int icon(DetailActivity detail) {
        // Robolectric records which drawable resource built the image, which tells the plain
        // bookmark icon from the highlighted one.
        return shadowOf(detail.ivfav.getDrawable()).getCreatedFromResId();
    }

    static void tap(View view) {
        // settle idles the main looper. This also runs the re-enable that the debouncing click
        // listeners post, so the next tap is not dropped.
        view.performClick();
        settle();
    }

    @Test
    public void pagesStartAtTheTappedArticleAndTheCounterFollows() {
        DetailActivity detail = openAt(1, null);
        assertEquals(1, detail.vp.getCurrentItem());
        assertEquals("News > Local", detail.tvcount.getText().toString());
        // The counter is the current position plus one over the article count: start page 1 of 5
        // reads 2/5, and moving to page 2 reads 3/5.
        assertEquals("2/5", detail.tvcount1.getText().toString());
        View page = page(detail);
        assertEquals(View.GONE, page.findViewById(R.id.my_image_view).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btmore).getVisibility());
        detail.vp.setCurrentItem(2);
        settle();
        assertEquals("3/5", detail.tvcount1.getText().toString());
        page = page(detail);
        assertEquals("DC News | 2026-12-15", ((TextView) page.findViewById(R.id.tvtime)).getText().toString());
        // Before More is tapped, the body text is cut to five lines.
        assertEquals(5, ((TextView) page.findViewById(R.id.tvdetail)).getMaxLines());
    }

    @Test
    public void moreShowsTheWholeContentInTheWebView() {
        DetailActivity detail = openAt(0, null);
        tap(page(detail).findViewById(R.id.btmore));
        View page = page(detail);
        WebView web = page.findViewById(R.id.webdetail);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tvdetail).getVisibility());
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Second paragraph of the story."));
    }

    @Test
    public void textSizeFromTheBottomSheetIsKeptAndApplied() {
        DetailActivity detail = openAt(0, null);
        tap(detail.ivmode);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, detail.bottomSheetBehavior.getState());
        tap(detail.tv3);
        // The chosen size is written to the "settings" preferences under "tvsize", and the page's
        // body text shows the same size.
        assertEquals(20f, detail.getSharedPreferences("settings", 0).getFloat("tvsize", 0), 0);
        assertEquals(20f, ((TextView) page(detail).findViewById(R.id.tvdetail)).getTextSize(), 0.01);
        tap(detail.findViewById(R.id.btclose));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, detail.bottomSheetBehavior.getState());
    }

    @Test
    public void dayAndNightSwitchThePageColours() {
        DetailActivity detail = openAt(0, null);
        tap(detail.btday);
        assertEquals("Day mode selected", ShadowToast.getTextOfLatestToast());
        // A true "daynightmode" value means day mode.
        assertTrue(detail.getSharedPreferences("settings", 0).getBoolean("daynightmode", false));
        assertEquals(Color.WHITE, ((ColorDrawable) page(detail).getBackground()).getColor());
        assertEquals(Color.BLACK, ((TextView) page(detail).findViewById(R.id.tvdetail)).getCurrentTextColor());
        tap(detail.btnight);
        assertEquals("Night mode selected", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.BLACK, ((ColorDrawable) page(detail).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) page(detail).findViewById(R.id.tvcaption)).getCurrentTextColor());
    }

    @Test
    public void shareSendsTheHeadlineAndLink() {
        DetailActivity detail = openAt(0, null);
        tap(detail.ivshare);
        Intent sent = startedBy(detail);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Harbour bridge reopens", sent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("http://apps.publisher.example/news/1101", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reachingTheLastPageAppendsTheNextPage() {
        // Page 3 is opened first so that the later move to page 4, the last of five, triggers
        // loading the next batch.
        DetailActivity detail = openAt(3, null);
        detail.vp.setCurrentItem(4);
        await("next page", () -> detail.products.size() == 6);
        assertEquals("Night buses extended", detail.products.get(5).getHeadline());
        // After the append the reader is still on the fifth article, now out of six, so the
        // counter reads 5/6.
        assertEquals("5/6", detail.tvcount1.getText().toString());
    }

    @Test
    public void theNextPageOfflineStopsTheSpinner() {
        DetailActivity detail = openAt(3, null);
        ConnectivityManager connectivity = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next page is not requested, and the spinner must still be
        // hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        detail.vp.setCurrentItem(4);
        settle();
        assertEquals(View.GONE, detail.pb.getVisibility());
        assertEquals(5, detail.products.size());
    }

    @Test
    public void openedFromFavouritesItDoesNotPage() {
        // The same move to the last page as above, but with "realm" set the list must stay at
        // five.
        DetailActivity detail = openAt(3, "realm");
        detail.vp.setCurrentItem(4);
        settle();
        assertEquals(5, detail.products.size());
    }

    @Test
    public void upGoesToTheMainScreenOrBackFromANotification() {
        DetailActivity detail = openAt(0, null);
        // On a normal opening, up is consumed, the declared parent is MainActivity, and the screen
        // is not finished here.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(detail).getComponent().getClassName());
        assertFalse(detail.isFinishing());

        // Opened with "Notification", up instead finishes the activity.
        DetailActivity fromNotification = openAt(0, "Notification");
        fromNotification.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(fromNotification.isFinishing());
    }

    @Test
    public void favouriteIsSavedListedOpenedAndRemoved() {
        DetailActivity detail = openAt(1, null);
        assertEquals(R.drawable.bookmarkicon, icon(detail));
        tap(detail.ivfav);
        assertEquals(R.drawable.bookmarkiconhighlite, icon(detail));
        detail.vp.setCurrentItem(2);
        settle();
        // The icon follows the article on screen: page 2 is not saved, and going back to page 1
        // shows it highlighted again.
        assertEquals(R.drawable.bookmarkicon, icon(detail));
        detail.vp.setCurrentItem(1);
        settle();
        assertEquals(R.drawable.bookmarkiconhighlite, icon(detail));

        // The controller is kept so that the same favourites screen can later be paused and
        // resumed.
        ActivityController<RealmActivity> favourites = Robolectric.buildActivity(RealmActivity.class, new Intent()).setup();
        settle();
        ViewGroup list = favourites.get().findViewById(R.id.rvnotification);
        // Only the article saved on page 1 is listed, and its headline shows as the row title.
        assertEquals(1, favourites.get().products.size());
        assertEquals("City council passes budget", ((TextView) list.getChildAt(0).findViewById(R.id.tvtitle)).getText().toString());
        tap(list.getChildAt(0));
        Intent opened = startedBy(favourites.get());
        // The opened article carries "realm", so it reads from the favourites list rather than the
        // main listing.
        assertTrue(opened.hasExtra("realm"));
        DetailActivity saved = launch(DetailActivity.class, opened);
        settle();
        assertEquals("City council passes budget", saved.products.get(saved.vp.getCurrentItem()).getHeadline());
        assertEquals(R.drawable.bookmarkiconhighlite, icon(saved));
        // Tapping the highlighted icon removes the favourite and the icon turns plain.
        tap(saved.ivfav);
        assertEquals(R.drawable.bookmarkicon, icon(saved));

        // Pausing and resuming runs onResume, which reads Realm again and so no longer finds the
        // removed article.
        favourites.pause().resume();
        settle();
        assertEquals(0, favourites.get().products.size());
    }
}
