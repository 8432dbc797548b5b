package com.dc.dcapp.view;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registers this device for pushes: the token it is started with ("token") is kept in the
 * "settings" preferences, and the device id (MainActivity.md5 of ANDROID_ID, upper-cased as
 * MainActivity does) is posted with the token to the publisher's push service. With no token yet,
 * nothing is sent. The service stops by itself when done.
 */
public class DeviceIDService extends IntentService {

    public DeviceIDService() {
        super("DeviceIDService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        if (intent != null && intent.getStringExtra("token") != null) {
            sharedPreferences.edit().putString("token", intent.getStringExtra("token")).apply();
        }
        String token = sharedPreferences.getString("token", null);
        if (token == null) {
            return;
        }
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = MainActivity.md5(androidId).toUpperCase();
        try {
            Request request = new Request.Builder()
                    .url(IpAddress.BASEURL + "pushnotificationforiosandandroid.asmx/RegisterDevice")
                    .post(new FormBody.Builder()
                            .add("device_id", deviceId)
                            .add("token", token)
                            .add("publ_code", "DC")
                            .build())
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                IpAddress.e("register " + response.code());
            }
        } catch (IOException e) {
            IpAddress.e(e.toString());
        }
    }
}
