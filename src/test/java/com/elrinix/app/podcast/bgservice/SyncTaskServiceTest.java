package com.elrinix.app.podcast.bgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.HttpHandler.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The sync task App.onCreate schedules, run by the GCM stand-in through the host. */
public class SyncTaskServiceTest extends AppTest {
    private final AppHost host = new AppHost();

    /** A listened segment of e11, stored for the next sync. */
    static void storeStats() throws Exception {
        PlayingStats ps = new PlayingStats();
        ps.init(AppHost.stored("e11"));
        ps.setStart_at(10);
        ps.setEnd_at(40);
        ps.setDuration(300);
        App.getDbUtils().save(ps);
    }

    static State state(String episodeId) {
        try {
            return App.getDbUtils().findById(Episode.class, episodeId).getState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app until the sync task started last has run and its service has stopped itself. */
    private void runSync() {
        host.run(0);
        host.until(() -> host.service(SyncTaskService.class) == null);
    }

    /** Podcast p1 stored with its episodes but e13, the newest, published since. */
    private static void storeP1WithoutE13() throws Exception {
        new PodcastManager().fetchPodcast("p1", null);
        new PodcastManager().fetchEpisodes("p1");
        App.getDbUtils().delete(Episode.class, WhereBuilder.b("id", "=", "e13"));
    }

    @Test
    public void startUpSyncFetchesAndQueuesNewEpisodesAndCancelsOnExit() throws Exception {
        AppHost.signIn();
        storeP1WithoutE13();
        PreferenceUtils.putInt(AppHost.app(), "keep_unplayed_count_key", 2);
        shadowOf(AppHost.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        runSync();

        // the two newest unplayed episodes of p1, e13 fetched by the sync, are downloaded (by the
        // downloader's own thread, given real time), the older one is left
        long end = System.currentTimeMillis() + 30000;
        while (!(state("e13") == State.SUCCESS && state("e12") == State.SUCCESS) && System.currentTimeMillis() < end) {
            host.run(100);
        }
        assertEquals(State.SUCCESS, state("e12"));
        assertEquals(State.SUCCESS, state("e13"));
        assertEquals(State.NULL, state("e11"));

        // the task repeats every period until exitApp cancels it
        assertTrue(syncStartedWithin(Duration.ofSeconds(3600)));
        ((App) AppHost.app()).exitApp();
        assertFalse(syncStartedWithin(Duration.ofSeconds(3 * 3600)));
    }

    private static boolean syncStartedWithin(Duration time) {
        while (shadowOf(AppHost.app()).getNextStartedService() != null) {
        }
        shadowOf(Looper.getMainLooper()).idleFor(time);
        Intent intent;
        boolean started = false;
        while ((intent = shadowOf(AppHost.app()).getNextStartedService()) != null) {
            started |= intent.getComponent().getClassName().equals(SyncTaskService.class.getName());
        }
        return started;
    }

    @Test
    public void syncSkipsWhileAnotherRunsAndWithoutToken() throws Exception {
        AppHost.signIn();
        int sent = AppHost.server().stats().size();
        storeP1WithoutE13();
        storeStats();
        PreferenceUtils.putBoolean(AppHost.app(), "auto_download_new_episodes", false);
        // another run is active: this one returns at once
        SyncHelper.running = true;
        runSync();
        assertNull(host.service(DownloaderService.class));
        assertEquals(1, App.getDbUtils().findAll(Selector.from(PlayingStats.class)).size());

        // once it ends, the next run stores the new episode without downloading it, reports the
        // stats and resumes the downloads
        SyncHelper.running = false;
        SyncTaskService.scheduleSyncTask(AppHost.app());
        runSync();
        assertEquals(State.NULL, state("e13"));
        assertTrue(host.stopped(DownloaderService.class) || host.service(DownloaderService.class) != null);
        assertEquals(sent + 1, AppHost.server().stats().size());

        // signed out: nothing runs, not even resuming downloads
        storeStats();
        AppHost.app().getSharedPreferences("com_elrinix_app_singlepodcast", Context.MODE_PRIVATE).edit().remove("access_token").commit();
        host.until(() -> host.service(DownloaderService.class) == null);
        SyncTaskService.scheduleSyncTask(AppHost.app());
        runSync();
        assertNull(host.service(DownloaderService.class));
        assertEquals(1, App.getDbUtils().findAll(Selector.from(PlayingStats.class)).size());
        assertFalse(SyncHelper.running);
    }
}
