package com.dc.dcapp.view;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Done once a process: Fresco for the article pages' SimpleDraweeView, and the "dcapp" channel
 * that MyFirebaseMessagingService posts to.
 */
public class DcApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("dcapp", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
