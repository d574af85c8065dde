/*
 * Plays episode e42 of podcast p4 in the video screen using Robolectric's MediaPlayer shadow, and
 * checks the screen, the stored playback state and the records kept by AppHost.server(). signIn
 * stores p4 and its episodes and sets up a media decoder. Tests then reach the screen through the
 * audio player's route, build it with an ActivityController to drive its lifecycle, or start it
 * directly with an Episode extra. stats() reads uploaded watch records filtered by the current
 * access token, and position() reads e42's stored playback position. host.run and host.until move
 * the clock on and wait for async work such as uploads, likes and downloads.
 */
package com.elrinix.app.podcast.ui.player;

import static com.elrinix.app.podcast.AppHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.account.EpisodeManager;
import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.db.EpisodeRepository;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.player.PlaybackPositionStore;
import com.elrinix.app.podcast.player.VPlayer;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.lidroid.xutils.http.HttpHandler.State;
import com.pb.app.macmillan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The video player screen, opened for e42 (a video of p4) against the API stand-in. */
public class VideoPlayerTest extends AppTest {
    /**
     * One host per test instance; it starts screens and moves the clock for the helpers below.
     */
    private final AppHost host = new AppHost();

    /** Signed in, with p4 and its episodes stored as the podcast screen leaves them. */
    private static void signIn() {
        AppHost.signIn();
        new PodcastManager().fetchPodcast("p4", null);
        new PodcastManager().fetchEpisodes("p4");
        AppHost.mediaDecoder();
    }

    /** Accepts the Wi-Fi-only question the app asks on the (cellular) network. */
    private static boolean acceptCellular() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // It acts only on a dialog that is showing, so it can be called on every pass of a
        // host.until condition, and it returns true so it can be chained with &&.
        if (d != null && d.isShowing()) {
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return true;
    }

