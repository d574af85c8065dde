/*
 * Tests the app's push message service by calling onMessageReceived on a Robolectric-built
 * instance with a RemoteMessage, as the messaging library does. A new-episode message is checked
 * for its notice on the new-episode channel, the per-podcast new count, the refreshed podcast and
 * episode rows, the download service start and the channel list's cache time. Other cases turn the
 * notice switch and auto-download off, or send comment, empty and malformed messages, which must
 * change nothing. A new token must be saved and flagged as changed.
 */
package com.elrinix.app.podcast.bgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.data.ChannelsRepository;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.utils.CacheHelper;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.pb.app.macmillan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Push messages handed to the app's messaging service as the Firebase library does. */
public class MyFirebaseMessagingServiceTest extends AppTest {

    private static void push(Map<String, String> data) {
        // Each push builds and creates a new service, so no state carries from one push's instance
        // to the next.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    private static void push(String action, String podcastId, String episodeId) {
        // The fields go as JSON text under the single "data" key; the title is "Episode " plus the
        // id and each tag is "tag-" plus its id, which the checks below rely on.
        push(Collections.singletonMap("data", "{\"action\": \"" + action + "\", \"title\": \"Episode " + episodeId
                + "\", \"podcast_id\": \"" + podcastId + "\", \"podcast_id_tag\": \"tag-" + podcastId
                + "\", \"episode_id\": \"" + episodeId + "\", \"episode_id_tag\": \"tag-" + episodeId + "\"}"));
    }

    /** The new-episode notices shown (other parts of the app post on their own channels). */
    private static List<Notification> notices() {
        // A copy is filtered, as the posted list itself is not changed.
        List<Notification> all = new ArrayList<>(shadowOf(AppHost.app().getSystemService(NotificationManager.class)).getAllNotifications());
        all.removeIf(n -> !"new_episode_channel_id".equals(n.getChannelId()));
        return all;
    }

    private static int newCount(String podcastId) {
        // The same preference EpisodeManager.incNewEpisodeCount raises, defaulting to 0.
        return PreferenceUtils.getInt(AppHost.app(), "count_new_episode_of_" + podcastId, 0);
    }

    private static long channelsTime() {
        return CacheHelper.get(AppHost.app()).getTime("company_channels");
    }

    @Test
    public void newEpisodeShowsNoticeAndStoresAndDownloadsTheEpisode() throws Exception {
        AppHost.signIn();
        // Loading the channel list first sets its cache time, kept to compare after the push.
        ChannelsRepository.getInstance().getChannels();
        long listed = channelsTime();
        Podcast stale = App.getDbUtils().findById(Podcast.class, "p1");
        // The stale title shows the push refetched p1: afterwards the stored title is the server's
        // again.
        stale.setTitle("old");
        App.getDbUtils().update(stale, "title");
        push("newEpisode", "p1", "e13");

        List<Notification> shown = notices();
        assertEquals(1, shown.size());
        Notification notice = shown.get(0);
        assertNotNull(AppHost.app().getSystemService(NotificationManager.class).getNotificationChannel("new_episode_channel_id"));
        assertEquals(AppHost.app().getString(R.string.there_is_a_new_episode_published),
                notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Episode e13", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notice's content PendingIntent keeps the intent it opens, read here for its extras.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(ChannelsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("newEpisode p1 tag-p1 e13 tag-e13", String.join(" ", open.getStringExtra("action"),
                open.getStringExtra("podcast_id"), open.getStringExtra("podcast_id_tag"),
                open.getStringExtra("episode_id"), open.getStringExtra("episode_id_tag")));

        assertEquals(1, newCount("p1"));
        assertEquals("Morning Briefing", App.getDbUtils().findById(Podcast.class, "p1").getTitle());
        assertEquals("Wednesday headlines", App.getDbUtils().findById(Episode.class, "e13").getTitle());
        Intent download;
        // Sync task starts are skipped so the first other service started can be checked as the
        // download request.
        do {
            download = shadowOf(AppHost.app()).getNextStartedService();
        } while (download.getComponent().getClassName().equals(SyncTaskService.class.getName()));
        assertEquals("com.elrinix.com.app.podcast.DOWNLOAD_ACTION_ENQUEQUE e13", download.getAction() + " " + download.getStringExtra("episode_id"));
        // a known channel keeps the channel list's time; an unknown one clears it
        assertEquals(listed, channelsTime());
        push("newEpisode", "p9", "e91");
        assertEquals(0, channelsTime());
        assertEquals(1, newCount("p9"));
    }

    @Test
    public void noticeOnlyWhenThePodcastsSwitchIsOnByDefault() throws Exception {
        AppHost.signIn();
        // Auto-download is off and only p1's notice switch is stored off; p2 has no stored switch,
        // so its notice shows.
        PreferenceUtils.putBoolean(AppHost.app(), "auto_download_new_episodes", false);
        PreferenceUtils.putBoolean(AppHost.app(), "new_episode_notification_switch_p1", false);
        push("newEpisode", "p1", "e13");
        assertEquals(0, notices().size());
        // The new count still rises for p1 although no notice is shown.
        assertEquals(1, newCount("p1"));
        push("newEpisode", "p2", "e22");
        assertEquals(1, notices().size());
        assertEquals(1, newCount("p2"));
        // auto-download off: the episodes are stored, not downloaded
        assertNotNull(App.getDbUtils().findById(Episode.class, "e22"));
        Intent intent;
        // Every service started must be the sync task, so neither episode was sent to the
        // downloader.
        while ((intent = shadowOf(AppHost.app()).getNextStartedService()) != null) {
            assertEquals(SyncTaskService.class.getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void commentEmptyAndMalformedMessagesChangeNothingAndNewTokenIsSaved() {
        AppHost.signIn();
        // The flag is cleared first so the last check proves onNewToken set it.
        PreferenceUtils.saveFcmTokenChanged(false);
        push("new_comment_received", "p1", "e11");
        push(Collections.emptyMap());
        // a message without the "data" entry, or with malformed text in it
        push(Collections.singletonMap("other", "x"));
        // Neither a message without "data" nor unreadable text in it may post a notice or raise
        // the count.
        push(Collections.singletonMap("data", "{not json"));
        assertEquals(0, notices().size());
        assertEquals(0, newCount("p1"));

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-2");
        assertEquals("fcm-2", PreferenceUtils.getFcmToken());
        assertTrue(PreferenceUtils.getBoolean(AppHost.app(), "fcmtoken_changed_key", false));
    }
}
