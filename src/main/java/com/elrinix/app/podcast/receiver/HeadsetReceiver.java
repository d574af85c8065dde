package com.elrinix.app.podcast.receiver;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.elrinix.app.podcast.player.AudioPlayerService;

/**
 * Pauses playback when a wired headset is unplugged or a Bluetooth headset disconnects.
 * AudioPlayerService registers it for both actions while it runs.
 */
public class HeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // ACTION_HEADSET_PLUG is sticky: the copy replayed on registration is the current state,
        // not an unplug, so it is skipped.
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            if (!isInitialStickyBroadcast() && intent.getIntExtra("state", -1) == 0) {
                Logger.i("headset unplugged, pause");
                AudioPlayerService.sendPlayPause();
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                Logger.i("bluetooth headset disconnected, pause");
                AudioPlayerService.sendPlayPause();
            }
        }
    }
}
