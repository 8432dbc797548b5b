/*
 * Shows a reader of articles from the launching Intent, one ViewPager page each, and loads more
 * from a server when the reader reaches the last page. Adapter1 builds every page from the shared
 * products list, the size and day/night preferences and the expanded positions; any change to
 * these reaches the screen through notifyDataSetChanged, which rebuilds all pages. getTopics sends
 * the request, parseXML turns the XML reply into Article objects on the main thread and
 * printProducts appends them. The flag field allows one fetch at a time: getTopics clears it, and
 * printProducts, someError or a missing network set it again.
 */
package com.dc.dcapp.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dc.dcapp.view.Model.Article;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Listens to its own pager, so selecting a page updates the bookmark icon and the position counter
 * and can start loading more articles.
 */
public class DetailActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    AppCompatTextView tvdetail;
    @BindView(R.id.main_content)
    CoordinatorLayout main_content;
    @BindView(R.id.rvdetail)
    RecyclerView rvdetail;
    @BindView(R.id.tv1)
    AppCompatTextView tv1;
    @BindView(R.id.tv2)
    AppCompatTextView tv2;
    @BindView(R.id.tv3)
    AppCompatTextView tv3;
    @BindView(R.id.tv4)
    AppCompatTextView tv4;
    @BindView(R.id.tv5)
    AppCompatTextView tv5;
    @BindView(R.id.btday)
    Button btday;
    @BindView(R.id.btnight)
    Button btnight;
    @BindView(R.id.ivmode)
    ImageView ivmode;
    @BindView(R.id.bottom_sheet)
    NestedScrollView bottom_sheet;
    @BindView(R.id.adView)
    AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Controls the settings sheet; see onCreate for why collapsed means fully hidden.
     */
    BottomSheetBehavior bottomSheetBehavior;

    @BindView(R.id.tvcount1)
    AppCompatTextView tvcount1;
    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.tvtime)
    AppCompatTextView tvtime;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Pager adapter whose notifyDataSetChanged is how preference changes, page expansion and newly
     * fetched articles reach the screen.
     */
    Adapter1 adapter1;
    SharedPreferences sharedPreferences;
    @BindView(R.id.ivshare)
    ImageView ivshare;
    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.tvcount)
    AppCompatTextView tvcount;
    @BindView(R.id.ivfav)
    ImageView ivfav;

    /**
     * Article of the selected page; bookmarking, sharing and the bookmark icon act on it. It is
     * set in onCreate and onPageSelected.
     */
    Article article;
    /**
     * Stays null if opening the database fails in onCreate; setImage and onFav check for that and
     * then do nothing.
     */
    Realm realm;
    /**
     * Number of stored bookmark rows matching article, cached by the last setImage call. onFav
     * reads it to choose between saving and deleting, so setImage must have run for the current
     * article first.
     */
    long count;
    ImageView iv;
    AdRequest adRequest;
    Adapter adapter;

    Gson gson;

    /**
     * Shared list behind both adapters, the counter text and the last-page checks. Fetched
     * articles are only appended, so existing pages keep their index.
     */
    List<Article> products = null;
    String android_id, deviceId;
    OkHttpClient mOkHttpClient;
    private String id;
    private String ssid;
    Request mRequest;
    /**
     * Shared by two paths: instantiateItem sets it to the article of the page it last built, and
     * parseXML resets it and reuses it for the article being read. The last-page checks fetch only
     * while it is non-null.
     */
    Article currentProduct;
    /**
     * Last-update value the next fetch is keyed on. It is sent as a query parameter and compared
     * with the last article's value, so the same batch is not requested twice.
     */
    String lastupdate;
    /**
     * True while no fetch is running; every getTopics call is gated on it.
     */
    private boolean flag=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must follow setContentView, because the @BindView fields are looked up in that
        // layout; the toolbar setup below depends on it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Upper-case hex MD5 of the secure Android id, 32 characters long.
        deviceId = md5(android_id).toUpperCase();
        gson=new Gson();

        // A read timeout of 0 means OkHttp never times out while reading a response.
        mOkHttpClient = new OkHttpClient()
                .newBuilder().readTimeout(0, TimeUnit.SECONDS)
                .build();

        sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Opens the bookmark database under a fixed name with schema version 1 and makes it the
        // default; any failure is swallowed and leaves realm null.
        try {
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .name("sample.realm")
                    .schemaVersion(1)
                    .build();
            Realm.setDefaultConfiguration(config);
            realm = Realm.getInstance(config);
        } catch (Exception e) {

        }

        iv = findViewById(R.id.iv);
        tvdetail = findViewById(R.id.tvdetail);

            // Either a whole list arrives in the "array" extra as JSON, or a single "object"
            // article is wrapped in a one-item list; the "title" extra labels the screen in both
            // cases.
            products=new ArrayList<>();
            if(getIntent().hasExtra("array")){
            products = gson.fromJson(getIntent().getStringExtra("array"), new TypeToken<List<Article>>() {}.getType());
            tvcount.setText(getIntent().getStringExtra("title"));
            }else {
                tvcount.setText(getIntent().getStringExtra("title"));
                 article = gson.fromJson(getIntent().getStringExtra("object"), Article.class);
                products.add(article);
            }
        // The "size" extra is the index of the article to open, defaulting to 0, and it must lie
        // inside the list. Example: size 2 with five articles opens the third page and shows
        // "3/5".
        if(products!=null &&
                products.size()>0){
            article = products.get(getIntent().getIntExtra("size", 0));

        setImage();
        adapter1 = new Adapter1();
        vp.addOnPageChangeListener(this);
        vp.setAdapter(adapter1);
        vp.setCurrentItem(getIntent().getIntExtra("size", 0));
        tvcount1.setText(vp.getCurrentItem()+1+"/"+products.size());
            // Seeds lastupdate from the opened article. Without a "size" extra it stays null, and
            // onPageSelected skips fetching while it is null.
            if(getIntent().hasExtra("size")){
                lastupdate=products.get(getIntent().getIntExtra("size", 0)).getLastupdate();
            }
        }


        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // Peek height 0 makes the collapsed sheet fully hidden, so the sheet is either hidden or
        // expanded; ivmode toggles it.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


    }

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * List-style adapter over the same products that renders each article as a row with a bold
     * label taken from its content.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.VH> {
        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.tvcaption)
            TextView tvcaption;
            @BindView(R.id.tvtime)
            TextView tvtime;
            @BindView(R.id.my_image_view)
            SimpleDraweeView my_image_view;
            @BindView(R.id.tvdetail)
            TextView tvdetail;

            /**
             * The ButterKnife binding class assigns the four views when the holder is built.
             */
            public VH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(getLayoutInflater().inflate(R.layout.detailinflate, parent, false));
        }

        @Override
        public void onBindViewHolder(final VH holder, final int position) {
            final Article p = products.get(position);
            if (p.getImage_thumb_path() != null && p.getImage_thumb_path().trim().length() > 0) {
                holder.my_image_view.setVisibility(View.VISIBLE);
                Uri imageUri = Uri.parse(p.getImage_thumb_path());
                holder.tvtime.setText(p.getMetadata());
                // The counter follows the bound row as well, but only for rows that have an image.
                tvcount1.setText(holder.getAdapterPosition()+1+"/"+products.size());
                holder.my_image_view.setImageURI(imageUri);

            } else {
                holder.my_image_view.setVisibility(View.GONE);
            }

            // Content is split at colons and rebuilt from the first two parts, with the first part
            // and its colon in bold. Example: "Delhi:Rain today" shows "Delhi: Rain today" with
            // "Delhi:" bold, and any text after a second colon is dropped. Content with no colon
            // has no split[1], so the catch shows it unstyled.
            try {
                String value2 = p.getContent();
                String[] split = value2.split(":");
                String s = split[0] + ": " + split[1];
                String name = "" + s;
                SpannableString ss2 = new SpannableString(name);
                ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, split[0].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvdetail.setText(ss2);
                holder.tvdetail.setMovementMethod(new ScrollingMovementMethod());
            } catch (Exception e) {
                holder.tvdetail.setText(p.getContent());
            }
            holder.tvcaption.setText(p.getHeadline());
            IpAddress.e("flag"+flag);
            // Binding the last row starts a fetch for the next batch when no fetch is running, a
            // page has been built and the last article has a last-update value.
            if(products.size()-1==position&&flag&&currentProduct!=null
                  ){
                lastupdate=products.get(position).getLastupdate();
                if(lastupdate!=null) {
                   pb.setVisibility(View.VISIBLE);
                    IpAddress.e("lastupdate"+lastupdate);
                    getTopics("ssid", String.valueOf(products.get(position).getSsid()));
                }
            }

        }

        /**
         * Same lookup as the activity's setImage, but for the given article; it also overwrites
         * count, and a count of 0 shows the plain bookmark icon.
         */
        private void setImage(final Article p) {
            count = realm.where(Article.class).equalTo("org_article_id", p.getArticle_id()).count();
            if (count == 0) {
                ivfav.setImageResource(R.drawable.bookmarkicon);
            } else {
                ivfav.setImageResource(R.drawable.bookmarkiconhighlite);
            }
        }


        @Override
        public int getItemCount() {
            return products.size();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps article, the bookmark icon and the counter in step with the pager. On the last page it
     * fetches more, unless the screen was opened with a "realm" extra. A fetch needs the last
     * article's lastupdate to differ, ignoring case, from the stored one, so a batch that brings
     * no newer value is not requested again. Any exception, such as an index outside the list, is
     * caught here.
     */
    @Override
    public void onPageSelected(final int position) {
        try{
            article = products.get(position);
       setImage();
        tvcount1.setText(position+1+"/"+products.size());
            if(products.size()-1==position&&flag&&currentProduct!=null
                    &&!getIntent().hasExtra("realm")){
                if(lastupdate!=null&&products.get(position).getLastupdate()!=null&&!lastupdate.equalsIgnoreCase(products.get(position).getLastupdate())) {
               lastupdate=products.get(position).getLastupdate();
                    pb.setVisibility(View.VISIBLE);
                    IpAddress.e("lastupdate"+lastupdate);
                    getTopics("ssid", String.valueOf(products.get(position).getSsid()));
                }
            }
        }
        catch (Exception e){
IpAddress.e("vp"+e.toString());
        }
    }

    /**
     * Counts stored rows whose org_article_id equals the current article's id and shows the
     * highlighted icon when there is at least one. If article or realm is null it does nothing and
     * leaves count unchanged.
     */
    private void setImage() {
        if(article!=null&&realm!=null){
            IpAddress.e("articleid"+article.getArticle_id());
            count = realm.where(Article.class).equalTo("org_article_id", article.getArticle_id()).count();
            if (count > 0) {
                ivfav.setImageResource(R.drawable.bookmarkiconhighlite);
            } else {
                ivfav.setImageResource(R.drawable.bookmarkicon);
            }
        }



    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Each page is built from scratch in instantiateItem. The page view itself is the key object,
     * which isViewFromObject compares by identity.
     */
    public class Adapter1 extends PagerAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, final int position) {
            final View view = getLayoutInflater().inflate(R.layout.detailinflate, parent, false);
            final AppCompatTextView btmore=view.findViewById(R.id.btmore);

           // Tapping "more" records the position as expanded and rebuilds every page, so this page
           // returns showing its full content in the WebView.
           btmore.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   try {
                       posiIntegers.add(position);
                       notifyDataSetChanged();
                   }catch (Exception e){
                       notifyDataSetChanged();
                   }

                   btmore.setVisibility(View.GONE);
               }
           });
            AdView adViewScroll=view.findViewById(R.id.adViewscroll);
            AdView adViewScroll2=view.findViewById(R.id.adViewscroll2);
            // Each page loads its two inline banners with a new request, which also replaces the
            // activity's adRequest field.
            adRequest = new AdRequest.Builder()
                    .build();
            adViewScroll.loadAd(adRequest);
            adViewScroll2.loadAd(adRequest);


           final ScrollView main_content = view.findViewById(R.id.main_content);
            // Tapping the page body hides the settings sheet.
            main_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }
            });
            AppCompatTextView tvtime =view.findViewById(R.id.tvtime);
            AppCompatTextView tvdetail=view.findViewById(R.id.tvdetail);
            WebView wv_detail=view.findViewById(R.id.webdetail);
            wv_detail.setVisibility(View.GONE);
            SimpleDraweeView my_image_view = view.findViewById(R.id.my_image_view);
            AppCompatTextView tvcaption = view.findViewById(R.id.tvcaption);
            final Article product=products.get(position);
            // Marks this as the last built page's article; the last-page checks need it non-null.
            currentProduct=product;
            // The image and metadata show only when the thumbnail path has non-blank text.
            // Otherwise the image view is removed from layout and the time text stays as inflated.
            if (product!=null&&product.getImage_thumb_path() != null && product.getImage_thumb_path().trim().length() > 0) {
                my_image_view.setVisibility(View.VISIBLE);
                Uri imageUri = Uri.parse(product.getImage_thumb_path());
                tvtime.setText(product.getMetadata());
                my_image_view.setImageURI(imageUri);
            } else {
                my_image_view.setVisibility(View.GONE);
            }
            try {
                Spanned htmlRes = Html.fromHtml(product.getContent());
                SpannableString ss2 = new SpannableString(htmlRes);
                // Expanded pages show the raw content HTML in a WebView with JavaScript on and
                // hide the text view. Other pages show the HTML-converted text cut to 5 lines,
                // with the "more" button.
                if(posiIntegers!=null&&posiIntegers.contains(position)) {
                    wv_detail.setVisibility(View.VISIBLE);
                    tvdetail.setMaxLines(Integer.MAX_VALUE);
                    btmore.setVisibility(View.GONE);
                    wv_detail.getSettings().setBuiltInZoomControls(false);
                    wv_detail.getSettings().setJavaScriptEnabled(true);
                    wv_detail.loadData(product.getContent(),"text/html; charset=UTF-8",null);
                    tvdetail.setVisibility(View.GONE);
                }
                else{
                    tvdetail.setVisibility(View.VISIBLE);
                    btmore.setVisibility(View.VISIBLE);
                    tvdetail.setMaxLines(5);
                    wv_detail.setVisibility(View.GONE);

                }
                    tvdetail.setText(ss2);

            }catch (Exception e){
                IpAddress.e("datanew"+e.toString());
                // If conversion fails, the line limit still follows the expanded state, and the
                // raw content goes to both views when present.
                if(posiIntegers!=null&&posiIntegers.contains(position)) {
                   tvdetail.setMaxLines(Integer.MAX_VALUE);
                }
                    else{
                    tvdetail.setMaxLines(5);
                }

                if(product!=null&&product.getContent()!=null){
                    tvdetail.setText(product.getContent());
                    wv_detail.loadData(product.getContent(),"text/html; charset=UTF-8",null);
                }
            }
            if(product!=null&&product.getHeadline()!=null) {
                tvcaption.setText(Html.fromHtml(product.getHeadline()));
            }

            // The "daynightmode" preference is true for day mode (white background, black text);
            // false, the default, gives night mode.
            if(sharedPreferences.getBoolean("daynightmode",false)){
                main_content.setBackgroundColor(Color.WHITE);
                tvdetail.setTextColor(Color.BLACK);
                tvcaption.setTextColor(Color.BLACK);
            }else{
                main_content.setBackgroundColor(Color.BLACK);
                tvdetail.setTextColor(Color.WHITE);
                tvcaption.setTextColor(Color.WHITE);
            }

            // Sizes come from the preferences written by onTV1 to onTV5, defaulting to 15 for the
            // body and 22 for the headline.
            tvdetail.setTextSize(sharedPreferences.getFloat("tvsize", 15));
            tvcaption.setTextSize(sharedPreferences.getFloat("tvtitle", 22));
                // A PagerAdapter must add the view it returns to the container itself.
                parent.addView(view);
                IpAddress.e("flag"+flag+lastupdate);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the page view returned by instantiateItem, so removing it undoes that
            // method's addView.
            container.removeView((View) object);
        }

        /**
         * Returning POSITION_NONE makes the pager destroy and rebuild every page on
         * notifyDataSetChanged. Preference changes, expansion and appended articles all rely on
         * this.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
    /**
     * Toggles the sheet between hidden and expanded.
     */
    @OnClick(R.id.ivmode)
    public void onMode(View view){

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @OnClick(R.id.btclose)
    public void onClose(View v){
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
    /**
     * Each size button stores a body and a headline size, 14 and 20 here, then calls setTextSize
     * to rebuild the pages.
     */
    @OnClick(R.id.tv1)
    public void onTV1(View view) {
        sharedPreferences.edit().putFloat("tvsize", 14).apply();
        sharedPreferences.edit().putFloat("tvtitle", 20).apply();
        setTextSize(20,14);
    }


    /**
     * Writes the body size again and rebuilds every page. titleSize is not stored here, so callers
     * write "tvtitle" themselves first.
     */
    private void setTextSize(float titleSize, float detailSize) {
        sharedPreferences.edit().putFloat("tvsize", detailSize).apply();
        adapter1.notifyDataSetChanged();
    }

    @OnClick(R.id.tv2)
    public void onTV2(View view) {
        sharedPreferences.edit().putFloat("tvsize", 18).apply();
        sharedPreferences.edit().putFloat("tvtitle", 24).apply();
     setTextSize(24,18);
    }

    @OnClick(R.id.tv3)
    public void onTV3(View view) {
        sharedPreferences.edit().putFloat("tvsize", 20).apply();
        sharedPreferences.edit().putFloat("tvtitle", 28).apply();
        setTextSize(28,20);
    }

    @OnClick(R.id.tv4)
    public void onTV4(View view) {
        sharedPreferences.edit().putFloat("tvsize", 24).apply();
        sharedPreferences.edit().putFloat("tvtitle", 30).apply();
     setTextSize(30,24);
    }

    @OnClick(R.id.tv5)
    public void onTV5(View view) {
        sharedPreferences.edit().putFloat("tvsize", 26).apply();
        sharedPreferences.edit().putFloat("tvtitle", 34).apply();
        setTextSize(34,26);
    }

    /**
     * Stores day mode, hides the sheet and rebuilds the pages so the new colors apply.
     */
    @OnClick(R.id.btday)
    public void onDay(View view){
        sharedPreferences.edit().putBoolean("daynightmode", true).apply();
        Toast.makeText(DetailActivity.this, "Day mode selected", Toast.LENGTH_SHORT).show();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        adapter1.notifyDataSetChanged();
    }

    @OnClick(R.id.btnight)
    public void onNight(View view){
        sharedPreferences.edit().putBoolean("daynightmode", false).apply();
        Toast.makeText(DetailActivity.this, "Night mode selected", Toast.LENGTH_SHORT).show();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        adapter1.notifyDataSetChanged();
    }

    /**
     * An open sheet is closed first and that press is used up; only a second press leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Chooses by the count cached from the last setImage call. With no stored row, it labels the
     * article with the trimmed "title" extra and saves it with copyToRealmOrUpdate; otherwise it
     * deletes the first matching row. Both cases run in a Realm transaction and then refresh the
     * icon and count.
     */
    @OnClick(R.id.ivfav)
    public void onFav(View view) {
        if (count == 0) {
            if(article!=null&&realm!=null){
                realm.beginTransaction();
                article.setTit(getIntent().getStringExtra("title").trim());
                realm.copyToRealmOrUpdate(article);
                realm.commitTransaction();
            setImage();
            }

        } else {
            if (article != null&&realm!=null) {
            realm.beginTransaction();
            realm.where(Article.class).equalTo("org_article_id", article.getArticle_id()).findAll().deleteFirstFromRealm();
            realm.commitTransaction();
            setImage();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Screens opened with a "Notification" extra go back like the back key instead of
        // navigating up to the parent activity.
        if (item.getItemId() == android.R.id.home) {
            if(getIntent().hasExtra("Notification")){
                onBackPressed();
            }
            else{
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    TaskStackBuilder.create(this)
                            // Add the new Intent with an Intent for the up stack
                            .addNextIntentWithParentStack(upIntent)
                            // Navigate up to the closest parent
                            .startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    NavUtils.navigateUpTo(this, upIntent);

                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the headline as the title and the article URL as the text. Any exception, such as a
     * null article or no app taking ACTION_SEND, is swallowed.
     */
    @OnClick(R.id.ivshare)
    public void onShare(View view) {
        try{
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TITLE, article.getHeadline());
            i.putExtra(Intent.EXTRA_TEXT, article.getArt_url());
            i.setType("text/plain");
            startActivity(i);
        }
        catch (Exception e){

        }
    }
    /**
     * Builds a pull parser without namespace processing; the null encoding lets the parser detect
     * it from the stream. XML and I/O errors go through someError, which also ends the fetch.
     */
    private void parseXML(InputStream in){
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parseXML(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            someError();
        } catch (IOException e) {
            e.printStackTrace();
            someError();
        }
    }

    /**
     * Walks the events once and turns each Article element into an Article filled from its child
     * elements, matched by name ignoring case. Child tags outside an Article are skipped because
     * currentProduct is null. nextText reads an element's text and moves to its end tag. The local
     * list shadows the field and is handed to printProducts at the end, even when empty.
     */
    private void parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        currentProduct = null;
        List<Article> products=new ArrayList<>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    IpAddress.e(name);
                    if (name.equalsIgnoreCase("Article")) {
                        currentProduct = new Article();
                    } else if (currentProduct != null) {
                        if (name.equalsIgnoreCase("art_url")) {
                            currentProduct.setArt_url(parser.nextText());
                        } else if (name.equalsIgnoreCase("art_date")) {
                            currentProduct.setArt_date(parser.nextText());
                        } else if(name.equalsIgnoreCase("timestamp")){
                           currentProduct.setTimestamp(parser.nextText());
                        } else if (name.equalsIgnoreCase("Print_order")) {
                            // Numeric fields are read with Integer.parseInt and Long.parseLong, so
                            // their text must be plain decimal digits.
                            currentProduct.setPrint_order(Integer.parseInt(parser.nextText()));
                        }
                        else if(name.equalsIgnoreCase("org_article_id")){
                            currentProduct.setArticle_id(Long.parseLong(parser.nextText()));
                        }
                        else if(name.equalsIgnoreCase("Image_caption")){
                            currentProduct.setImage_caption(parser.nextText());
                        }
                        else if(name.equalsIgnoreCase("Image_thumb_path")){
                            currentProduct.setImage_thumb_path(parser.nextText());
                        }
                        else if(name.equalsIgnoreCase("Image_mainthumb_path")){
                            currentProduct.setImage_mainthumb_path(parser.nextText());
                        }
                        else if(name.equalsIgnoreCase("Image_path")){
                            currentProduct.setImage_path(parser.nextText());
                        }
                        else if(name.equalsIgnoreCase("Content")){
                            currentProduct.setContent(parser.nextText());
                        }
                        else if(name.equalsIgnoreCase("Headline")){
                            currentProduct.setHeadline(parser.nextText());
                        }
                        else if(name.equalsIgnoreCase("sid")){
                            currentProduct.setSid(Integer.parseInt(parser.nextText()));
                        }
                        else if(name.equalsIgnoreCase("publ_code")){
                            currentProduct.setPubl_code(parser.nextText());
                        }
                        else if(name.equalsIgnoreCase("Subhead")){
                            currentProduct.setSubhead(parser.nextText());
                        }

                        else if(name.equalsIgnoreCase("Metadata")){
                            currentProduct.setMetadata(parser.nextText());
                        }
                        else if(name.equalsIgnoreCase("Image_path_2")){
                            currentProduct.setImage_path_2(parser.nextText());
                        }
                        else if(name.equalsIgnoreCase("Image_caption_2")){
                            currentProduct.setImage_caption_2(parser.nextText());
                        }
                        else if(name.equalsIgnoreCase("ssid")){
                            currentProduct.setSsid(Integer.parseInt(parser.nextText()));
                        }
                        else if(name.equalsIgnoreCase("lastupdate")){
                            currentProduct.setLastupdate(parser.nextText());
                        }

                    }
                    break;
                case XmlPullParser.TEXT:
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    IpAddress.e(name);
                    // An Article is added at its end tag unless an equal one is already in this
                    // batch.
                    if (name.equalsIgnoreCase("Article") && currentProduct != null) {
                        if(!products.contains(currentProduct)){
                            products.add(currentProduct);
                        }
                    }
                    break;
            }
            eventType = parser.next();
        }
        printProducts(products);
    }

    /**
     * On the main thread, it appends the batch to the shared list, updates the counter, rebuilds
     * the pages and then allows the next fetch. Example: on page 10 of 10, five new articles make
     * the counter show "10/15".
     */
    private void printProducts(final List<Article> products1) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    pb.setVisibility(View.GONE);
           DetailActivity.this.products.addAll(products1);
                tvcount1.setText(vp.getCurrentItem()+1+"/"+DetailActivity.this.products.size());

             adapter1.notifyDataSetChanged();
                flag=true;
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isConnected()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Starts the fetch for the next batch. A "sid" key selects URL_TOPICS with ssid=0, and any
     * other key selects URL_SSID with sid=0; both add publ_code and the stored lastupdate.
     * Clearing flag first stops the last-page checks from starting a second fetch.
     */
    private void getTopics(String key, String id) {
        this.ssid=key;
        this.id=id;
        flag = false;
        if (key != null) {
            if (key.equalsIgnoreCase("sid")) {
                mRequest = new Request.Builder()
                        .url(IpAddress.URL_TOPICS + key + "=" + id + "&ssid=" + 0+"&publ_code=DC"+"&lastupdate="+lastupdate)
                        .build();
            } else {
                mRequest = new Request.Builder()
                        .url(IpAddress.URL_SSID + key + "=" + id + "&sid=" + 0+"&publ_code=DC"+"&lastupdate="+lastupdate)
                        .build();
            }

            // Offline, nothing is sent, and the spinner and flag are reset at once.
            if (isNetworkAvailable()) {
                mOkHttpClient.newCall(mRequest).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("error1", e.toString());
                        someError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Read here, then parsed on the main thread, which the pages belong to.
                        final InputStream in = new ByteArrayInputStream(response.body().bytes());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                parseXML(in);
                            }
                        });
                    }
                });
            } else {
                pb.setVisibility(View.GONE);
                flag = true;
            }
        }
    }
    /**
     * Hides the spinner, shows a toast and allows fetching again. It posts to the main thread, so
     * callers on network threads may use it.
     */
    private void someError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.GONE);
                Toast.makeText(DetailActivity.this, "some error occured,Please try again later", Toast.LENGTH_SHORT).show();
                flag = true;
            }
        });
    }

    /**
     * Positions of pages the user expanded with "more". Positions are only added, so a page stays
     * expanded across rebuilds.
     */
    List<Integer> posiIntegers=new ArrayList<>();
    /**
     * Returns the lower-case hex MD5 of the bytes of s in the platform charset, 32 characters
     * long, or null if MD5 is unavailable.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // OR-ing with 0x100 forces three hex digits, and substring(1, 3) keeps the last
                // two, which pads small bytes: 0x0A gives "10a" and then "0a".
                hexString.append(Integer.toHexString(messageDigest[i] & 0xFF | 0x100).substring(1, 3));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }
}
