// Stand-in for the Google Cast SDK's ApplicationMetadata (play-services-cast, not served here), written for this app.
package com.google.android.gms.cast;

/**
 * Describes the receiver application a cast session connected to. Only passed to
 * VideoCastConsumer.onApplicationConnected; the app reads nothing from it.
 */
public class ApplicationMetadata {
}
