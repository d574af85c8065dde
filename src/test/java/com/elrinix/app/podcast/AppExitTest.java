/*
 * Checks that App.exitApp ends a running session: with an episode playing and a screen open, one
 * looper pass leaves the player state at "null:0", finishes the screen and stops the downloader
 * service.
 */
package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.player.PlayerAppTest;
import com.elrinix.app.podcast.ui.player.SleepAlarmActivity;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;

import org.junit.Test;

public class AppExitTest extends PlayerAppTest {

    @Test
    public void exitStopsPlaybackAndDownloadsAndFinishesScreens() {
        AppHost host = host();
        AudioPlayerService.sendPlay("e11");
        await(host, "e11:3");
        Activity screen = host.start(new Intent(App.appContext, SleepAlarmActivity.class));

        ((App) AppHost.app()).exitApp();
        // run(0) still makes one 50 ms step and then drains the main looper, so the work exitApp
        // posted has run before the checks.
        host.run(0);
        assertEquals("null:0", state());
        assertTrue(screen.isFinishing());
        // getNextStoppedService reads Robolectric's record of stopService calls, so this checks
        // the stop request, not that the service was destroyed.
        assertEquals(DownloaderService.class.getName(),
                shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());

        // the Cast stand-in finds no device to load a queue on
        assertThrows(NoConnectionException.class, () -> ((App) AppHost.app()).loadMediaQueue(new MediaQueueItem[0], 0));
    }
}
