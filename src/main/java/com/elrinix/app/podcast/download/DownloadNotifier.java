/*
 * Builds and refreshes the ongoing foreground notification for the download service. The
 * constructor gets the notification manager and, on Android O and later, registers a silent
 * low-importance channel. createNotificationBuilder creates one builder on first use, and both
 * show and update calls reuse it, so settings from earlier calls persist. showDownloadNotification
 * stores the episode and podcast and posts an indeterminate progress notification through
 * startForeground. updateNotification reuses those stored values, loads the episode logo through
 * Glide and reposts under the same id, while cancelNotification drops the foreground state.
 */
package com.elrinix.app.podcast.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;

public class DownloadNotifier {

    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private DownloaderService service;
    private Episode episode;
    private Bitmap notificationBitmap;
    private Podcast podcast;

    public DownloadNotifier(DownloaderService service) {
        this.service = service;
        if(this.service==null){
            Logger.i("downloader service is null!!");
        }
        notificationManager =  (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.i("create notification channel in downloader service");
            notificationManager = (NotificationManager)
                    service.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id must match the one passed to the builder in
            // createNotificationBuilder, or notifications posted on O and later have no channel to
            // go to.
            NotificationChannel channel = new NotificationChannel(
                    "Elrinix Downloader",
                    "Podcast Downloader",
                    NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            channel.setDescription("Podcast Downloader");
            // A failure here is logged and swallowed, so constructing the notifier never throws
            // from channel creation.
            try {
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e){
                Logger.e("createNotificationChannel:%s", e);
            }
        }
    }

    /**
     * Builds a two-activity back stack: PodcastActivity opens on top of ChannelsActivity, so
     * pressing back from the podcast screen lands on the channels list. The podcast is identified
     * by the episode's id and id tag extras.
     */
    private PendingIntent createContentIntent(Episode episode) {
        Intent[] intents = new Intent[2];
        intents[0] = new Intent(service, ChannelsActivity.class);
        intents[1] = new Intent(service, PodcastActivity.class);
        intents[1].putExtra("podcast_id", episode.getPodcast_id());
        intents[1].putExtra("podcast_id_tag", episode.getPodcast_id_tag());

        // Updated in place, so a tap opens the podcast of the episode shown last.
        return PendingIntent.getActivities(service.getApplicationContext(), 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private NotificationCompat.Builder createNotificationBuilder() {
        // 创建常驻通知栏
        Logger.i("==createNotificationBuilder==");
        // The builder is created once and cached. Title, progress and content intent set by later
        // calls stay on it. For example, after an update with an episode, a later update with a
        // null episode keeps the old tap target.
        if (this.builder == null) {
            this.builder = new NotificationCompat.Builder(
                    service, "Elrinix Downloader");
            this.builder.setOngoing(true);
            this.builder.setAutoCancel(false);
            // Below JELLY_BEAN neither priority nor small icon is set here. The show and update
            // methods set the small icon themselves anyway.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.builder.setPriority(NotificationCompat.PRIORITY_MAX);
                this.builder.setSmallIcon(R.mipmap.notification_small_icon);
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                this.builder.setPriority(NotificationCompat.PRIORITY_MAX);
                this.builder.setSmallIcon(R.mipmap.podcast_icon);

            }
            this.builder.setDefaults(64);
        }
        return builder;
    }

    public void cancelNotification() {
        Logger.i("cancel notification");
        // Passing true also removes the notification, not just the foreground status.
        service.stopForeground(true);
    }

    public void showDownloadNotification(Episode episode, Podcast podcast) {
        // Below O the method returns before startForeground, so nothing is posted.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            return;
        }
        // Kept in fields so updateNotification can rebuild the same title and text without
        // arguments.
        this.episode = episode;
        this.podcast = podcast;

        NotificationCompat.Builder builder = createNotificationBuilder();
        builder.setSound(null);
        builder.setSmallIcon(R.mipmap.notification_small_icon);
        notificationBitmap = BitmapFactory.decodeResource(service.getResources(), R.mipmap.default_widget_logo);
        builder.setLargeIcon(notificationBitmap);
        builder.setContentTitle(episode == null ? "Podcast Downloader" : episode.getTitle());
        builder.setContentText(this.podcast == null? "" : this.podcast.getTitle());
        builder.setColor(service.getResources().getColor(R.color.pb_red));
        // Max 0 with indeterminate true shows a spinning bar rather than a percentage.
        builder.setProgress(0, 0, true);
        // Uses the same id as updateNotification, so each repost replaces this notification
        // instead of adding a second one.
        service.startForeground(10092, builder.build());
    }

    public void updateNotification() {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            return;
        }
        try {
            NotificationCompat.Builder builder = createNotificationBuilder();
            builder.setSound(null);
            builder.setSmallIcon(R.mipmap.notification_small_icon);
            Bitmap result = null;
            if (episode != null) {
                try {
                    // get() blocks the calling thread until the 120x120 bitmap arrives or fails. A
                    // failure is logged and leaves result null, which falls back to the default
                    // logo below.
                    result = Glide.with(service).load(episode.getLogo()).asBitmap()
                            .into(120, 120).get();
                } catch (Exception e){
                    Logger.e("load image for notification failed:%s", e);
                }
            }
            builder.setLargeIcon(result!=null?result : BitmapFactory.decodeResource(service.getResources(), R.mipmap.default_widget_logo));
            builder.setContentTitle(episode == null ? "Podcast Downloader" : episode.getTitle());
            builder.setContentText(this.podcast == null? "" : this.podcast.getTitle());
            builder.setColor(service.getResources().getColor(R.color.pb_red));
            // With an episode, tapping opens its podcast. Without one, a determinate bar at 0 of
            // 100 replaces the indeterminate one.
            if(episode!=null){
                builder.setContentIntent(createContentIntent(episode));
            } else {
                builder.setProgress(0, 100, false);
            }

            service.startForeground(10092, builder.build());
        } catch (Exception e){
            Logger.e("error:%s", e);
        }
    }
}
