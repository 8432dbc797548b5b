/*
 * Runs the main news screen. A drawer lists sections and their subsections, tabs show the chosen
 * section's subsections, and a list shows the articles for the current choice, with a gallery view
 * and a toolbar search. Start-up fetches the section list as XML over OkHttp and then loads
 * articles for the first section or its first subsection; later loads come from drawer taps, tab
 * taps, pull-to-refresh, search, or binding the last list row. Article responses are parsed with a
 * pull parser into the shared products list, which TopicAdapter shows. sidString, ssidString,
 * parentString and childString hold the current choice, with "0" meaning no id. flag is false
 * while a load runs, so drawer taps, refresh and paging are ignored until printProducts,
 * showError, galery or the offline path set it back.
 */
package com.dc.dcapp.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bumptech.glide.Glide;
import com.dc.dcapp.view.Model.ArrayOfSid;
import com.dc.dcapp.view.Model.Article;
import com.dc.dcapp.view.Model.DataSet;
import com.dc.dcapp.view.Model.Gallery;
import com.dc.dcapp.view.Model.GalleryDets;
import com.dc.dcapp.view.Model.Sid;
import com.dc.dcapp.view.Model.Ssid;
import com.dc.dcapp.view.Model.Ssids;
import com.dc.dcapp.view.dcservice.DcInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * BaseActivity supplies the date and lastupdate accessors, getGalleryData, getGalleryList,
 * someError and the Retrofit service used here; the drawer callbacks below are empty.
 */
