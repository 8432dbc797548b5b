/*
 * Turns Firebase push messages into local notifications that open an article. A data payload with
 * an article_id leads to callService. So does a notification body that is JSON with a non-zero
 * article_id. callService POSTs the id to the web service, parses the XML reply into an Article in
 * parseXML and parseXML2, and passes it to parseBody, which posts a notification and starts
 * DetailActivity. A body with no article_id, or an id of "0", goes to openMain instead. The fields
 * message, article_id and remoteMessage carry state between these steps, and the network call
 * blocks the thread that delivered the message.
 */
package com.dc.dcapp.view;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dc.dcapp.view.Model.Article;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Tag passed to Log.e for the payload and body logs in onMessageReceived.
     */
    private static final String TAG = "MyFirebaseMsgService";
    public static String url = IpAddress.BASEURL + "pushnotificationforiosandandroid.asmx/Getdatabyarticle_id?publ_code=DC&article_id=";
    /**
     * Endpoint that callService POSTs article_id and publ_code to as form fields; the reply is
     * read as XML.
     */
    public String url2 = IpAddress.BASEURL + "pushnotificationforiosandandroid.asmx/Getdatabyarticle_id";
    /**
     * Written by callService and sendNotification; message is shown by openMain and parseBody,
     * which turn null into "", and article_id is put on each DetailActivity intent.
     */
    String message = "";
    String article_id = "";
    OkHttpClient okHttpClient;
    /**
     * Set for each incoming message; parseBody posts nothing unless it is non-null, and reads its
     * data map for extras.
     */
    RemoteMessage remoteMessage;
    /**
     * Read only in the parser error paths, where a non-null value goes to DetailActivity as the
     * JSON "object" extra.
     */
    private Article article;

    @Override
    public void onNewToken(String s) {
        // Each new registration token is passed on to DeviceIDService.
        super.onNewToken(s);
        sendRegistrationToServer(s);
    }

    private void sendRegistrationToServer(String token) {
        try {
            // A null or empty token starts nothing; any exception from starting the service is
            // dropped.
            if (token != null && token.length() > 0) {

                // The token travels as the "token" extra of the start intent.
                Intent i = new Intent(this, DeviceIDService.class);
                i.putExtra("token",token);
                startService(i);
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            super.onMessageReceived(remoteMessage);
            // A fresh client for each message; callService only builds one itself when this is
            // still null.
            okHttpClient = new OkHttpClient();
            this.remoteMessage = remoteMessage;
            // Check if message contains a data payload.
            if (remoteMessage != null) {
                // The data branch runs first, and a message with both a data and a notification
                // payload goes through both branches, so callService can run twice and the second
                // notification, posted under the same id, replaces the first.
                if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
                    Map<String, String> map = remoteMessage.getData();
                    Log.e(TAG, "Message data payload: " + map);
                    if (map != null) {
                        // Without a message key the message goes in as null; without an
                        // article_id nothing is fetched.
                        if (map.containsKey("article_id") && map.containsKey("message")) {
                            callService(map.get("article_id"), map.get("message"));
                        } else if (map.containsKey("article_id")) {
                            callService(map.get("article_id"), null);
                        }
                    }

                }
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                // The body must be a JSON object string; plain text makes JSONObject throw, only
                // the error is logged, and no notification is shown.
                sendNotification(remoteMessage.getNotification().getBody());
            }
        } catch (Exception exception) {
            // Any exception escaping either branch is only passed to IpAddress.e, and the message
            // is otherwise dropped.
            IpAddress.e("notification"+exception.toString());
        }
    }

    /**
     * A body such as {"article_id":"123","message":"Hi"} leads to callService("123","Hi");
     * {"article_id":"0",...}, or a body without article_id, shows the MainActivity notification
     * instead.
     */
    private void sendNotification(String remoteMessage) {
        if (remoteMessage != null) {
            try {
                JSONObject jsonObject = new JSONObject(remoteMessage);

                if (jsonObject.has("article_id")) {
                    article_id = jsonObject.getString("article_id");
                    // getString throws JSONException when message is absent, so a body with
                    // article_id but no message shows nothing.
                    message = jsonObject.getString("message");
                    if (article_id.equalsIgnoreCase("0")) {
                        openMain();
                    } else {
                        callService(article_id, message);
                    }

                } else {
                    // openMain shows the message field as it stands, which this branch does not
                    // set.
                    openMain();
                }

            } catch (JSONException e) {
                IpAddress.e("error"+e.toString());
            }
        }

    }

    /**
     * Posts a notification on channel "dcapp", titled "DC" with the current message as text, that
     * opens MainActivity when tapped.
     */
    private void openMain() {
        if (message == null) message = "";
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire once; CLEAR_TOP closes activities above an
        // existing MainActivity instead of stacking another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "dcapp")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("DC")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is also used by parseBody, so each notification posted replaces the
        // one shown before.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * The call is synchronous: execute() blocks the calling thread until the response arrives.
     * article_id and message are kept for the notification that parseBody posts.
     */
    private void callService(String article_id, String message) {
        // Set before the request so parseXML, parseXML2 and parseBody read this call's id and
        // message.
        this.article_id = article_id;
        this.message = message;
        // Encoded as form fields, e.g. article_id=123&publ_code=DC.
        RequestBody formBody = new FormBody.Builder()
                .add("article_id", article_id)
                .add("publ_code", "DC")
                .build();

        Request request = new Request.Builder().url(url2).post(formBody).build();
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        try {
            // Only IOException is caught here; the response body is parsed whatever the HTTP
            // status, then the response is closed.
            Response response = okHttpClient.newCall(request).execute();
            InputStream inputStream = response.body().byteStream();
            parseXML(inputStream);
            response.close();

        } catch (IOException e) {
            // On a network failure nothing is parsed, so neither a notification nor an activity
            // follows.
            IpAddress.e(e.toString());
        }
        retrofit();

    }

    /**
     * If the parser cannot be set up or read, DetailActivity is opened directly in a new task,
     * with no notification. Any other exception, including a NumberFormatException from
     * parseXML2, is dropped silently.
     */
    private void parseXML(InputStream stream) {
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            // With namespaces off, getName returns each tag name as written, prefix included.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the stream.
            parser.setInput(stream, null);
            parseXML2(parser);
        } catch (XmlPullParserException e) {
            Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (article_id != null) {
                intent.putExtra("article_id", article_id);
            }
            if (article != null) {
                Gson gson = new Gson();
                String json = gson.toJson(article);
                intent.putExtra("object", json);
            }
            intent.putExtra("title", "");
            startActivity(intent);
        } catch (Exception exx) {

        }

    }

    /**
     * Walks the pull events once, creating an Article at each Article start tag and filling it
     * from the child tags that follow, matched case-insensitively. Tags before the first Article
     * are ignored, and a later Article replaces an earlier one, so only the last reaches
     * parseBody. Numeric tags go through Long.parseLong or Integer.parseInt, so non-numeric text
     * throws NumberFormatException out of this method.
     */
    private void parseXML2(XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();
            Article currentArticle = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        IpAddress.e(name);
                        if (name.equalsIgnoreCase("Article")) {
                            currentArticle = new Article();
                        } else if (currentArticle != null) {
                            // nextText consumes the element's text and leaves the parser on its
                            // end tag, so the END_TAG case below only sees the ends of elements
                            // not read here, such as Article.
                            if (name.equalsIgnoreCase("byteContent"))
                                currentArticle.setByteContent(parser.nextText());
                            else if (name.equalsIgnoreCase("org_article_id")) {
                                // org_article_id also fills article_id; an Article_id tag later in
                                // the element overwrites that value.
                                currentArticle.setOrg_article_id(Long.parseLong(parser.nextText()));
                                currentArticle.setArticle_id(currentArticle.getOrg_article_id());
                            } else if (name.equalsIgnoreCase("art_url")) {
                                currentArticle.setArt_url(parser.nextText());
                            } else if (name.equalsIgnoreCase("art_date")) {
                                currentArticle.setArt_date(parser.nextText());
                            } else if (name.equalsIgnoreCase("timestamp")) {
                                currentArticle.setTimestamp(parser.nextText());
                            } else if (name.equalsIgnoreCase("Print_order")) {
                                currentArticle.setPrint_order(Integer.parseInt(parser.nextText()));
                            } else if (name.equalsIgnoreCase("Article_id")) {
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
                            } else if (name.equalsIgnoreCase("ssid")) {
                                currentArticle.setSsid(Integer.parseInt(parser.nextText()));
                            } else if (name.equalsIgnoreCase("lastupdate")) {
                                currentArticle.setLastupdate(parser.nextText());
                            }

                        }
                        break;

                    case XmlPullParser.END_TAG:
                        IpAddress.e("END" + parser.getName());
                        break;

                    case XmlPullParser.TEXT:
                        break;
                }
                eventType = parser.next();
            }
            // currentArticle is null when the response had no Article element, and then no "object"
            // extra is sent.
            parseBody(currentArticle);
        } catch (XmlPullParserException e) {
            // A malformed or truncated reply opens DetailActivity with the article_id only, and no
            // notification is posted.
            IpAddress.e(e.toString());
            Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (article_id != null) {
                intent.putExtra("article_id", article_id);
            }
            if (article != null) {
                Gson gson = new Gson();
                String json = gson.toJson(article);
                intent.putExtra("object", json);
            }
            intent.putExtra("title", "");
            startActivity(intent);

        } catch (IOException e) {
            // A read failure on the stream takes the same path as a parse error.
            Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (article_id != null) {
                intent.putExtra("article_id", article_id);
            }
            if (article != null) {
                Gson gson = new Gson();
                String json = gson.toJson(article);
                intent.putExtra("object", json);
            }
            intent.putExtra("title", "");
            startActivity(intent);
        }
    }

    /**
     * Posts the article notification and also starts DetailActivity at once; both carry
     * article_id, the Article as Gson JSON under "object", and an empty title.
     */
    private void parseBody(Article currentArticle) {
        // Without a current RemoteMessage, neither the notification nor the activity is produced.
        if (remoteMessage != null) {
            if (message == null) message = "";
            Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (article_id != null) {
                intent.putExtra("article_id", article_id);
            }
            if (currentArticle != null) {
                Gson gson = new Gson();
                String json = gson.toJson(currentArticle);
                intent.putExtra("object", json);
            }
            intent.putExtra("title", "");

            // A data push's extras overwrite the article_id put above; a key missing from its map
            // stores a null extra. A notification-only push has an empty map and keeps them.
            Map<String, String> map = remoteMessage.getData();
            if (map != null && !map.isEmpty()) {
                intent.putExtra("message", map.get("message"));
                intent.putExtra("article_id", map.get("article_id"));
            }
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once; FLAG_UPDATE_CURRENT gives an
            // unsent one this message's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "dcapp")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("DC")
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Same notification id 0 as openMain, so this replaces any earlier notification from
            // the service.
            notificationManager.notify(0, notificationBuilder.build());

            // Unlike the notification intent, this one carries no message extra and no CLEAR_TOP
            // flag; started from a service, it needs a new task.
            Intent intent2 = new Intent(getApplicationContext(), DetailActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (article_id != null) {
                intent2.putExtra("article_id", article_id);
            }
            if (currentArticle != null) {
                Gson gson = new Gson();
                String json = gson.toJson(currentArticle);
                intent2.putExtra("object", json);
            }
            intent2.putExtra("title", "");
            startActivity(intent2);
        }

    }

    private void retrofit() {
    }

}
