/*
 * Checks how the player plays episodes once AudioPlayerService's send methods have started it. It
 * covers loading and playing from the server URL or a downloaded file, moving along a queue,
 * recording history and positions, seeking and picking a speed. Each step sends a command and runs
 * the looper for a set time against the 5 s media that host() installs. It then reads the
 * resulting state() or the data sources the player opened.
 */
package com.elrinix.app.podcast.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.account.EpisodeManager;
import com.elrinix.app.podcast.data.EpisodeRepository;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayingQueue;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.lidroid.xutils.http.HttpHandler;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The audio engine as AudioPlayerService drives it from its start intents. */
public class PlaybackControllerTest extends PlayerAppTest {

    @Test
    public void playsQueueMarksPlayedAndAutoplaysNext() throws Exception {
        AppHost host = host();
        AudioPlayerService.sendPlaylist("e11", "p1", new String[]{"e11", "e12", "e13"});
        // Right after the playlist arrives the player reports 2; after 1 s it has loaded and
        // reports 3, and the first source it opened is the server's URL for e11.
        host.run(0);
        assertEquals("e11:2", state());
        host.run(1000);
        assertEquals("e11:3", state());
        assertEquals(DataSource.toDataSource(AppHost.server().baseUrl() + "media/e11.mp3"), sources.get(0));
        // 1 s plus 4.5 s passes the 5 s length of e11, so it has ended and the queue has moved on.
        host.run(4500);
        // e11 ended: in the history, its position dropped, the queue goes on with e12
        assertEquals("e12:3", state());
        List<Episode> history = new EpisodeManager().getPlayHistory();
        assertEquals("e11", history.get(0).getId());
        // This EpisodeRepository is the db package's, a different class from the data one used for
        // the queue.
        assertTrue(com.elrinix.app.podcast.db.EpisodeRepository.getInstance().findEpisode("e11").isPlayedCompleted());
        assertEquals(0, PlaybackPositionStore.getPosition("e11"));
        List<PlayingQueue> queue = EpisodeRepository.getInstance().getPlayingQueues();
        assertEquals(3, queue.size());
        // The queue keeps all three entries in order; the playing flag has moved from e11 to e12.
        assertEquals("e12", queue.get(1).getId());
        assertTrue(queue.get(1).isPlaying() && !queue.get(0).isPlaying());

        // autoplay off: the episode stops at its end, paused
        PreferenceUtils.putBoolean(App.appContext, "autoplay_next_settings_key", false);
        // 5.5 s is longer than e12's 5 s, so with autoplay off the player stays on e12, paused
        // (4), instead of moving to e13.
        host.run(5500);
        assertEquals("e12:4", state());
    }

    @Test
    public void resumesStoredPositionSeeksByStepAndPicksSpeed() {
        AppHost host = host();
        // Sets the seek step to 2000 ms, which sendSeekForward and sendSeekBack then use.
        PreferenceUtils.saveSkbValue(App.appContext, 2000);
        AudioPlayerService.sendPlay("e11");
        host.run(2000);
        AudioPlayerService.sendPlayPause();
        host.run(0);
        assertEquals("e11:4", state());
        int stored = PlaybackPositionStore.getPosition("e11");
        // The window allows for load time: 2 s of looper time less the load leaves the stored
        // position between 1.8 s and 2.5 s.
        assertTrue(stored >= 1800 && stored < 2500);

        // another episode, then back: e11 starts where it stopped
        AudioPlayerService.sendPlay("e12");
        host.run(500);
        AudioPlayerService.sendPlay("e11");
        host.run(300);
        assertEquals("e11:3", state());
        AudioPlayerService.sendPlayPause();
        host.run(0);
        int resumed = PlaybackPositionStore.getPosition("e11");
        // Back on e11 the position continues from the stored one, and 300 ms of playback keeps it
        // under stored + 600.
        assertTrue(resumed >= stored && resumed < stored + 600);

        AudioPlayerService.sendSeekForward();
        // Example: resumed at 2300 ms, one 2000 ms step forward gives 4300 ms, reported as 4 s;
        // two steps back give 300 ms, reported as 0.
        assertEquals((resumed + 2000) / 1000, position(host));
        AudioPlayerService.sendSeekBack();
        AudioPlayerService.sendSeekBack();
        assertEquals(0, position(host));
        AudioPlayerService.sendSeek(50);
        // 50 on the 5 s media lands at 2.5 s, reported as 2.
        assertEquals(2, position(host));

        // the closest listed speed, by its index in PlaybackController.speeds
        AudioPlayerService.sendSpeed(1.4f);
        host.run(0);
        assertEquals(4, info().getSpeedIndex());
    }

    @Test
    public void playsDownloadedFileAndMapsStates() throws Exception {
        AppHost host = host();
        // an episode the server does not know: error with a message
        AudioPlayerService.sendPlay("nope");
        // An id the server does not know ends in state -1 with no episode, and the error message
        // is set on PlayerInfo.
        host.run(500);
        assertEquals("null:-1", state());
        assertEquals("Loading failed", info().getErrorMessage());

        Episode ep = new EpisodeManager().fetchEpisode("e13", null);
        File file = File.createTempFile("e13", ".mp3");
        // The temp file gets the server's own media bytes, and the episode is marked as a finished
        // download at that path.
        Files.write(file.toPath(), AppHost.server().media("e13"));
        ep.setFileSavePath(file.getPath());
        ep.setState(HttpHandler.State.SUCCESS);
        EpisodeRepository.getInstance().updateDownloadInfo(ep);
        AudioPlayerService.sendPlay("e13");
        host.run(300);
        assertEquals("e13:3", state());
        // The first source opened is the local path rather than the URL, which also shows the
        // failed play of nope opened none.
        assertEquals(DataSource.toDataSource(file.getPath()), sources.get(0));

        AudioPlayerService.sendClose();
        host.run(0);
        assertEquals("null:0", state());
    }
}
