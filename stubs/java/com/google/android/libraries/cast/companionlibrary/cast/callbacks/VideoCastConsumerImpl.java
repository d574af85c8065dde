// Stand-in for the Cast Companion Library's VideoCastConsumerImpl (not served here), written for this app.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;

/**
 * VideoCastConsumer with empty callbacks, to override only the ones needed.
 */
public class VideoCastConsumerImpl implements VideoCastConsumer {

    @Override
    public void onFailed(int resourceId, int statusCode) {
    }

    @Override
    public void onMediaQueueOperationResult(int operationId, int statusCode) {
    }

    @Override
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    @Override
    public void onConnectivityRecovered() {
    }

    @Override
    public void onApplicationDisconnected(int errorCode) {
    }

    @Override
    public void onCastAvailabilityChanged(boolean castPresent) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onUiVisibilityChanged(boolean visible) {
    }

    @Override
    public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
    }

    @Override
    public void onRemoteMediaPlayerMetadataUpdated() {
    }
}
