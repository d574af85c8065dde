/*
 * Exercises the audio player, sleep timer and lock-screen screens against the playback service
 * prepared by PlayerAppTest, which supplies host, await, state, position, info, media and sources.
 * Each test starts playback either through the player screen or by sending commands to
 * AudioPlayerService. It then waits with await until state() reports an episode id and a state
 * number, drives the views, and asserts on both the screen and the service. host.run(ms) moves the
 * clock on, so timers, progress updates and episode ends happen within a test. The sync test also
 * reads the PlayingStats table and the server's recorded uploads to check how listening is
 * reported.
 */
package com.elrinix.app.podcast.ui.player;

import static com.elrinix.app.podcast.AppHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.bgservice.SyncTaskService;
import com.elrinix.app.podcast.event.PlayerBufferEvent;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.player.PlayerAppTest;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.pb.app.macmillan.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The player screens: the audio player, the sleep timer and the lock-screen player. */
public class AudioPlayerTest extends PlayerAppTest {

    /**
     * Opens the player the way the app does: start is called from a plain running activity with
     * the episode, podcast p1 and the queue e11, e12; nextStarted takes the resulting intent, and
     * 300 ms of clock lets the screen load.
     */
    private static Activity open(AppHost host, String episodeId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AudioPlayerActivity.start(from, episodeId, "p1", new String[]{"e11", "e12"});
        Activity player = host.start(nextStarted(AudioPlayerActivity.class));
        host.run(300);
        return player;
    }

