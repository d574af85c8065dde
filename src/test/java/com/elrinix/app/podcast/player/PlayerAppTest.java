package com.elrinix.app.podcast.player;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.event.PlayerInfo;
import com.elrinix.app.podcast.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Base of the playback tests: the app signed in, with 5 s of media for each data source. */
public abstract class PlayerAppTest extends AppTest {
    /** The data sources the player opened, in order. */
    protected final List<DataSource> sources = new ArrayList<>();

    /**
     * Podcast p1 and its episodes are stored as its screen leaves them; automatic downloads are
     * off, so the downloader stays out of the player's way.
     */
    protected AppHost host() {
        AppHost.signIn();
        PreferenceUtils.putBoolean(App.appContext, "auto_download_new_episodes", false);
        new PodcastManager().fetchPodcast("p1", null);
        new PodcastManager().fetchEpisodes("p1");
        media(5000);
        return new AppHost();
    }

    protected void media(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(durationMs, 100);
        });
    }

    /** Process state that Android drops with the process (AppTestRunner drops the rest). */
    @After
    public void dropPlayerState() {
        AudioPlayerService.sleepTimerValue = 0;
    }

    protected static PlayerInfo info() {
        return EventBus.getDefault().getStickyEvent(PlayerInfo.class);
    }

    /** "episodeId:state" of the last PlayerInfo. */
    protected static String state() {
        PlayerInfo info = info();
        return info == null ? null : (info.getEpisode() == null ? null : info.getEpisode().getId()) + ":" + info.getState();
    }

    /** Runs the looper until the player reports the state (a load from the server takes real time). */
    protected static void await(AppHost host, String expected) {
        host.until(() -> expected.equals(state()));
    }

    /** The position (s) the player reports after the commands sent so far. */
    protected static int position(AppHost host) {
        host.run(0);
        AudioPlayerService.sendState();
        host.run(0);
        return info().getPosition();
    }
}
