/*
 * Routes a launch by its article_id extra. With no id, or an id of "0", MainActivity opens at
 * once. With another non-blank id, the article is fetched over HTTP with OkHttp, its XML reply is
 * read into an Article with a pull parser, and MainActivity and DetailActivity are started
 * together. A network failure, HTTP error status or reply the parser rejects falls back to
 * MainActivity, and each route that starts a screen also finishes the splash.
 */
package com.dc.dcapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dc.dcapp.view.Model.Article;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SplashScreen extends AppCompatActivity {

    /**
     * Starts empty; onCreate overwrites it from the extra, and parseBody forwards it to
     * DetailActivity.
     */
    String article_id = "";
    String message = "";
    /**
     * Built fresh in each onCreate and used for the single article request.
     */
    OkHttpClient okHttpClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        okHttpClient = new OkHttpClient();

        // The extra must exist and hold a non-null string; otherwise the plain MainActivity route
        // is taken.
        if (getIntent().hasExtra("article_id") && getIntent().getStringExtra("article_id") != null) {
            article_id = getIntent().getStringExtra("article_id");
            message = getIntent().getStringExtra("message");

            if (article_id != null) {
                // An id of "0" is handled like no id.
                if (article_id.equalsIgnoreCase("0")) {
                    openMain();
                } else if (article_id.trim().length() > 0) {
                    callService(article_id, message);
                }
            } else {
                if (getIntent().hasExtra("message")) {
                    message = getIntent().getStringExtra("message");
                    callService(article_id, message);
                }
            }
        } else {
            openMain();
        }
    }

    /** Opens MainActivity in place of the splash. */
    private void openMain() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task; finish()
        // then removes the splash so back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private static void logOkHttp (String message) {
        IpAddress.e("okhttp", message);
    }

    /**
     * Logs each extra key and value of the given intent at error level, between start and end
     * markers; an intent with no extras logs nothing.
     */
    public void dumpIntent(Intent i){

        Bundle bundle = i.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            Log.e("BUNDLE","Dumping Intent start");
            while (it.hasNext()) {
                String key = it.next();
                Log.e("BUNDLE","[" + key + "=" + bundle.get(key)+"]");
            }
            Log.e("BUNDLE","Dumping Intent end");
        }
    }



    private void callService(String id, String closeurl) {

        // The id is appended to the base URL as is, so an id of 123 requests that URL followed by
        // 123.
        final Request request = new Request.Builder()
                .url(MyFirebaseMessagingService.url + id)
                .build();

         // enqueue returns at once; both callbacks run later on an OkHttp worker thread, not the
         // main thread.
         okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation all arrive here and open
                // MainActivity.
                openMain();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing and the later activity start happen on this callback thread. An HTTP
                // error status opens MainActivity, as a failure does.
                if (!response.isSuccessful()) {
                    openMain();
                } else {
                    parseXML(response.body().byteStream());
                }
                // Closed only after parsing has read the body stream, which releases the
                // connection.
                response.close();
            }
        });
    }

    /**
     * Reads the body as XML with namespace processing off. Tag names are then matched as written,
     * prefix included. A reply that cannot be read opens MainActivity.
     */
    private void parseXML(InputStream response) {

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work out the encoding itself.
            parser.setInput(response, null);
            parseXML2(parser);
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            openMain();
        }
    }

    /**
     * Walks the events in one pass, matching names case-insensitively. Each Article start tag
     * replaces currentArticle with a new object, so later fields fill that object, and with
     * several Article elements only the last reaches parseBody. Tags before the first Article are
     * ignored, and a document with no Article tag passes null.
     */
    private void parseXML2(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();

        Article currentArticle = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("Article")) {
                        currentArticle = new Article();
                    } else if (currentArticle != null) {
                        if (name.equalsIgnoreCase("art_url")) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the next() at the loop's end moves past it.
                            currentArticle.setArt_url(parser.nextText());
                        } else if (name.equalsIgnoreCase("art_date")) {
                            currentArticle.setArt_date(parser.nextText());
                        } else if (name.equalsIgnoreCase("timestamp")) {
                            currentArticle.setTimestamp(parser.nextText());
                        } else if (name.equalsIgnoreCase("Print_order")) {
                            // Parsed as int and then widened to long, so values beyond int range
                            // throw.
                            currentArticle.setPrint_order(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase("Article_id")) {
                            // The Article_id tag fills the primary-key field org_article_id.
                            currentArticle.setArticle_id(Long.parseLong(parser.nextText()));
                        } else if (name.equalsIgnoreCase("Image_caption")) {
                            currentArticle.setImage_caption(parser.nextText());
                        } else if (name.equalsIgnoreCase("Image_thumb_path")) {
                            currentArticle.setImage_thumb_path(parser.nextText());
                        } else if (name.equalsIgnoreCase("Image_mainthumb_path")) {
                            currentArticle.setImage_mainthumb_path(parser.nextText());
                        } else if (name.equalsIgnoreCase("Image_path")) {
                            currentArticle.setImage_path(parser.nextText());
                        } else if (name.equalsIgnoreCase("Content")) {
                            currentArticle.setContent(parser.nextText());
                        } else if (name.equalsIgnoreCase("Headline")) {
                            currentArticle.setHeadline(parser.nextText());
                        } else if (name.equalsIgnoreCase("sid")) {
                            currentArticle.setSid(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase("publ_code")) {
                            currentArticle.setPubl_code(parser.nextText());
                        } else if (name.equalsIgnoreCase("Subhead")) {
                            currentArticle.setSubhead(parser.nextText());
                        } else if (name.equalsIgnoreCase("Metadata")) {
                            currentArticle.setMetadata(parser.nextText());
                        } else if (name.equalsIgnoreCase("Image_path_2")) {
                            currentArticle.setImage_path_2(parser.nextText());
                        } else if (name.equalsIgnoreCase("Image_caption_2")) {
                            currentArticle.setImage_caption_2(parser.nextText());
                        }else if (name.equalsIgnoreCase("ssid")) {
                            currentArticle.setSsid(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase("lastupdate")) {
                            currentArticle.setLastupdate(parser.nextText());
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parser.next();
        }

        // Runs once, after END_DOCUMENT, still on the OkHttp callback thread.
        parseBody(currentArticle);

    }

    /**
     * Starts MainActivity and DetailActivity as one stack with DetailActivity on top, so back from
     * the detail screen returns to MainActivity, then finishes the splash.
     */
    private void parseBody(Article article) {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent intent2 = new Intent(getApplicationContext(), DetailActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (article_id != null) {
            // Sends the id taken from the launch intent, not the one parsed from the reply.
            intent2.putExtra("article_id", article_id);
        }

        // The Article travels as a JSON string; Gson writes a null article as the text null.
        intent2.putExtra("object", new Gson().toJson(article));
        // The title extra is always empty on this route.
        intent2.putExtra("title", "");

        startActivities(new Intent[]{intent, intent2});
        finish();
    }

}
