package com.elrinix.app.podcast.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.lidroid.xutils.http.HttpHandler.State;

import org.junit.Test;

/** The episode id lists and the settings SyncManager.checkDownloadEpisodes follows on each sync. */
public class SyncManagerTest extends AppTest {

    private static Episode episode(String id) throws Exception {
        return App.getDbUtils().findById(Episode.class, id);
    }

    /** The ids of the next DownloaderService start with this batch action, or null. */
    private static String[] downloadStart(String action, String extra) {
        Intent intent;
        while ((intent = shadowOf(AppHost.app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(DownloaderService.class.getName())
                    && intent.getAction().endsWith(action)) {
                return intent.getStringArrayExtra(extra);
            }
        }
        return null;
    }

    @Test
    public void playedDownloadsAreDeletedAndOnlyNeverQueuedEpisodesAreQueued() throws Exception {
        AppHost.signIn();
        new PodcastManager().fetchPodcast("p1", null);
        new PodcastManager().fetchEpisodes("p1");
        // e13 (newest) was played to the end from its download; the user's download of e12 failed
        Episode played = episode("e13");
        played.setState(State.SUCCESS);
        played.setPlayedCompleted(true);
        App.getDbUtils().update(played, "state", "playedCompleted");
        Episode failed = episode("e12");
        failed.setState(State.FAILURE);
        App.getDbUtils().update(failed, "state");
        // an episode the server no longer lists
        Episode gone = episode("e11");
        gone.setId("e19");
        App.getDbUtils().saveOrUpdate(gone);

        // both switches off: nothing changes
        PreferenceUtils.putBoolean(AppHost.app(), "auto_download_new_episodes", false);
        PreferenceUtils.putBoolean(AppHost.app(), "if_del_played_episode", false);
        new SyncManager().checkDownloadEpisodes();
        assertNull(downloadStart("_BATCH", "episode_id"));
        // the episode id list was stored and the unlisted episode removed
        assertNull(episode("e19"));
        assertEquals(AppHost.server().likedCount("e11"),
                App.getDbUtils().findById(EpisodeIdV2.class, "e11").getLikedCount());

        // on, keeping 2: the played download is dequeued, which deletes its file; of the 2 newest
        // unplayed only e11 was never queued
        PreferenceUtils.putBoolean(AppHost.app(), "auto_download_new_episodes", true);
        PreferenceUtils.putBoolean(AppHost.app(), "if_del_played_episode", true);
        PreferenceUtils.putInt(AppHost.app(), "keep_unplayed_count_key", 2);
        new SyncManager().checkDownloadEpisodes();
        assertArrayEquals(new String[]{"e13"}, downloadStart("DEQUEQUE_BATCH", "episode_id"));
        assertArrayEquals(new String[]{"e11"}, downloadStart("ENQUEQUE_BATCH", "batch_episode_id"));
        assertEquals(State.FAILURE, episode("e12").getState());
    }
}
