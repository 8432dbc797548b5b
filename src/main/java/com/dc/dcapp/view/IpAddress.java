package com.dc.dcapp.view;

import android.util.Log;

/**
 * The publisher's web-service host and the article-list prefix built on it, plus the app's
 * logging shortcut.
 */
public class IpAddress {
    public static final String BASEURL = "http://apps.publisher.example/";
    /**
     * getdets_dc takes sid or ssid first; callers append the rest of the query.
     */
    public static final String URL_TOPICS = BASEURL + "articlebysidandssid.asmx/getdets_dc?";
    public static final String URL_SSID = URL_TOPICS;

    public static void e(String msg) {
        e("DC", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
