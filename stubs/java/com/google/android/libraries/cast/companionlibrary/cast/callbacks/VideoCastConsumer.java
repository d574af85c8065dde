// Stand-in for the Cast Companion Library's VideoCastConsumer (not served here), written for this app.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;

/**
 * Callbacks from VideoCastManager (the ones this app overrides).
 */
public interface VideoCastConsumer {

    void onFailed(int resourceId, int statusCode);

    void onMediaQueueOperationResult(int operationId, int statusCode);

    void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched);

    void onConnectivityRecovered();

    void onApplicationDisconnected(int errorCode);

    void onCastAvailabilityChanged(boolean castPresent);

    void onDisconnected();

    void onConnectionSuspended(int cause);

    void onUiVisibilityChanged(boolean visible);

    void onCastDeviceDetected(MediaRouter.RouteInfo info);

    void onRemoteMediaPlayerMetadataUpdated();
}