public class MainActivity extends BaseActivity implements DrawerLayout.DrawerListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Drawer list of sections with expandable subsections, filled once the section list has
     * loaded.
     */
    @BindView(R.id.rvmenu)
    RecyclerView rvmenu;
    /**
     * Article list; each new choice installs a new TopicAdapter, and the gallery installs a
     * GalleryAdapter.
     */
    @BindView(R.id.rvlist)
    RecyclerView rvlist;
    @BindView(R.id.drawer)
    DrawerLayout drawerLayout;
    /**
     * Subsection tabs, rebuilt by addTabSSids and hidden when the section has none.
     */
    @BindView(R.id.tabssid)
    TabLayout tabssid;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
     /**
      * Banner ad, loaded in onCreate and paused, resumed and destroyed along with the activity.
      */
     @BindView(R.id.adView)
    AdView adView;

    /**
     * Shown on refreshing loads and searches, and hidden when any load or search ends.
     */
    @BindView(R.id.pb)
    ContentLoadingProgressBar pb;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Returns the section list, read into ArrayOfSid by loadSids.
     */
    public String URL_MENU = IpAddress.BASEURL + "ws_subcats.asmx/getsubcats?publ_code=DC";
    /**
     * URL_TOPICS and URL_SSID share one query base; getTopics appends either sid=<id>&ssid=0 or
     * ssid=<id>&sid=0, then publ_code and lastupdate.
     */
    public String URL_TOPICS = IpAddress.BASEURL + "articlebysidandssid.asmx/getdets_dc?";
    public String URL_SSID = IpAddress.BASEURL + "articlebysidandssid.asmx/getdets_dc?";
    /**
     * Built in onCreate with a read timeout of 0, which OkHttp treats as no read timeout; every
     * menu and article request goes through it.
     */
    OkHttpClient mOkHttpClient;
    /**
     * Last built request; loadSids and getTopics overwrite it before each call.
     */
    Request mRequest;
    /**
     * Load mode given to getTopics, "sid" or "ssid" from the calls in this class; it becomes the
     * first query parameter name.
     */
    String ssid;
    /**
     * Tag name at the current pull-parser event, reset to empty at each step.
     */
    String name = "";
    /**
     * Article being filled between an Article start tag and its end tag. After a parse it still
     * points at the last parsed article, and TopicAdapter pages only while it is non-null.
     */
    Article currentProduct;
    /**
     * Articles shown by TopicAdapter. It is cleared before each new section, subsection, refresh
     * or search, and parseXML appends to it, skipping entries it already contains.
     */
    List<Article> products = null;
    Adapter adapter;
    TopicAdapter topicAdapter;
    /**
     * Parsed section list from the last successful loadSids.
     */
    ArrayOfSid dataSet;
    AdRequest adRequest;
    /**
     * Serialises the article list to JSON for the detail screen.
     */
    Gson gson;
    /**
     * Sections in drawer order; the drawer adapter's parentPosition indexes into it. It stays null
     * until loadSids succeeds, and onRefresh uses that to retry the menu load.
     */
    private List<Sid> sidList;
    boolean flag = true;
    /**
     * Adapter position of the highlighted drawer section; it starts at 0, which matches the first
     * section that loadSids opens.
     */
    int parentPos = 0;
    Intent i = null;
    /**
     * parentString is the section title and childString the subsection title; getTopics joins them
     * for the toolbar, and a null childString makes onRefresh and paging load the whole section by
     * sid.
     */
    private String parentString;
    private String childString;
    /**
     * Section whose title and subsections are current; getTopics reads its description for the
     * toolbar title, so it must be set before any load.
     */
    private Sid parentSelectd;
    /**
     * Ids of the current section and subsection as strings, "0" meaning none. After getTopics
     * picks a branch, at most one of them is a real id.
     */
    private String sidString = "0";
    private String ssidString = "0";
    /**
     * Index of the subsection tab to select: 0 after a section tap, the child's index after a
     * subsection tap, and the tapped tab's position after a tab change.
     */
    int pos_selected = 0;
     /**
      * deviceId is the upper-case MD5 hex of android_id, computed once in onCreate.
      */
     String android_id;
    ActionBarDrawerToggle actionBarDrawerToggle;
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        gson = new Gson();
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = md5(android_id).toUpperCase();

        // One AdRequest is built here and reused for the banner and for every ad row in both list
        // adapters.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        mOkHttpClient = new OkHttpClient().newBuilder().readTimeout(0, TimeUnit.SECONDS).build();
        Date date = new Date();
        // lastupdate starts as the current time; each refreshing load resets it, and TopicAdapter
        // moves it to the last article's value when paging.
        setLastupdate(getSimpleDateFormat().format(date));
        startService(new Intent(this, DeviceIDService.class));
        drawerLayout.addDrawerListener(this);
        swipe.setOnRefreshListener(this);
        // The toggle's own drawer indicator is turned off and replaced by a fixed icon, so the
        // navigation listener below opens and closes the drawer itself.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationwhite, getTheme());
        actionBarDrawerToggle.setHomeAsUpIndicator(upArrow);
        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerVisible(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        // products must exist before TopicAdapter is attached, because getItemCount reads
        // products.size() once the list lays out.
        products = new ArrayList<>();
        topicAdapter = new TopicAdapter();
        rvlist.setAdapter(topicAdapter);
        rvlist.setLayoutManager(new LinearLayoutManager(this));
        // Start-up load: the section list first, then articles for its first section.
        loadSids();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from the ad view is dropped, so the lifecycle call still completes.
            adView.resume();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and destroyed before super.onDestroy, while it
        // resumes after super.onResume.
        try {
            adView.pause();
        } catch (Exception ex) {

        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        try {
            adView.destroy();
        } catch (Exception ex) {

        }
        super.onDestroy();
    }

    /**
     * Fetches the section list asynchronously and, on success, builds the drawer and opens the
     * first section. Offline it only shows a toast; a later pull-to-refresh retries, because
     * sidList stays null.
     */
    private void loadSids() {
        if (isNetworkAvailable()) {
            mRequest = new Request.Builder().url(URL_MENU).build();
            // enqueue runs these callbacks on an OkHttp background thread, so every view change
            // below goes through runOnUiThread.
            mOkHttpClient.newCall(mRequest).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("error1", e.toString());
                    showError();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read in full here, before any parsing.
                    String res = response.body().string();
                    Serializer serializer = new Persister();
                    try {
                        // The server's Date header feeds the BaseActivity date fields: it is
                        // parsed with the HTTP date pattern in English and written back as
                        // yyyy-MM-dd for setDate2 and yyyyMMdd for setDateMillis. A missing or
                        // unparsable header skips only these derived values and the lastupdate
                        // reset.
                        setDate(response.header("date"));
                        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                        IpAddress.e("date " + getDate());
                        try {


                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat sdfMills = new SimpleDateFormat("yyyyMMdd");

                            setDate2(sdf2.format(sdf.parse(getDate())));
                            setDateMillis(sdfMills.format(sdf.parse(getDate())));
                            Date date = new Date();
                            setLastupdate(getSimpleDateFormat().format(date));
                        } catch (Exception e) {
                        }
                        // Passing false as the strict flag lets Simple XML skip elements and
                        // attributes that ArrayOfSid does not map.
                        dataSet = serializer.read(ArrayOfSid.class, res, false);
                        sidList = dataSet.getSid();

                        // An empty section list makes get(0) throw here; the catch below then only
                        // hides the progress bar, leaving the drawer empty.
                        parentSelectd = sidList.get(0);


                        Log.e("res", res + dataSet.getSid().size());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The drawer adapter is created on the main thread because it is
                                // attached to a RecyclerView.
                                adapter = new Adapter(sidList);
                                adapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                                    @Override
                                    public void onParentExpanded(int parentPosition) {

                                    }

                                    @Override
                                    public void onParentCollapsed(int parentPosition) {

                                    }
                                });
                                // Each successful loadSids replaces any earlier drawer adapter and
                                // layout manager.
                                rvmenu.setAdapter(adapter);
                                rvmenu.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                                // The first section becomes current with no subsection, and its
                                // title shows before any articles arrive.
                                parentString = sidList.get(0).getDesc();
                                sidString = sidList.get(0).getId();
                                ssidString = "0";
                                childString = null;
                                getSupportActionBar().setTitle(parentString);
                                // The first section goes through addTabSSids only when its first
                                // subsection group holds a non-null list. addTabSSids still falls
                                // back to a sid load when that list yields no tab; otherwise the
                                // section loads by sid directly.
                                if (sidList.get(0) != null
                                        && sidList.get(0).getSsids() != null
                                        && sidList.get(0).getSsids().size() > 0
                                        && sidList.get(0).getSsids().get(0) != null
                                        && sidList.get(0).getSsids().get(0).getSsid() != null) {
                                    parentSelectd = sidList.get(0);
                                    addTabSSids(parentSelectd);
                                } else {
                                    getTopics("sid", sidString, true);
                                }

                            }
                        });


                    } catch (Exception e) {
                        Log.e("error1", e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pb.hide();
                            }
                        });
                    }
                }
            });
        } else {
            Toast.makeText(this, "Please connect to network", Toast.LENGTH_SHORT).show();
        }
         // The intent's message and article_id extras are only written to the log.
         IpAddress.e("bundle"+getIntent().getStringExtra("message"));
         IpAddress.e("bundle"+getIntent().getStringExtra("article_id"));
    }

    /**
     * Rebuilds the subsection tabs for a section and starts its first load. Each subsection
     * becomes a tab tagged with its Ssid, and the one whose index equals pos_selected is added
     * selected and loaded by ssid into a fresh adapter. When the section yields no tab, the tab
     * bar is hidden and the whole section loads by sid instead.
     */
    private void addTabSSids(Sid parentSelectd) {
        this.parentSelectd = parentSelectd;

        tabssid.removeAllTabs();
        boolean flagTab = false;
        if (parentSelectd != null
                && parentSelectd.getSsids() != null
                && parentSelectd.getSsids().size() > 0) {

            for (Ssids ssids : parentSelectd.getSsids()) {
                if (ssids != null && ssids.getSsid() != null) {
                    // i is both the index within the group and the tab position given to addTab.
                    for (int i = 0; i < ssids.getSsid().size(); i++) {
                        final Ssid ssids1 = ssids.getSsid().get(i);
                        if (ssids1 != null) {
                            TabLayout.Tab tab = tabssid.newTab().setText(ssids1.getDesc()).setTag(ssids1);
                            if (i == pos_selected) {
                                // The initial subsection is loaded directly here; the list is
                                // cleared and a new adapter installed first, so the response fills
                                // an empty list.
                                tabssid.addTab(tab, pos_selected, true);
                                products.clear();
                                sidString = "0";
                                ssidString = ssids1.getId();
                                childString = ssids1.getDesc();
                                topicAdapter = new TopicAdapter();
                                rvlist.setAdapter(topicAdapter);
                                getTopics("ssid", ssidString, true);
                            } else {
                                tabssid.addTab(tab, i, false);
                            }
                            flagTab = true;
                        }
                    }
                }
            }
        }
        if (flagTab) {
            tabssid.setVisibility(View.VISIBLE);
            // Listeners left from an earlier section are removed before the new one is added, so
            // only this handler reacts to tab changes.
            tabssid.clearOnTabSelectedListeners();
            tabssid.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getTag() != null) {
                        Ssid ssid1 = (Ssid) tab.getTag();
                        // A tap on the subsection already loaded returns early. For any other tab,
                        // pos_selected, the ids and the title part switch to it, the list is
                        // cleared, and that subsection loads by ssid.
                        if (ssidString!=null && ssid1 != null && ssid1.getId().equalsIgnoreCase(ssidString)) {
                            return;
                        }

                        pos_selected = tab.getPosition();
                        products.clear();
                        sidString = "0";
                        ssidString = ssid1.getId();
                        childString = ssid1.getDesc();
                        topicAdapter = new TopicAdapter();
                        rvlist.setAdapter(topicAdapter);
                        getTopics("ssid", ssidString, true);

                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Selects the tab at pos_selected again after a one-second delay, unless another
            // section's tap has removed the tabs by then.
            tabssid.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (tabssid.getTabAt(pos_selected) != null) {
                        tabssid.getTabAt(pos_selected).select();
                    }
                }
            }, 1000);


        } else {
            // With no tabs the section alone is current, so the subsection parts are reset before
            // loading by sid; sidString must already hold the section id.
            this.childString = "";
            this.ssidString = "0";
            products.clear();
            topicAdapter = new TopicAdapter();
            rvlist.setAdapter(topicAdapter);
            getTopics("sid", sidString, true);
            tabssid.setVisibility(View.GONE);
        }
    }

    /**
     * Ends a failed load on the main thread: it hides the progress bar, calls someError and sets
     * flag so new loads are accepted. Background threads can call it because it posts to the UI
     * thread.
     */
    private void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb.hide();
                someError();
                flag = true;
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected; it is checked once
     * before a request, not while the request runs.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fav, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The search text is white and the hint light grey, set through an HTML font tag.
        EditText txtSearch = searchView.findViewById(R.id.search_src_text);
        txtSearch.setTextColor(getResources().getColor(R.color.md_white_1000));
        searchView.setQueryHint(Html.fromHtml("<font color = #E0E0E0>" + getResources().getString(R.string.hintSearch) + "</font>"));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Only a submitted query starts a search; text changes are reported as handled and do
        // nothing. Returning false from submit also lets the SearchView take its default action.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchQuery(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return true;
            }
        });
        // Closing the search calls searchQuery with null, which reloads the current section or
        // subsection through onRefresh.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchQuery(null);
                return false;
            }
        });
        return true;
    }

    /**
     * A null or blank query falls back to onRefresh. Otherwise the search service is called with
     * the publication code, the current lastupdate and the query on the io scheduler, and the
     * result is handled on the main thread.
     */
    private void searchQuery(String query) {
        if (query != null && query.trim().length() > 0) {
            IpAddress.e("search" + query);
            pb.show();
            // The Retrofit service is created again for each search.
            setDcInterFace(retrofit().create(DcInterface.class));
            getDcInterFace().getSearch("DC", getLastupdate(), query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onSearchSuccess(response),
                            error -> onSearchError(error));
        } else {
            onRefresh();
        }
    }

    /**
     * A failed search only hides the progress bar; flag is left alone, since a search never clears
     * it.
     */
    private void onSearchError(Throwable error) {
        pb.hide();
    }

    /**
     * The current list is emptied and refilled with the parsed search results; parsing runs on the
     * main thread here and ends in printProducts.
     */
    private void onSearchSuccess(retrofit2.Response<ResponseBody> response) {
        pb.hide();
        products.clear();
        parseXML(response.body().byteStream());
    }

    /**
     * Each of the three menu ids opens its screen with FLAG_ACTIVITY_CLEAR_TOP; the method returns
     * true for every item, including ids it does not handle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_fav:
                i = new Intent(this, RealmActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.item_notification:
                i = new Intent(this, NotificationActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.item_setting:
                i = new Intent(this, PushActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;


        }
        return true;
    }

    /**
     * Loads one page of articles for a section (sid_ssid "sid") or a subsection ("ssid") with the
     * given id. It sets flag to false, updates the toolbar title from parentSelectd and
     * childString, and on refresh resets lastupdate to now and shows progress; page loads keep the
     * lastupdate that TopicAdapter chose. A section titled Gallery, compared ignoring case, goes
     * to getGalleryData instead of the article request.
     */
    private void getTopics(String sid_ssid, final String id, final boolean refresh) {
        ssid = sid_ssid;
        flag = false;
        parentString = parentSelectd.getDesc();
        // Example: parent "News" with child "City" gives the title "News > City"; a null or blank
        // child shows only "News".
        if (parentString != null && childString != null && childString.trim().length() > 0) {
            getSupportActionBar().setTitle(parentString + " > " + childString);
        } else if (childString == null || childString.trim().length() == 0) {
            getSupportActionBar().setTitle(parentString);
        }
        Date date = new Date();
        if (refresh) {

            setLastupdate(getSimpleDateFormat().format(date));
            pb.show();
        }
        // The gallery path clears the subsection and both ids and sets flag back to true at once;
        // galery later hides the progress.
        if (parentString != null && parentString.equalsIgnoreCase("Gallery")) {
            flag = true;
            childString = null;
            sidString = "0";
            ssidString = "0";
            setLastupdate(getSimpleDateFormat().format(date));
            getGalleryData();
        } else {
            if (ssid != null) {
                if (!(sidString.equalsIgnoreCase("0") && ssid.equalsIgnoreCase("0"))) {
                    // Example: sid mode with id 12 appends sid=12&ssid=0&publ_code=DC&lastupdate=
                    // plus the current lastupdate; ssid mode with id 7 appends ssid=7&sid=0 and
                    // the same tail.
                    if (ssid.equalsIgnoreCase("sid")) {
                        // The ids are stored before the request, so onRefresh and paging repeat
                        // the same choice.
                        sidString = id;
                        ssidString = "0";
                        childString = null;
                        mRequest = new Request.Builder().url(URL_TOPICS + ssid + "=" + id + "&ssid=" + ssidString + "&publ_code=DC&lastupdate=" + getLastupdate()).build();
                    } else {
                        sidString = "0";
                        ssidString = id;
                        mRequest = new Request.Builder().url(URL_SSID + ssid + "=" + id + "&sid=" + sidString + "&publ_code=DC&lastupdate=" + getLastupdate()).build();
                    }
                    // When offline, the progress bar is hidden and requests are enabled again.
                    if (isNetworkAvailable()) {
                        // A transport failure ends the load through showError, which also sets
                        // flag back.
                        mOkHttpClient.newCall(mRequest).enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("error1", e.toString());
                                showError();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                try {
                                    // Errors from the Date header are ignored so the body is still
                                    // handled.
                                    setDate(response.header("date"));
                                } catch (Exception e) {
                                }
                                // Read here, then parsed on the main thread, which the list and
                                // its adapter belong to; the results are shown through
                                // printProducts.
                                final byte[] body = response.body().bytes();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseXML(new ByteArrayInputStream(body));
                                    }
                                });
                            }
                        });
                    } else {
                        pb.hide();
                        flag = true;
                    }
                }
            }
        }
    }


    /**
     * Wraps the stream in a new pull parser with namespaces off and a null encoding, which lets
     * the parser detect the encoding, then parses articles into products. Errors while setting up
     * or reading end the load through showError.
     */
    private void parseXML(final InputStream inputStream) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xpp.setInput(inputStream, null);
            parseXML(xpp);
        } catch (XmlPullParserException e) {
            Log.e("error1", e.toString());
            showError();
        } catch (IOException e) {
            Log.e("error1", e.toString());
            showError();
        }
    }

    /**
     * Tags are matched ignoring case. nextText moves the parser to the closing tag, so the next()
     * at the bottom of the loop steps past it. Any exception, including a non-numeric Print_order,
     * sid, ssid or org_article_id, ends parsing and goes to showError instead of printProducts.
     */
    private void parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        try {
            int eventType = parser.getEventType();
            // Resetting currentProduct makes tags before the first Article ignored, and leaves it
            // null when a response has no articles, which stops TopicAdapter paging.
            currentProduct = null;
            name = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                name = "";
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        // The DataSet wrapper tag is skipped, and other tags are ignored until the
                        // first Article start creates currentProduct.
                        if (name.equalsIgnoreCase("DataSet")) {
                            name = "";
                        } else if (name != null && name.trim().length() > 0) {
                            if (name.equalsIgnoreCase("Article")) {
                                // A new Article starts empty; the child tags fill it until its end
                                // tag.
                                currentProduct = new Article();
                            } else if (currentProduct != null) {
                                if (name.equalsIgnoreCase("art_url")) {
                                    currentProduct.setArt_url(parser.nextText());
                                } else if (name.equalsIgnoreCase("art_date")) {
                                    currentProduct.setArt_date(parser.nextText());
                                } else if (name.equalsIgnoreCase("timestamp")) {
                                    currentProduct.setTimestamp(parser.nextText());
                                } else if (name.equalsIgnoreCase("Print_order")) {
                                    // Print_order, sid and ssid go through Integer.parseInt and
                                    // org_article_id through Long.parseLong, so text such as " 12"
                                    // with a space, or a value above 2147483647 for the int
                                    // fields, throws.
                                    currentProduct.setPrint_order(Integer.parseInt(parser
                                            .nextText()));
                                } else if (name.equalsIgnoreCase("org_article_id")) {
                                    currentProduct.setArticle_id(Long.parseLong(parser
                                            .nextText()));
                                } else if (name.equalsIgnoreCase("Image_caption")) {
                                    currentProduct.setImage_caption(parser.nextText());
                                } else if (name.equalsIgnoreCase("Image_thumb_path")) {
                                    currentProduct.setImage_thumb_path(parser.nextText());
                                } else if (name.equalsIgnoreCase("Image_mainthumb_path")) {
                                    currentProduct.setImage_mainthumb_path(parser.nextText());
                                } else if (name.equalsIgnoreCase("Image_path")) {
                                    currentProduct.setImage_path(parser.nextText());
                                } else if (name.equalsIgnoreCase("Content")) {
                                    currentProduct.setContent(parser.nextText());
                                } else if (name.equalsIgnoreCase("Headline")) {
                                    currentProduct.setHeadline(parser.nextText());
                                } else if (name.equalsIgnoreCase("sid")) {
                                    currentProduct.setSid(Integer
                                            .parseInt(parser.nextText()));
                                } else if (name.equalsIgnoreCase("publ_code")) {
                                    currentProduct.setPubl_code(parser.nextText());
                                } else if (name.equalsIgnoreCase("Subhead")) {
                                    currentProduct.setSubhead(parser.nextText());
                                } else if (name.equalsIgnoreCase("Metadata")) {
                                    currentProduct.setMetadata(parser.nextText());
                                } else if (name.equalsIgnoreCase("Image_path_2")) {
                                    currentProduct.setImage_path_2(parser.nextText());
                                } else if (name.equalsIgnoreCase("Image_caption_2")) {
                                    currentProduct.setImage_caption_2(parser.nextText());
                                } else if (name.equalsIgnoreCase("ssid")) {
                                    currentProduct.setSsid(Integer.parseInt(parser
                                            .nextText()));
                                } else if (name.equalsIgnoreCase("lastupdate")) {
                                    // lastupdate is kept as text; TopicAdapter compares it with
                                    // the activity's lastupdate to decide whether to page.
                                    currentProduct.setLastupdate(parser
                                            .nextText());
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        name = parser.getName();

                        // An article is added at its end tag unless products already contains it,
                        // as judged by contains, so repeated responses do not duplicate rows.
                        if (name.equalsIgnoreCase("Article") && currentProduct != null && !products.contains(currentProduct)) {
                            products.add(currentProduct);
                        }

                        break;
                }
                eventType = parser.next();
            }
            // Reached only when the whole document parsed; the list is then redrawn.
            printProducts();
        } catch (Exception e) {
            Log.e("error1", e.toString());
            showError();
        }
    }

    /**
     * Shows the parsed articles: hides both progress indicators, redraws the current adapter or
     * creates one when none exists, and sets flag so the next load may start. runOnUiThread runs
     * the block at once when already on the UI thread.
     */
    private void printProducts() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb.hide();
                swipe.setRefreshing(false);
                if (topicAdapter == null) {
                    topicAdapter = new TopicAdapter();
                    rvlist.setAdapter(topicAdapter);
                } else {
                    topicAdapter.notifyDataSetChanged();
                }
                flag = true;
            }
        });
    }

    private void parseres(String res) {
        Serializer serializer = new Persister();
        try {
            DataSet dataSet = serializer.read(DataSet.class, res, false);

            Log.e("res", dataSet + "" + dataSet.getDiffgr().getNewDataSet().getArticle().size());


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception e) {
            Log.e("error1", e.toString());
            showError();
        }
    }


    public class SAXXMLHandler extends DefaultHandler {

        private List<Article> articles = new ArrayList<Article>();
        private Article currentProduct;
        private String tempVal;

        public List<Article> getArticles() {
            return articles;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            tempVal = "";
            if (qName.equalsIgnoreCase("employee")) {
                //create a new instance of employee
                currentProduct = new Article();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            tempVal = new String(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (qName.equalsIgnoreCase("Article")) {
                articles.add(currentProduct);
            } else if (currentProduct != null) {
                if (qName.equalsIgnoreCase("art_url")) {
                    currentProduct.setArt_url(tempVal);
                } else if (qName.equalsIgnoreCase("art_date")) {
                    currentProduct.setArt_date(tempVal);
                } else if (qName.equalsIgnoreCase("timestamp")) {
                    currentProduct.setTimestamp(tempVal);
                } else if (qName.equalsIgnoreCase("Print_order")) {
                    currentProduct.setPrint_order(Integer.parseInt(tempVal));
                } else if (qName.equalsIgnoreCase("org_article_id")) {
                    currentProduct.setArticle_id(Long.parseLong(tempVal));
                } else if (qName.equalsIgnoreCase("Image_caption")) {
                    currentProduct.setImage_caption(tempVal);
                } else if (qName.equalsIgnoreCase("Image_thumb_path")) {
                    currentProduct.setImage_thumb_path(tempVal);
                } else if (qName.equalsIgnoreCase("Image_mainthumb_path")) {
                    currentProduct.setImage_mainthumb_path(tempVal);
                } else if (qName.equalsIgnoreCase("Image_path")) {
                    currentProduct.setImage_path(tempVal);
                } else if (qName.equalsIgnoreCase("Content")) {
                    currentProduct.setContent(tempVal);
                } else if (qName.equalsIgnoreCase("Headline")) {
                    currentProduct.setHeadline(tempVal);
                } else if (qName.equalsIgnoreCase("sid")) {
                    currentProduct.setSid(Integer.parseInt(tempVal));
                } else if (qName.equalsIgnoreCase("publ_code")) {
                    currentProduct.setPubl_code(tempVal);
                } else if (qName.equalsIgnoreCase("Subhead")) {
                    currentProduct.setSubhead(tempVal);
                } else if (qName.equalsIgnoreCase("Metadata")) {
                    currentProduct.setMetadata(tempVal);
                } else if (qName.equalsIgnoreCase("Image_path_2")) {
                    currentProduct.setImage_path_2(tempVal);
                } else if (qName.equalsIgnoreCase("Image_caption_2")) {
                    currentProduct.setImage_caption_2(tempVal);
                } else if (qName.equalsIgnoreCase("ssid")) {
                    currentProduct.setSsid(Integer.parseInt(tempVal));
                }
            }
        }
    }

    /**
     * Drawer adapter with each Sid as a parent row and its Ssid entries as child rows. Taps on a
     * parent or child change the current choice, rebuild the tabs through addTabSSids and close
     * the drawer.
     */
    public class Adapter extends ExpandableRecyclerAdapter<Sid, Ssid, Adapter.PHolder, Adapter.CHolder> {

        public Adapter(List<Sid> sids) {
            super(sids);
        }


        @Override
        public PHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
            View parentView = getLayoutInflater().inflate(R.layout.parent_view, parentViewGroup, false);
            return new PHolder(parentView);
        }

        @Override
        public CHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.child_view, childViewGroup, false);
            return new CHolder(view);
        }

        @Override
        public void onBindParentViewHolder(final PHolder parentViewHolder, final int parentPosition, Sid sid) {
            // Both tags hold the Sid, so the click handlers below read the section from the
            // clicked view.
            parentViewHolder.tvitem.setText(sid.getDesc());
            parentViewHolder.llexpand.setTag(sid);
            parentViewHolder.ivarrow.setTag(sid);
            // Only the row at parentPos gets the black highlight; notifyDataSetChanged rebinds
            // every row, so changing parentPos moves it.
            if (parentPos != -1) {
                if (parentPosition == parentPos) {
                    parentViewHolder.llexpand.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.md_black_1000));
                } else {
                    parentViewHolder.llexpand.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            // The arrow is active only when the first subsection group has at least one entry.
            // Otherwise it is hidden but keeps its space, and its listener is removed so a
            // recycled row does not keep an old handler.
            if (sid.getSsids() != null && sid.getSsids().size() > 0) {
                if (sid.getSsids().get(0).getSsid() != null && sid.getSsids().get(0).getSsid().size() > 0) {
                    parentViewHolder.ivarrow.setVisibility(View.VISIBLE);
                    parentViewHolder.ivarrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            parentSelectd = (Sid) (view.getTag());

                            // Expanding first collapses every section, so only this one is open
                            // after the tap.
                            if (parentViewHolder.isExpanded()) {
                                collapseParent(parentViewHolder.getAdapterPosition());
                            } else {

                                collapseAllParents();
                                expandParent(parentViewHolder.getAdapterPosition());
                            }
                        }
                    });
                } else {
                    parentViewHolder.ivarrow.setVisibility(View.INVISIBLE);
                    parentViewHolder.ivarrow.setOnClickListener(null);
                }

            } else {
                parentViewHolder.ivarrow.setVisibility(View.INVISIBLE);
                parentViewHolder.ivarrow.setOnClickListener(null);
            }


            parentViewHolder.llexpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentSelectd = (Sid) view.getTag();
                    // Taps on the section with id FAV, or any tap while a load runs, are ignored.
                    // Otherwise the choice resets to this section with its first tab (pos_selected
                    // 0) and no subsection.
                    if (!parentSelectd.getId().equalsIgnoreCase("FAV") && flag) {
                        pos_selected = 0;
                        childString = null;
                        ssidString = "0";
                        if (parentSelectd.getSsids() != null && parentSelectd.getSsids().size() > 0) {
                            if (parentSelectd.getSsids().get(0).getSsid() != null && parentSelectd.getSsids().get(0).getSsid().size() > 0) {
                                // The previously highlighted section is collapsed before this one
                                // is handled.
                                if (parentPos != -1) {
                                    collapseParent(parentPos);
                                }
                                parentString = parentSelectd.getDesc();
                                // Tapping an expanded section only collapses it and clears its
                                // highlight, with no load. A collapsed one is highlighted, becomes
                                // parentPos, is expanded alone, and gets its tabs rebuilt, which
                                // loads the first subsection.
                                if (parentViewHolder.isExpanded()) {
                                    parentViewHolder.llexpand.setBackgroundColor(Color.TRANSPARENT);
                                    collapseParent(parentPos);
                                } else {
                                    parentViewHolder.llexpand.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.md_black_1000));
                                    parentPos = parentViewHolder.getParentAdapterPosition();
                                    collapseAllParents();
                                    expandParent(parentPos);
                                    sidString = parentSelectd.getId();
                                    products.clear();
                                    topicAdapter = new TopicAdapter();
                                    rvlist.setAdapter(topicAdapter);
                                    addTabSSids(sidList.get(parentPosition));
                                }

                            } else {
                                // A section whose group has a null or empty subsection list is
                                // highlighted and titled here; addTabSSids then finds no tab and
                                // loads the section by sid.
                                if (parentPos != -1) {
                                    collapseParent(parentPos);
                                }
                                parentPos = parentViewHolder.getParentAdapterPosition();
                                parentString = parentSelectd.getDesc();
                                getSupportActionBar().setTitle(parentSelectd.getDesc());
                                childString = null;
                                if (parentViewHolder.isExpanded()) {
                                    collapseParent(parentPos);
                                    parentViewHolder.llexpand.setBackgroundColor(Color.TRANSPARENT);
                                } else {
                                    parentViewHolder.llexpand.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.md_black_1000));
                                }

                                products.clear();
                                topicAdapter = new TopicAdapter();
                                rvlist.setAdapter(topicAdapter);

                                sidString = parentSelectd.getId();
                                ssidString = "0";
                                childString = null;
                                addTabSSids(sidList.get(parentPosition));
                            }

                        } else {
                            // No subsection list: the tabs are cleared and hidden, and the whole
                            // section is loaded by sid.
                            ssidString = "0";
                            childString = null;
                            tabssid.removeAllTabs();
                            tabssid.removeOnTabSelectedListener(null);
                            tabssid.setVisibility(View.GONE);
                            sidString = parentSelectd.getId();
                            addTabSSids(sidList.get(parentPosition));
                        }
                        // Rebinding all rows moves the highlight to the new parentPos before the
                        // drawer closes.
                        notifyDataSetChanged();
                        drawerLayout.closeDrawers();
                    }
                }
            });

        }

        @Override
        public void onBindChildViewHolder(final CHolder childViewHolder, final int parentPosition, int childPosition, Ssid ssid) {
            childViewHolder.tvsubitem.setTextSize(13);
            childViewHolder.tvsubitem.setTag(childPosition);
            childViewHolder.tvsubitem.setAllCaps(true);
            // The child's index is stored on the Ssid itself, and the Ssid tag replaces the
            // earlier Integer tag, so the click handler gets both from the view.
            ssid.setPos_selected(childPosition);
            childViewHolder.tvsubitem.setTag(ssid);
            childViewHolder.tvsubitem.setPadding(16, 16, 16, 16);
            childViewHolder.tvsubitem.setTextColor(Color.WHITE);
            childViewHolder.tvsubitem.setText(ssid.getDesc());
            childViewHolder.tvsubitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignored while a load runs. Otherwise the section comes from the bound
                    // parentPosition, the tapped subsection becomes current with pos_selected as
                    // its index, and addTabSSids rebuilds the tabs with that tab selected, which
                    // starts its load.
                    if (flag) {
                        parentSelectd = sidList.get(parentPosition);
                        Ssid ssid1 = (Ssid) view.getTag();

                        pos_selected = ssid1.getPos_selected();
                        sidString = "0";
                        if (pos_selected == 0) {
                            ssidString = ssid1.getId();
                            childString = ssid1.getDesc();
                        } else {
                            ssidString = ssid1.getId();
                            childString = ssid1.getDesc();
                        }
                        products.clear();
                        topicAdapter = new TopicAdapter();
                        rvlist.setAdapter(topicAdapter);
                        addTabSSids(sidList.get(parentPosition));
                        drawerLayout.closeDrawers();
                    }
                }
            });
        }

        /**
         * Drawer section row whose arrow turns to show whether the section is expanded.
         */
        public class PHolder extends ParentViewHolder {

            @BindView(R.id.tvitem)
            TextView tvitem;
            @BindView(R.id.ivarrow)
            ImageView ivarrow;
            @BindView(R.id.llexpand)
            LinearLayout llexpand;
            @BindView(R.id.tvfav)
            TextView tvfav;

            private static final float INITIAL_POSITION = 0.0f;
            private static final float ROTATED_POSITION = 90f;

            public PHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Sets the arrow without animation: 90 degrees when expanded, 0 when collapsed;
             * setRotation needs API 11, hence the version check.
             */
            @Override
            public void setExpanded(boolean expanded) {
                super.setExpanded(expanded);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (expanded) {
                        ivarrow.setRotation(ROTATED_POSITION);
                    } else {
                        ivarrow.setRotation(INITIAL_POSITION);
                    }
                }
            }

            /**
             * Animates the arrow over 200 ms, from 90 to 0 degrees when expanded is true and from
             * -90 to 0 when false, pivoting on the arrow's centre; setFillAfter keeps the final
             * frame after the animation ends.
             */
            @Override
            public void onExpansionToggled(boolean expanded) {
                super.onExpansionToggled(expanded);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    RotateAnimation rotateAnimation;
                    if (expanded) {
                        rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                                INITIAL_POSITION,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    } else {
                        rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                                INITIAL_POSITION,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    }

                    rotateAnimation.setDuration(200);
                    rotateAnimation.setFillAfter(true);
                    ivarrow.startAnimation(rotateAnimation);
                }
            }
        }

        public class CHolder extends ChildViewHolder {

            @BindView(R.id.tvsubitem)
            TextView tvsubitem;
            @BindView(R.id.lladd)
            LinearLayout lladd;

            public CHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Handles pull-to-refresh and the search fallback. The list is cleared and a new adapter
     * installed even while a load runs, in which case only the swipe indicator is stopped.
     * Otherwise it reloads the gallery, retries the section list when it never arrived, reloads
     * the current subsection by ssid when one is set, or else reloads the current section by sid.
     */
    @Override
    public void onRefresh() {
        // lastupdate is reset to now before any branch, so the reload carries the current time.
        Date date = new Date();
        setLastupdate(getSimpleDateFormat().format(date));
        products.clear();
        topicAdapter = new TopicAdapter();
        rvlist.setAdapter(topicAdapter);
        if (flag) {
            if (parentString != null && parentString.equalsIgnoreCase("Gallery")) {
                childString = null;
                sidString = "0";
                ssidString = "0";
                pb.hide();
                setLastupdate(getSimpleDateFormat().format(date));
                getGalleryData();
            } else if (sidList == null) {
                loadSids();
            } else {
                // A subsection counts as current only when childString and parentString are set
                // and ssidString is not "0".
                if (childString != null && parentString != null && ssidString != null && !ssidString.equalsIgnoreCase("0")) {
                    sidString = "0";
                    getTopics("ssid", ssidString, true);
                } else if (parentString != null) {
                    ssidString = "0";
                    childString = null;
                    getTopics("sid", sidString, true);
                }
            }
        } else {
            swipe.setRefreshing(false);
        }
    }

    /**
     * Article list adapter over products; the activity creates a new instance whenever the list is
     * emptied for a new choice.
     */
    public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.VH> {
        /**
         * Holds the most recently created holder, which onCreateViewHolder returns.
         */
        VH view;


        public TopicAdapter() {
            super();

        }

        @Override
        public TopicAdapter.VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            switch (viewType) {
                case 0:
                    view = new VH(getLayoutInflater().inflate(R.layout.topicinflate1, viewGroup, false));
                    break;
                case 1:
                    view = new VH(getLayoutInflater().inflate(R.layout.topicinflate_1, viewGroup, false));
                    break;
                case 2:
                    view = new VH(getLayoutInflater().inflate(R.layout.topicinflate, viewGroup, false));
                    break;
                default:
                    view = new VH(getLayoutInflater().inflate(R.layout.topicinflate, viewGroup, false));
                    break;
            }

            return view;
        }

        /**
         * Chooses the row layout by position. The first row is type 0 when its article has a
         * thumbnail and type 2 otherwise, every fifth row after it (5, 10, 15 and so on) is type
         * 1, and the rest are type 2. Example: seven articles with a thumbnail first give types 0,
         * 2, 2, 2, 2, 1, 2.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0 && products != null && products.size() > 0 && (products.get(position).getImage_thumb_path() == null || products.get(position).getImage_thumb_path().trim().length() == 0)) {
                return 2;
            } else if (position == 0) {
                return 0;
            } else if (position % 5 == 0) {
                return 1;
            } else {
                return 2;
            }

        }


        @Override
        public void onBindViewHolder(final VH vh, final int position) {
            // Every bind requests a new ad for the row's ad view with the shared AdRequest.
            vh.adView.loadAd(adRequest);
            final Article product = products.get(position);
            vh.tvheading.setText(product.getHeadline());

            vh.tvtime.setText(product.getMetadata());

            // A missing or blank thumbnail hides both the image and its card, and a recycled row
            // is reset the same way.
            if (product.getImage_thumb_path() != null && product.getImage_thumb_path().trim().length() > 0) {
                vh.cardview.setVisibility(View.VISIBLE);
                vh.my_image_view.setVisibility(View.VISIBLE);
                // Glide is tied to the image view, so a recycled row's new load replaces its
                // earlier one.
                Glide.with(vh.my_image_view).load(product.getImage_thumb_path()).into(vh.my_image_view);
            } else {
                vh.cardview.setVisibility(View.GONE);
                vh.my_image_view.setVisibility(View.GONE);
            }
            // Opening an article passes the toolbar title, the row's current adapter position
            // under the key "size", the list size, and the whole list as Gson JSON.
            vh.lldetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(MainActivity.this, DetailActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("title", getSupportActionBar().getTitle());
                        i.putExtra("size", vh.getAdapterPosition());
                        i.putExtra("count", products.size());
                        i.putExtra("array", gson.toJson(products));
                        startActivity(i);
                    } catch (Exception e) {
                        IpAddress.e(e.toString());
                    }
                }
            });

            // Reaching the last item loads the next page of topics
            if (getLastupdate() != null
                    && products.get(position).getLastupdate() != null
                    && !products.get(position).getLastupdate().equalsIgnoreCase(getLastupdate())
                    && products.size() - 1 == position
                    && flag && currentProduct != null) {
                // Paging needs a known lastupdate, this article's lastupdate differing from it,
                // this being the last row, no load running, and the last parse having produced an
                // article. lastupdate moves to this article's value before the request, so binding
                // the same last row again finds them equal and does not request twice.
                setLastupdate(products.get(position).getLastupdate());
                if (childString != null && parentString != null && ssidString != null && !ssidString.equalsIgnoreCase("0")) {
                    sidString = "0";

                    // refresh is false, so the list is not cleared, lastupdate keeps the new
                    // value, and parsed articles are appended.
                    getTopics("ssid", ssidString, false);
                } else if (parentString != null) {
                    ssidString = "0";
                    childString = null;

                    getTopics("sid", sidString, false);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reads products directly, so after changing it the activity must call
            // notifyDataSetChanged or install a new adapter.
            return products.size();
        }


        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.llview)
            LinearLayout llview;
            @BindView(R.id.adView)
            AdView adView;
            @BindView(R.id.tvheading)
            TextView tvheading;
            @BindView(R.id.my_image_view)
            AppCompatImageView my_image_view;
            @BindView(R.id.tvtime)
            TextView tvtime;
            @BindView(R.id.lldetail)
            CardView lldetail;
            @BindView(R.id.cardview)
            CardView cardview;

            public VH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Returns the whole minutes from lastupdate, read as yyyy-MM-dd HH:mm, to now, as text ending
     * in " minuts", or null when lastupdate does not parse. Now is formatted and parsed again with
     * the same pattern so its seconds drop out. Example: now 10:45 and lastupdate 10:30 on the
     * same day give 900000 ms, then 900 s, then "15 minuts".
     */
    public String getMinuts(String lastupdate) {
        try {
            Calendar mcurrentTime = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date1 = sdf.parse(sdf.format(mcurrentTime.getTime()));
            Date date2 = sdf.parse(lastupdate);

            if (date1 != null && date2 != null) {
                return (((date1.getTime() - date2.getTime()) / 1000) / 60) + " minuts";
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset, two lower-case digits per
     * byte, or null when MD5 is unavailable.
     */
    public static String md5(String s) {
        try {
            byte[] messageDigest = MessageDigest.getInstance("MD5").digest(s.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // OR-ing 0x100 forces a three-digit hex string whose last two digits are kept, so
                // small bytes keep a leading zero: 0x0A becomes "10a" and then "0a".
                hexString.append(Integer.toHexString(messageDigest[i] & 0xFF | 0x100).substring(1, 3));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Receives gallery data and installs a GalleryAdapter only when the gallery list is non-empty;
     * otherwise rvlist keeps its current adapter. Either way the load ends: progress is hidden,
     * the swipe indicator stopped and flag set.
     */
    @Override
    public void galery(List<Gallery> galleryList, List<GalleryDets> galleryDetsList) {
        GalleryAdapter galleryAdapter;
        if (galleryList != null && galleryList.size() > 0) {
            galleryAdapter = new GalleryAdapter();
            rvlist.setAdapter(galleryAdapter);
        }

        pb.hide();
        swipe.setRefreshing(false);
        flag = true;
    }

    /**
     * Gallery list adapter; its rows, count and click targets all come from getGalleryList rather
     * than from galery's arguments.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryVH> {
        GalleryVH view;

        /**
         * Position 0 gets type 0, every fifth position after it type 1, and the others type 3,
         * which onCreateViewHolder maps to its default layout. Example: positions 0 to 6 give 0,
         * 3, 3, 3, 3, 1, 3.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position % 5 == 0) {
                return 1;
            } else {
                return 3;
            }

        }

        @Override
        public GalleryVH onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    view = new GalleryVH(getLayoutInflater().inflate(R.layout.inflate_gallery, parent, false));
                    break;
                case 1:
                    view = new GalleryVH(getLayoutInflater().inflate(R.layout.inflate_gallery1, parent, false));
                    break;
                default:
                    view = new GalleryVH(getLayoutInflater().inflate(R.layout.inflate_gallery2, parent, false));
                    break;

            }

            return view;
        }

        @Override
        public void onBindViewHolder(final GalleryVH holder, int position) {
            Gallery gallery = getGalleryList().get(position);

            // Glide is tied to the row view, so a recycled row's new image load replaces its
            // earlier one.
            Glide.with(holder.itemView).load(gallery.getImageUrl()).into(holder.ivgallery);

            holder.tvtitle.setText(gallery.getGalleryTitle());
            holder.tvsource.setText(gallery.getSource());
            // pubDate is read as yyyy-MM-dd and shown as day and short month; if it does not
            // parse, tvdate keeps whatever text it had.
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat format = new SimpleDateFormat("dd MMM");
                Date date = sdf1.parse(gallery.getPubDate());
                holder.tvdate.setText(format.format(date));
            } catch (Exception e) {

            }
            // The click reads the holder's adapter position at click time, not the bound position,
            // and sends that gallery's id and title.
            holder.clgallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(MainActivity.this, GalleryDetailActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    i.putExtra("GalleryID", getGalleryList().get(holder.getAdapterPosition()).getGalleryId());
                    i.putExtra("tvtitle", getGalleryList().get(holder.getAdapterPosition()).getGalleryTitle());
                    startActivity(i);
                }
            });

            // Every bind requests a new ad for the row with the shared AdRequest.
            holder.adView.loadAd(adRequest);
        }

        @Override
        public int getItemCount() {
            // Reads getGalleryList directly, so the count follows that list at each layout.
            return getGalleryList().size();
        }

        public class GalleryVH extends RecyclerView.ViewHolder {
            @BindView(R.id.ivgallery)
            AppCompatImageView ivgallery;
            @BindView(R.id.tvtitle)
            AppCompatTextView tvtitle;
            @BindView(R.id.tvsource)
            AppCompatTextView tvsource;
            @BindView(R.id.tvdate)
            AppCompatTextView tvdate;
            @BindView(R.id.clgallery)
            ConstraintLayout clgallery;
            @BindView(R.id.adView)
            AdView adView;

            public GalleryVH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
