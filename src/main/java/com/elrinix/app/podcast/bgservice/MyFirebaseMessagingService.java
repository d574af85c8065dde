/*
 * Receives Firebase Cloud Messaging pushes and new device tokens for this app. onMessageReceived
 * parses the JSON string under the payload's data key into PushNotificationData and acts on its
 * action. For newEpisode it may show a notification, then calls EpisodeManager, PodcastUpdater and
 * SyncManager for that podcast and episode. It also drops a cached timestamp when the channel is
 * not found locally. showNotification turns the same parsed data into a notification that opens
 * ChannelsActivity. onNewToken stores each new token and marks it as changed in preferences.
 */
package com.elrinix.app.podcast.bgservice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.orhanobut.logger.Logger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.account.EpisodeManager;
import com.elrinix.app.podcast.account.SyncManager;
import com.elrinix.app.podcast.data.ChannelsRepository;
import com.elrinix.app.podcast.data.PodcastUpdater;
import com.elrinix.app.podcast.model.json.PushNotificationData;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.utils.CacheHelper;
import com.elrinix.app.podcast.utils.NotificationUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called only from the newEpisode branch, so data and its action are non-null here. The text
     * line depends on the action, and the passed title becomes the body.
     */
    private void showNotification(PushNotificationData data, String title) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationUtils.createNotificationChannel(notificationManager);

        Intent intent = new Intent(this, ChannelsActivity.class);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK drops any
        // existing task, so ChannelsActivity starts fresh with these extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("action", data.getAction());
        intent.putExtra("title", data.getTitle());
        intent.putExtra("episode_id", data.getEpisodeId());
        intent.putExtra("episode_id_tag", data.getEpisodeIdTag());
        intent.putExtra("podcast_id", data.getPodcastId());
        intent.putExtra("podcast_id_tag", data.getPodcastIdTag());

        // The request code comes from the uptime clock, so each push gets its own PendingIntent
        // instead of reusing an earlier one. The long is cast to int, which wraps after about 24.8
        // days of uptime, but any int is still a valid code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.elapsedRealtime(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        String notificationText = getString(R.string.there_is_a_new_episode_published);
        // Any other action keeps the new-episode text. The comparison ignores case.
        if (data.getAction().equalsIgnoreCase("new_comment_received")) {
            notificationText = getString(R.string.comments_notification);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Android 8 and later the channel id picks the channel whose sound and importance
        // apply. The sound set here only takes effect on older versions, which have no channels.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "new_episode_channel_id")
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setContentTitle(notificationText)
                .setContentText(title)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // A clock-based id keeps each notification separate instead of replacing the previous one.
        notificationManager.notify((int) SystemClock.elapsedRealtime(), notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.i("From: %s", remoteMessage.getData());

        // Check if message contains a data payload.

        Logger.i("remoteMessage.getData().size() = %d", remoteMessage.getData().size());

        if (remoteMessage.getData().size() > 0) {
            Logger.i("Message data payload: %s", remoteMessage.getData());
            // Only the JSON string under the data key is used. Other payload keys are logged but
            // otherwise ignored.
            String data = remoteMessage.getData().get("data");

            // A missing or malformed entry gives no data, so neither action below is taken.
            PushNotificationData pushNotificationData = null;
            try {
                pushNotificationData = new com.google.gson.Gson().fromJson(
                        data, PushNotificationData.class);
            } catch (com.google.gson.JsonParseException e) {
                Logger.e("bad push data: %s", e);
            }

            // The literals below are compared against action, so a null action simply matches
            // neither branch.
            String action = pushNotificationData == null ? null : pushNotificationData.getAction();

            if ("newEpisode".equalsIgnoreCase(action)) {

                // The per-podcast switch is read from a key built from the podcast id and defaults
                // to true. For example, podcast id 42 is read from
                // new_episode_notification_switch_42.
                boolean whetherNotify = PreferenceUtils.getBoolean(
                        this.getApplicationContext(),
                        "new_episode_notification_switch_" + pushNotificationData.getPodcastId(), true);

                Logger.i("whetherNotify = %b, isFollow = %b", whetherNotify, true);
                if (whetherNotify) {
                    showNotification(pushNotificationData, pushNotificationData.getTitle());
                }

                // Runs whether or not the notification was shown.
                EpisodeManager.incNewEpisodeCount(this, pushNotificationData.getPodcastId(),
                        pushNotificationData.getPodcastIdTag());

                ChannelsRepository channelsRepository = ChannelsRepository.getInstance();
                // onMessageReceived runs on a background thread, so these blocking calls run
                // inline. The podcast update runs before the episode sync. An exception in any
                // step skips the rest, including the channel check, and is only printed.
                try {
                    new PodcastUpdater().update(pushNotificationData.getPodcastId());
                    new SyncManager().tryDownloadNewEpisodeandUpdateDB(
                            pushNotificationData.getPodcastId(),
                            pushNotificationData.getPodcastIdTag(),
                            pushNotificationData.getEpisodeId(),
                            pushNotificationData.getEpisodeIdTag());
                    // An unknown channel forces the next company channels refresh
                    if (channelsRepository.findChannelById(pushNotificationData.getPodcastId()) == null) {
                        CacheHelper.get(this).remove("company_channels_update_time");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("new_comment_received".equalsIgnoreCase(action)) {
                // Comment pushes are only logged here, and no notification is shown for them.
                Logger.i("received one new comment notification");
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A notification payload is only logged. While the app is in the background, the
            // system shows such messages itself.
            Logger.i("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Logger.i("on new token: %s", token);
        // The token is saved before the flag is set, so code that sees the flag finds the new
        // token already stored.
        PreferenceUtils.saveFcmToken(token);
        PreferenceUtils.putBoolean(this, "fcmtoken_changed_key", true);
    }
}
