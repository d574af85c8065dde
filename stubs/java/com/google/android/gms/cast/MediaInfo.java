// Stand-in for the Google Cast SDK's MediaInfo (play-services-cast, not served here), written for this app.
package com.google.android.gms.cast;

import org.json.JSONObject;

/**
 * The media sent to a cast device. The stand-in keeps the custom data; the other settings are
 * accepted and ignored.
 */
public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private JSONObject customData;

    public JSONObject getCustomData() {
        return customData;
    }

    public static class Builder {
        private final MediaInfo mediaInfo = new MediaInfo();

        public Builder(String contentId) {
        }

        public Builder setContentType(String contentType) {
            return this;
        }

        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            mediaInfo.customData = customData;
            return this;
        }

        public MediaInfo build() {
            return mediaInfo;
        }
    }
}
