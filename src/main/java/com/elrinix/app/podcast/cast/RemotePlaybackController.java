package com.elrinix.app.podcast.cast;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.orhanobut.logger.Logger;

/**
 * Controls the playback on the cast device through the VideoCastManager. Each call first checks
 * the connection, so without a connected device it throws NoConnectionException (the callers
 * catch it). The manager offers no stop or pause call here, so the check is all a call does.
 */
public class RemotePlaybackController {

    private static RemotePlaybackController instance;

    private RemotePlaybackController() {
    }

    public static synchronized RemotePlaybackController getInstance() {
        if (instance == null) {
            instance = new RemotePlaybackController();
        }
        return instance;
    }

    /**
     * Called before another queue is loaded on the device.
     */
    public void stop() throws TransientNetworkDisconnectionException, NoConnectionException {
        Logger.i("remote playback: stop");
        VideoCastManager.getInstance().checkConnectivity();
    }

    /**
     * Called before the video player loads its episode on the device.
     */
    public void pausePlayback() throws TransientNetworkDisconnectionException, NoConnectionException {
        Logger.i("remote playback: pause");
        VideoCastManager.getInstance().checkConnectivity();
    }
}
