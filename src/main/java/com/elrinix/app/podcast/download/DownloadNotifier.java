package com.elrinix.app.podcast.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import c.a.a.j;
import c.g.a.b_2;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;

/**
 * Builds the download notification and keeps the service in the foreground. It only acts from API
 * 26 on; on earlier versions the show and update methods return without posting anything.
 */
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
            b_2.c("downloader service is null!!");
        }
        notificationManager =  (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            b_2.c("create notification channel in downloader service");
            notificationManager = (NotificationManager)
                    service.getSystemService(Context.NOTIFICATION_SERVICE);
            // This channel id must equal the one given to the builder in
            // createNotificationBuilder, or notifications on API 26+ are not shown. Low importance
            // with no sound, vibration or lights keeps repeated progress updates silent.
            NotificationChannel channel = new NotificationChannel(
                    "Elrinix Downloader",
                    "Podcast Downloader",
                    NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            channel.setDescription("Podcast Downloader");
            // The platform accepts registering an existing channel id again, so building a new
            // notifier does not fail. Any other failure is only logged.
            try {
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e){
                b_2.b("createNotificationChannel:%s", e);
            }
        }
    }

    private PendingIntent createContentIntent(Episode episode) {
        // The two intents form a back stack. A tap opens PodcastActivity for the episode's
        // podcast, and Back then leads to ChannelsActivity.
        Intent[] intents = new Intent[2];
        intents[0] = new Intent(service, ChannelsActivity.class);
        intents[1] = new Intent(service, PodcastActivity.class);
        intents[1].putExtra("podcast_id", episode.getPodcast_id());
        intents[1].putExtra("podcast_id_tag", episode.getPodcast_id_tag());

        return PendingIntent.getActivities(service.getApplicationContext(), 0, intents, 0);
    }

    private NotificationCompat.Builder createNotificationBuilder() {
        // 创建常驻通知栏
        b_2.c("==createNotificationBuilder==");
        // The builder is created and configured once, then reused. Callers overwrite the
        // per-episode fields on each call, and any value they do not reset carries over.
        if (this.builder == null) {
            this.builder = new NotificationCompat.Builder(
                    service, "Elrinix Downloader");
            this.builder.c(true);
            this.builder.a(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.builder.d(NotificationCompat.PRIORITY_MAX);
                this.builder.e(R.mipmap.notification_small_icon);
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                this.builder.d(NotificationCompat.PRIORITY_MAX);
                this.builder.e(R.mipmap.podcast_icon);

            }
            this.builder.b(64);
        }
        return builder;
    }

    public void cancelNotification() {
        b_2.c("cancel notification");
        // Passing true also removes the notification posted through startForeground.
        service.stopForeground(true);
    }

    public void showDownloadNotification(Episode _episode, Podcast podcast) {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            return;
        }
        // Kept so that updateNotification goes on showing the last episode and podcast given here.
        this.episode = _episode;
        this.podcast = podcast;

        NotificationCompat.Builder builder = createNotificationBuilder();
        builder.a((Uri) null);
        builder.e(R.mipmap.notification_small_icon);
        notificationBitmap = BitmapFactory.decodeResource(service.getResources(), R.mipmap.default_widget_logo);
        builder.a(notificationBitmap);
        builder.b(episode == null ? "Podcast Downloader" : episode.getTitle());
        builder.a(this.podcast == null? "" : (CharSequence) this.podcast.getTitle());
        builder.a(this.podcast == null? "" : (CharSequence) this.podcast.getTitle());
        builder.a(service.getResources().getColor(R.color.pb_red));
        builder.a(0, 0, true);
        // Both methods post under id 10092, so each call replaces the same foreground notification
        // instead of adding another.
        service.startForeground(10092, builder.a());
    }

    public void updateNotification() {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            return;
        }
        // Failures are logged and swallowed, so a notification problem never reaches the download
        // code that calls this.
        try {
            NotificationCompat.Builder builder = createNotificationBuilder();
            builder.a((Uri) null);
            builder.e(R.mipmap.notification_small_icon);
            Bitmap result = null;
            // With no episode, or a logo that fails to load, the default widget logo is used.
            if (episode != null) {
                try {
                    result = (Bitmap) j.b(service).a(episode.getLogo()).f()
                            .a(120, 120).get();
                } catch (Exception e){
                    b_2.b("load image for notification failed:%s", e);
                }
            }
            builder.a(result!=null?result : BitmapFactory.decodeResource(service.getResources(), R.mipmap.default_widget_logo));
            builder.b(episode == null ? "Podcast Downloader" : episode.getTitle());
            builder.a(this.podcast == null? "" : (CharSequence) this.podcast.getTitle());
            builder.a(service.getResources().getColor(R.color.pb_red));
            // A tap opens a podcast only when an episode is set, because the content intent needs
            // that episode's podcast ids.
            if(episode!=null){
                builder.a(createContentIntent(episode));
            } else {
                builder.a(0, 100, false);
            }

            service.startForeground(10092, builder.a());
        } catch (Exception e){
            b_2.b("error:%s", e);
        }
    }
}
