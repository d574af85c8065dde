// Stand-in for the Google Cast SDK's MediaMetadata (play-services-cast, not served here), written for this app.
package com.google.android.gms.cast;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain data holder: the media type and the string values put under metadata keys.
 */
public class MediaMetadata {
    public static final int MEDIA_TYPE_GENERIC = 0;

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    private final int mediaType;
    private final Map<String, String> values = new HashMap<>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }
}
