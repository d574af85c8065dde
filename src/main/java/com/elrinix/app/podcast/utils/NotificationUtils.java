package com.elrinix.app.podcast.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Notification channels of the app.
 */
public class NotificationUtils {

    /**
     * Creates the "new_episode_channel_id" channel used by the new-episode notifications. Needed
     * from Android 8.0 (API 26); creating an existing channel again changes nothing.
     */
    public static void createNotificationChannel(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("new_episode_channel_id",
                    "New episodes", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
