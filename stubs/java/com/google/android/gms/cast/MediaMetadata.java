// Stand-in for the Google Cast SDK's MediaMetadata (play-services-cast, not served here), written for this app.
package com.google.android.gms.cast;

/**
 * Metadata of cast media; the stand-in accepts the media type and the values and ignores them.
 */
public class MediaMetadata {
    public static final int MEDIA_TYPE_GENERIC = 0;

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    public MediaMetadata(int mediaType) {
    }

    public void putString(String key, String value) {
    }
}