    private VPlayerActivity play(Episode episode) {
        return (VPlayerActivity) host.start(new Intent(App.appContext, VPlayerActivity.class).putExtra("episode", episode));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * "ep et e d" of each stats upload of this test (the stand-in outlives it). The start s is left
     * out: Robolectric's player reports 0 until a seek completes.
     */
    private static List<String> stats() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> s : AppHost.server().stats()) {
            // Matching on the token the app holds now picks out this test's records from
            // everything the server has kept.
            if (s.get("a").equals(PreferenceUtils.getAccessToken(App.appContext))) {
                out.add(s.get("ep") + " " + s.get("et") + " " + s.get("e") + " " + s.get("d"));
            }
        }
        return out;
    }

    private static int position() {
        // e42's position as stored, in milliseconds.
        return PlaybackPositionStore.getPosition("e42");
    }

    private void tap(Activity a) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // Down and up at the same point 50 ms apart, sent to the activity; 400 ms of clock then
        // lets the tap's delayed handling run.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 300, 0));
        host.run(400);
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // host.run(0) runs the work the click posted before the caller checks anything.
        host.run(0);
    }

    @Test
    public void videoEpisodePlaysFromAudioPlayerScreen() {
        signIn();
        AudioPlayerService.sendState();
        host.run(0);
        // A stored position of 2000 ms under the tag "tag-e42"; the video resumes from it, and
        // later records carry the same tag.
        EpisodeRepository.getInstance().savePlayPosition("e42", "tag-e42", 2000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AudioPlayerActivity.start(from, "e42", "p4", null);
        host.start(shadowOf(AppHost.app()).getNextStartedActivity());
        // Each pass accepts the cellular question if it is showing, then checks whether the audio
        // player's route has handed over to the video screen.
        host.until(() -> acceptCellular() && host.top() instanceof VPlayerActivity);
        VPlayerActivity v = (VPlayerActivity) host.top();
        // the close action reached the audio service, which stopped itself
        assertTrue(host.stopped(AudioPlayerService.class));
        assertEquals("Inside the lab (video)", text(v, R.id.tv_title));

        // from the stored 2 s, one second on
        host.run(1000);
        // The stored 2 s plus 1 s of playback shows as 00:03.
        assertEquals("00:03", text(v, R.id.tv_cur_time));
        assertEquals("-00:01", text(v, R.id.tv_left_time));
        SeekBar bar = v.findViewById(R.id.skb_progress);
        assertEquals(60, bar.getProgress());
        // headphones unplugged: paused, the watched time sent and the position kept
        AppHost.app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        host.run(0);
        VPlayer video = v.findViewById(R.id.vplayer);
        assertFalse(video.isPlaying());
        host.until(() -> stats().size() == 1);
        // One record after the noisy broadcast, carrying the episode, its tag and the 3 s reached.
        assertEquals("e42 tag-e42 3 5", stats().get(0));
        // Within 100 ms of 3000, the position reached when playback paused.
        assertEquals(3000, position(), 100);

        bar.setProgress(20);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        host.run(0);
        // The bar maps linearly to time: progress 60 matched 3000 ms above, and 20 gives 1000 ms.
        assertEquals(1000, video.getCurrentPosition());

        click(v, R.id.iv_like);
        // The like goes to the server asynchronously, so the test waits until the server records
        // it.
        host.until(() -> AppHost.server().likes(AppHost.USER, "e42"));
        v.findViewById(R.id.bt_share).performClick();
        Intent share = shadowOf(AppHost.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text names the podcast and the episode, and ends with the server's base URL
        // plus "share/e42".
        assertEquals("I love Science Hour | Inside the lab (video), let's play it!\n" + AppHost.server().baseUrl() + "share/e42",
                share.getStringExtra(Intent.EXTRA_TEXT));
        host.run(0);

        click(v, R.id.bt_menu);
        View menu = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.chromecast_menu).performClick();
        assertEquals("No chromecast device is found", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.like_menu).performClick();
        // The menu's like entry toggles the like off again, and the server record follows.
        host.until(() -> !AppHost.server().likes(AppHost.USER, "e42"));
        // never downloaded: the download starts (after the Wi-Fi question) and the icon follows it
        menu.findViewById(R.id.download_menu).performClick();
        acceptCellular();
        ImageView icon = v.findViewById(R.id.iv_download_menu);
        // The icon changes to the downloaded image only when the download finishes, so the test
        // waits on the drawable's resource id.
        host.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.player_icon_downloaded);
        assertEquals(State.SUCCESS, stored("e42").getState());
        click(v, R.id.iv_download_menu);
        // Once downloaded, tapping the icon only shows a toast.
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());

        // the controls hide after 8 s; a tap shows them, the next hides them
        View controls = v.findViewById(R.id.rl_vp_controller);
        host.run(8000);
        assertEquals(View.GONE, controls.getVisibility());
        tap(v);
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap(v);
        assertEquals(View.GONE, controls.getVisibility());

        click(v, R.id.play_pause);
        assertTrue(video.isPlaying());
        click(v, R.id.play_pause);
        assertFalse(video.isPlaying());
        // played to the end: recorded as played, and the next time starts from the beginning
        click(v, R.id.play_pause);
        // A third play/pause resumes playback, and the screen finishes on its own when the video
        // ends.
        host.until(v::isFinishing);
        assertTrue(stored("e42").getIs_played());
        assertTrue(stored("e42").isPlayedCompleted());
        // Playing to the end resets the stored position to 0.
        assertEquals(0, position());
    }

    @Test
    public void downloadedVideoPlaysItsFileAndKeepsItsPlaceInTheBackground() {
        signIn();
        List<DataSource> sources = new ArrayList<>();
        // Records every data source the player opens and gives each one 5000 ms of media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        // Allowing cellular up front lets the download start without the Wi-Fi question.
        PreferenceUtils.putBoolean(App.appContext, "allow_cellular", true);
        DownloaderService.enqueueDownload(App.appContext, "e42", false);
        host.until(() -> stored("e42").getState() == State.SUCCESS);
        // An ActivityController rather than host.start, so pause, stop, restart and resume can be
        // driven by hand.
        ActivityController<VPlayerActivity> screen = Robolectric.buildActivity(VPlayerActivity.class,
                new Intent(App.appContext, VPlayerActivity.class).putExtra("episode", stored("e42"))).setup();
        host.run(1500);
        // The first source opened is the downloaded file path, so a finished download is played
        // from disk.
        assertEquals(DataSource.toDataSource(stored("e42").getFileSavePath()), sources.get(0));
        VPlayer video = screen.get().findViewById(R.id.vplayer);
        int at = video.getCurrentPosition();
        // to the background: paused where it was, the watched time sent
        screen.pause().stop();
        assertFalse(video.isPlaying());
        assertEquals(at, position());
        host.until(() -> stats().size() == 1);
        assertEquals("e42 tag-e42 1 5", stats().get(0));
        // back again: it plays on, and unplugged headphones pause it
        screen.restart().resume();
        // Coming back resumes playback without any tap.
        assertTrue(video.isPlaying());
        AppHost.app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        host.run(0);
        assertFalse(video.isPlaying());
    }

    @Test
    public void playsWhenItsPodcastIsNotStored() {
        AppHost.signIn();
        AppHost.mediaDecoder();
        // Only signed in: p4 is not stored, and the episode comes straight from EpisodeManager.
        VPlayerActivity v = play(new EpisodeManager().fetchEpisode("e42", "p4"));
        host.run(1000);
        assertTrue(((VPlayer) v.findViewById(R.id.vplayer)).isPlaying());
    }

    @Test
    public void playerErrorsShowTheirMessage() {
        signIn();
        // Held in an array so the provider reads the current codes each time a player sets its
        // source; changing error[0] later affects only the second screen.
        int[] error = {MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
            // The error fires at 500 ms, inside the 1000 ms the test runs.
            info.scheduleErrorAtOffset(500, error[0], error[1]);
            return info;
        });
        Episode e42 = new EpisodeManager().fetchEpisode("e42", "p4");
        VPlayerActivity v = play(e42);
        host.run(1000);
        assertTrue(ShadowToast.showedToast("Cannot play this video: network or file error"));
        // An IO error shows its toast but leaves the screen open.
        assertFalse(v.isFinishing());
        // Back closes the first screen before the second one opens.
        v.onBackPressed();
        error[0] = MediaPlayer.MEDIA_ERROR_SERVER_DIED;
        play(e42);
        host.run(1000);
        // A server-died error shows the generic "Unknown error" message instead.
        assertTrue(ShadowToast.showedToast("Unknown error"));
    }
}
