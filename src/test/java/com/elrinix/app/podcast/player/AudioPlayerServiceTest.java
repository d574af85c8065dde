/*
 * Drives the player service from outside the app's own screens and checks the state each input
 * leaves in the last PlayerInfo. The inputs are system broadcasts for headset, Bluetooth, screen
 * and car connection, hardware media keys, and the home-screen widget's buttons. Each test builds
 * its app with host() and starts or restores playback. It then alternates sending an input and
 * running the looper with host.run before reading state(), since the service only reacts while the
 * looper runs.
 */
package com.elrinix.app.podcast.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.session.MediaButtonReceiver;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.data.EpisodeRepository;
import com.elrinix.app.podcast.ui.player.AboveKeyguardActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.pb.app.macmillan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;

/** The service's commands and receivers, and the widget. */
public class AudioPlayerServiceTest extends PlayerAppTest {

    /**
     * Reads the text of the TextView with the given id anywhere under view; used for both the
     * lock-screen window and the widget's rendered views.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Sent through the application context as an ordinary broadcast, so receivers registered in
     * the manifest and at run time both see it, unlike the local close broadcast further down.
     */
    private static void broadcast(Intent intent) {
        App.appContext.sendBroadcast(intent);
    }

    /** A media key as the system hands it to the manifest's media button receiver. */
    private static void mediaKey(int code) {
        // The intent is addressed explicitly to MediaButtonReceiver and carries only a key-down
        // event, which is enough for the receiver to act.
        broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(App.appContext, MediaButtonReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
    }

    @Test
    public void receiversAndMediaButtonsControlPlayback() {
        AppHost host = host();
        // long media: the lock screen's animations move the clock on by seconds
        media(60_000);
        AudioPlayerService.sendPlay("e11");
        // 300 ms of looper time lets the player load and reach 3, the state it then returns to
        // after each resume.
        host.run(300);
        assertEquals("e11:3", state());

        // Plugging a headset in (state 1) leaves playback running; unplugging it (state 0) moves
        // it to 4, the paused state, and the headset hook key then resumes.
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        host.run(0);
        assertEquals("e11:3", state());
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        host.run(0);
        assertEquals("e11:4", state());
        mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        host.run(0);
        assertEquals("e11:3", state());
        // A Bluetooth headset disconnect pauses just as an unplugged wire does, and a play key
        // resumes.
        broadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        host.run(0);
        assertEquals("e11:4", state());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        host.run(0);
        assertEquals("e11:3", state());

        // the screen turned on while playing: the lock-screen player shows the episode
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // host.run hands back the activity the broadcast started, here the lock-screen player,
        // whose window shows the title of e11.
        AboveKeyguardActivity lock = (AboveKeyguardActivity) host.run(0);
        assertEquals("Monday headlines", text(lock.getWindow().getDecorView(), R.id.tv_epi_title));
        assertEquals("e11:3", state());

        // Only a car connecting stops playback: the disconnected status leaves e11 playing, while
        // the connected one ends it and finishes the lock-screen activity.
        broadcast(new Intent("com.google.android.gms.car.media.STATUS").putExtra("media_connection_status", "media_disconnected"));
        host.run(0);
        assertEquals("e11:3", state());
        broadcast(new Intent("com.google.android.gms.car.media.STATUS").putExtra("media_connection_status", "media_connected"));
        host.run(0);
        assertEquals("null:0", state());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void widgetRestoresLastQueueAndFollowsState() {
        AppHost host = host();
        // what an earlier run left: e12 was playing in the queue e11, e12, e13
        EpisodeRepository.getInstance().saveQueue(Arrays.asList("e11", "e12", "e13"), "p1", "e12");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(App.appContext));
        // The widget is rendered from PlayerWidgetProvider with the player_widget layout; with
        // nothing playing, its play button restores the saved queue and starts e12.
        int id = widgets.createWidget(PlayerWidgetProvider.class, R.layout.player_widget);
        View widget = widgets.getViewFor(id);

        widget.findViewById(R.id.btn_play_pause).performClick();
        // Waits for the state rather than running a fixed time, because loading from the server
        // takes real time.
        await(host, "e12:3");
        // 1.5 s of playback moves the progress bar above zero; the view is fetched again before
        // reading so the checks see the widget as last updated.
        host.run(1500);
        widget = widgets.getViewFor(id);
        assertEquals("Tuesday headlines", text(widget, R.id.tv_player_widget_title));
        assertEquals("Morning Briefing", text(widget, R.id.tv_player_widget_pdc_title));
        assertEquals("30", text(widget, R.id.tv_seek1_step));
        assertTrue(((android.widget.ProgressBar) widget.findViewById(R.id.widget_pb_bar)).getProgress() > 0);
        widget.findViewById(R.id.btn_play_pause).performClick();
        host.run(0);
        assertEquals("e12:4", state());
        // Paused near 1.5 s, a forward step of 30 s passes the end of the 5 s media, so the
        // position reads 5.
        widget.findViewById(R.id.btn_seek_forward).performClick();
        assertEquals(5, position(host));

        // a tap opens the player on the widget's episode
        widget.findViewById(R.id.player_widget_root).performClick();
        AudioPlayerActivity player = (AudioPlayerActivity) host.run(1000);
        assertEquals("e12", player.getIntent().getStringExtra("episode_id"));

        // the close broadcast ends playback; the widget is emptied
        LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new Intent("com.pb.app.macmillan.audioplayer.close"));
        host.run(0);
        assertEquals("null:0", state());
        assertEquals("", text(widgets.getViewFor(id), R.id.tv_player_widget_title));
        // a seek that reaches the service after a close, before it is destroyed, does nothing
        AudioPlayerService.sendClose();
        AudioPlayerService.sendSeek(50);
        host.run(0);
        assertEquals("null:0", state());
    }
}
