// Stand-in for the Cast Companion Library's VideoCastManager (not served here), written for this app.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import org.json.JSONObject;

/**
 * A cast manager that finds no cast device: it is never connected, no route is available and no
 * remote media is loaded. Calls that need a device throw NoConnectionException; the rest do
 * nothing, so consumers are never called back.
 */
public class VideoCastManager {
    private static VideoCastManager instance;

    private VideoCastManager() {
    }

    public static synchronized VideoCastManager initialize(Context context, CastConfiguration config) {
        if (instance == null) {
            instance = new VideoCastManager();
        }
        return instance;
    }

    /** Returns the manager made by initialize; made on first use if initialize has not run. */
    public static synchronized VideoCastManager getInstance() {
        if (instance == null) {
            instance = new VideoCastManager();
        }
        return instance;
    }

    public void addVideoCastConsumer(VideoCastConsumer consumer) {
    }

    public void removeVideoCastConsumer(VideoCastConsumer consumer) {
    }

    public void addMediaRouterButton(MediaRouteButton button) {
    }

    public void incrementUiCounter() {
    }

    public void decrementUiCounter() {
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isAnyRouteAvailable() {
        return false;
    }

    /** Throws, as there is never a connected device. */
    public void checkConnectivity() throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        return false;
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        return null;
    }

    public void onTargetActivityInvoked(Context context) throws TransientNetworkDisconnectionException, NoConnectionException {
    }

    public void startVideoCastControllerActivity(Context context, MediaInfo mediaInfo, int position, boolean shouldStart) {
    }

    public void setActiveTrackIds(long[] trackIds) {
    }

    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }
}