    /**
     * Returns the text of the TextView with that id; every id passed in must be a TextView, or the
     * cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void playerScreenPlaysAndControlsTheEpisode() {
        AppHost host = host();
        AudioPlayerActivity player = (AudioPlayerActivity) open(host, "e11");
        // streaming over cellular is not allowed yet: the user allows it
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Playback starts only after the dialog's positive button; await then waits until the
        // service reports e11 with state 3.
        await(host, "e11:3");
        assertEquals("Morning Briefing", text(player, R.id.pdc_title_tv));
        assertEquals("Monday headlines", text(player, R.id.epi_title_tv));
        assertEquals("30", text(player, R.id.bt_back_step));
        ViewPager pager = player.findViewById(R.id.vp_top);
        pager.setCurrentItem(1);
        // The pager's second page switches the second indicator to its pressed icon; the check
        // compares the resource id the drawable was created from.
        assertEquals(R.mipmap.indicator_point_pressed,
                shadowOf(((ImageView) player.findViewById(R.id.iv_indicator2)).getDrawable()).getCreatedFromResId());

        player.findViewById(R.id.bt_play_pause).performClick();
        host.run(0);
        // One press on play/pause moves the service from state 3 to state 4.
        assertEquals("e11:4", state());
        SeekBar bar = player.findViewById(R.id.pb_progress);
        // the player reports the buffered part of the stream
        EventBus.getDefault().post(new PlayerBufferEvent(70));
        host.run(0);
        // The posted value 70 is shown unchanged as the bar's secondary progress.
        assertEquals(70, bar.getSecondaryProgress());
        bar.setProgress(60);
        // Setting the progress alone does not seek; the seek happens in onStopTrackingTouch, and
        // 60 lands on position 3 for this media.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(3, position(host));
        assertEquals("00:03", text(player, R.id.tv_cur_time));
        player.findViewById(R.id.bt_back_step).performClick();
        // Stepping back 30 from position 3 would go below zero, so the position stops at 0.
        assertEquals(0, position(host));

        player.findViewById(R.id.bt_speed).performClick();
        View speeds = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        ((android.view.ViewGroup) speeds.findViewById(R.id.speed_dialog_options)).getChildAt(4).performClick();
        host.run(0);
        assertEquals(4, info().getSpeedIndex());
        assertEquals("1.5x", text(player, R.id.bt_speed));

        // no cast device: the more menu says so
        player.findViewById(R.id.bt_more_menu).performClick();
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.chromecast_menu).performClick();
        assertTrue(ShadowToast.showedToast("No chromecast device is found"));

        host.run(0);
        player.findViewById(R.id.iv_share_menu).performClick();
        // Sharing goes through a chooser: the started intent wraps the share intent in
        // EXTRA_INTENT.
        Intent share = shadowOf(AppHost.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I love Morning Briefing | Monday headlines"));
        host.run(0);
        player.findViewById(R.id.bt_pdcinfo).performClick();
        // The podcast info button opens PodcastActivity; nextStarted takes that intent so the next
        // check sees a fresh one.
        nextStarted(PodcastActivity.class);
        host.run(0);
        player.findViewById(R.id.sleep_alarm).performClick();
        // The sleep alarm button opens SleepAlarmActivity, which host.run(0) returns as the front
        // screen.
        assertTrue(host.run(0) instanceof SleepAlarmActivity);

        // the end of e11: the screen follows the queue to e12
        AudioPlayerService.sendTogglePlayPause();
        // Toggling and then seeking to the end makes the service finish e11 and load the next
        // queued episode.
        AudioPlayerService.sendSeek(99);
        await(host, "e12:3");
        assertEquals("Tuesday headlines", text(player, R.id.epi_title_tv));
        // playback closed elsewhere: the player closes
        AudioPlayerService.sendClose();
        host.run(0);
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerScreenRefusesUnknownEpisodeAndNoNetwork() {
        AppHost host = host();
        // An id that matches no episode gives the "invalid param!" toast, and the screen finishes
        // within 500 ms.
        Activity player = open(host, "nope");
        host.run(500);
        assertTrue(ShadowToast.showedToast("invalid param!"));
        assertTrue(player.isFinishing());

        // A null active network means no connection: the screen stays open with a toast, and
        // nothing reaches the service, so info() is null.
        shadowOf(App.appContext.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        player = open(host, "e12");
        assertTrue(ShadowToast.showedToast("No network connection"));
        assertFalse(player.isFinishing());
        assertNull(info());
    }

    @Test
    public void sleepTimerRowsSetCancelAndCloseOnAlarm() throws Exception {
        AppHost host = host();
        AudioPlayerService.sendPlay("e11");
        await(host, "e11:3");
        ShadowAlarmManager alarms = shadowOf(App.appContext.getSystemService(AlarmManager.class));
        SleepAlarmActivity screen = (SleepAlarmActivity) host.start(new Intent(App.appContext, SleepAlarmActivity.class));
        ListView rows = screen.findViewById(R.id.rv_time_list);
        // Eight rows; row 4 is 30 minutes, and row 0 carries the checked icon before anything is
        // chosen.
        assertEquals(8, rows.getAdapter().getCount());
        assertEquals("30 minutes", row(rows, 4).get("name"));
        assertEquals(R.mipmap.iv_sleep_checked, row(rows, 0).get("checked"));

        rows.performItemClick(null, 4, 4);
        // The alarm time is absolute wall-clock time, so its distance from now must lie in (29,
        // 30] minutes to allow for the time between the click and this line.
        long due = alarms.getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(due > 29 * 60_000L && due <= 30 * 60_000L);
        screen = (SleepAlarmActivity) host.start(new Intent(App.appContext, SleepAlarmActivity.class));
        rows = screen.findViewById(R.id.rv_time_list);
        // Reopening the screen checks row 4, so the choice is kept; choosing row 0 then cancels
        // the alarm.
        assertEquals(R.mipmap.iv_sleep_checked, row(rows, 4).get("checked"));
        rows.performItemClick(null, 0, 0);
        assertNull(alarms.getNextScheduledAlarm());

        rows.performItemClick(null, 1, 1);
        // Sending the scheduled PendingIntent runs what the alarm would run; playback closes, and
        // state() then gives "null:0".
        alarms.getNextScheduledAlarm().operation.send();
        host.run(0);
        assertEquals("null:0", state());
    }

    @Test
    public void endOfEpisodeRowStopsPlaybackWhereOffGoesOn() {
        AppHost host = host();
        AudioPlayerService.sendPlaylist("e11", "p1", new String[]{"e11", "e12", "e13"});
        await(host, "e11:3");
        ListView rows = host.start(new Intent(App.appContext, SleepAlarmActivity.class)).findViewById(R.id.rv_time_list);
        assertEquals("End of episode", row(rows, 7).get("name"));
        // "End of episode", then "Off": autoplay goes on with e12
        rows.performItemClick(null, 7, 7);
        // With "Off" chosen after "End of episode", the end-of-episode stop is cleared, so
        // autoplay carries on with e12.
        rows.performItemClick(null, 0, 0);
        // 5500 ms moves the clock past the end of the current episode, so either the queue
        // advances or playback closes.
        host.run(5500);
        assertEquals("e12:3", state());
        // "End of episode": playback closes when e12 ends
        rows.performItemClick(null, 7, 7);
        host.run(5500);
        assertEquals("null:0", state());
        // Only e11 and e12 were loaded; playback closed before e13 was ever set as a source.
        assertEquals(2, sources.size());
    }

    /** Runs the sync task through the GCM stand-in until its service has stopped itself. */
    private static void sync(AppHost host) {
        SyncTaskService.scheduleSyncTask(App.appContext);
        host.run(0);
        // Waits until the service is gone, so every upload or refusal by the sync has finished
        // before the test checks anything.
        host.until(() -> host.service(SyncTaskService.class) == null);
    }

