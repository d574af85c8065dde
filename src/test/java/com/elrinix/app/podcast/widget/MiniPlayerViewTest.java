/*
 * Checks that the mini player bar follows the player state posted on the default EventBus and that
 * the user's taps reach the player. A sticky PlayerInfo posted before ChannelsActivity opens must
 * already show the episode title and the pause icon. Tapping play/pause must start
 * AudioPlayerService with the play-pause action. Tapping the bar must open AudioPlayerActivity for
 * that episode. Later PlayerInfo, PlaybackEvent and PlayStateEvent posts change the icon, the
 * progress and the indeterminate state. A bar on a second screen takes the same state, and one
 * more sticky PlayerInfo hides both bars.
 */
package com.elrinix.app.podcast.widget;

import static com.elrinix.app.podcast.AppHost.nextStarted;
import static com.elrinix.app.podcast.ui.home.BrowseTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.event.*;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.pb.app.macmillan.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class MiniPlayerViewTest extends AppTest {

    @Test
    public void miniPlayerFollowsThePlayerAndControlsIt() {
        AppHost.signIn();
        AppHost host = new AppHost();
        Episode episode = new Episode();
        episode.setId("e12");
        episode.setPodcast_id("p1");
        episode.setTitle("Tuesday headlines");
        EventBus bus = EventBus.getDefault();
        // the player posts its state sticky before the screen opens
        bus.postSticky(new PlayerInfo(episode, null, 3, 0, 1, 5, null));
        Activity channels = host.start(new Intent(AppHost.app(), ChannelsActivity.class));
        MiniPlayerView bar = channels.findViewById(R.id.mini_player_view);
        ImageView playPause = bar.findViewById(R.id.mini_player_play_pause);
        ProgressBar progress = bar.findViewById(R.id.mini_player_progress);
        assertTrue(shows(channels, "Tuesday headlines"));
        // The icon is compared by the resource its drawable was created from.
        assertEquals(R.mipmap.pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        playPause.performClick();
        Intent toggle;
        // Other services may have been started first, so the loop discards them until the player
        // service appears; if none appears, toggle becomes null and the loop fails.
        do toggle = shadowOf(AppHost.app()).getNextStartedService(); // past the sync the app starts
        while (!AudioPlayerService.class.getName().equals(toggle.getComponent().getClassName()));
        assertEquals("com.pb.app.macmillan.audioplayer.playpause", toggle.getAction());
        bar.performClick();
        // The episode id "e12" set above must travel as the "episode_id" extra.
        assertEquals("e12", nextStarted(AudioPlayerActivity.class).getStringExtra("episode_id"));

        bus.post(new PlayerInfo(episode, null, 4, 0, 2, 5, null));
        bus.post(new PlaybackEvent(40, 2, 5, 1));
        // The views are read only after host.run(0), so the posted events have been handled.
        host.run(0);
        assertEquals(R.mipmap.play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        assertEquals(40, progress.getProgress());
        bus.post(new PlayStateEvent(true));
        host.run(0);
        assertTrue(progress.isIndeterminate());

        // The second screen must show its own bar for the same player state without any new post.
        PodcastActivity.start(channels, "p1", "tag-p1");
        host.until(() -> shows(host, PodcastActivity.class, "Newsroom Team"));
        MiniPlayerView podcastBar = host.top().findViewById(R.id.mini_player_view);
        assertTrue(podcastBar.isShown());
        // A sticky post reaches both screens, so the bar on the screen below hides as well.
        bus.postSticky(new PlayerInfo(episode, null, 0, 0, 0, 5, null));
        host.run(0);
        assertFalse(bar.isShown());
        assertFalse(podcastBar.isShown());
    }
}