    @Test
    public void listenedSegmentsAreReportedBySyncOnceTheServerTakesThem() throws Exception {
        AppHost host = host();
        // The server keeps records across tests, so new uploads are read from this count onward.
        int sent = AppHost.server().stats().size();
        Activity player = open(host, "e11");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(host, "e11:3");
        // two segments: play to pause, play to stop
        host.run(1500);
        player.findViewById(R.id.bt_play_pause).performClick();
        host.run(0);
        assertEquals("e11:4", state());
        player.findViewById(R.id.bt_play_pause).performClick();
        host.run(1500);
        AudioPlayerService.sendClose();
        host.run(0);
        // One PlayingStats row per segment: two after the play-pause-play-close sequence.
        assertEquals(2, App.getDbUtils().findAll(Selector.from(PlayingStats.class)).size());

        // the server refuses the token: the rows stay for the next run
        PreferenceUtils.putString(App.appContext, "access_token", "refused");
        // With the refresh token emptied as well, the sync leaves both rows in place and the
        // server gets nothing new.
        PreferenceUtils.putString(App.appContext, "refresh_token", "");
        sync(host);
        assertEquals(2, App.getDbUtils().findAll(Selector.from(PlayingStats.class)).size());
        assertEquals(sent, AppHost.server().stats().size());

        AppHost.signIn();
        sync(host);
        // After signing in, the rows are deleted only once the server has taken them.
        assertTrue(App.getDbUtils().findAll(Selector.from(PlayingStats.class)).isEmpty());
        List<Map<String, String>> recs = AppHost.server().stats().subList(sent, sent + 2);
        // The two new records in upload order, each reduced to its ep, s, e, t and d fields so
        // that one string compares both.
        assertEquals("e11 0 1 1 5|e11 1 3 2 5", recs.stream().map(r -> String.join(" ",
                r.get("ep"), r.get("s"), r.get("e"), r.get("t"), r.get("d"))).collect(Collectors.joining("|")));
    }

    private static Map<?, ?> row(ListView rows, int i) {
        // Sleep timer rows are maps with "name" and "checked" entries.
        return (Map<?, ?>) rows.getAdapter().getItem(i);
    }

    @Test
    public void lockScreenPlayerFollowsAndControlsPlayback() {
        AppHost host = host();
        // long media: the lock screen's animations move the clock on by seconds
        media(60_000);
        AudioPlayerService.sendPlay("e12");
        await(host, "e12:3");
        AboveKeyguardActivity lock = (AboveKeyguardActivity) host.start(new Intent(App.appContext, AboveKeyguardActivity.class)
                .putExtra("episode", info().getEpisode()));
        host.run(0);
        assertEquals("Tuesday headlines", text(lock, R.id.tv_epi_title));
        // The clock line starts with two-digit hours and minutes.
        assertTrue(text(lock, R.id.tvTime).matches("\\d\\d:\\d\\d.*"));
        assertFalse(text(lock, R.id.tvDate).isEmpty());
        assertEquals("30", text(lock, R.id.bt_forward_step));

        lock.findViewById(R.id.bt_play_pause).performClick();
        host.run(0);
        // Its play/pause button controls the same service: 3 to 4 and back to 3.
        assertEquals("e12:4", state());
        lock.findViewById(R.id.bt_play_pause).performClick();
        host.run(0);
        assertEquals("e12:3", state());
        host.run(1000);
        // After 1 s of playback, the elapsed time has moved off 00:00.
        assertFalse(text(lock, R.id.tv_cur_time).equals("00:00"));

        // a long sideways drag dismisses it
        View root = lock.findViewById(R.id.rootDraggableView);
        long t = SystemClock.uptimeMillis();
        // Down at x 10, move to 200, up at 900 on the same y within 20 ms: a horizontal drag long
        // enough to dismiss the screen.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 900, 400, 0));
        assertTrue(lock.isFinishing());
    }
}
