// Stand-in for the Google Cast SDK's MediaQueueItem (play-services-cast, not served here), written for this app.
package com.google.android.gms.cast;

/**
 * One entry of a queue loaded on a cast device; the stand-in accepts its settings and ignores
 * them.
 */
public class MediaQueueItem {
    public static class Builder {
        private final MediaQueueItem item = new MediaQueueItem();

        public Builder(MediaInfo media) {
        }

        public Builder setAutoplay(boolean autoplay) {
            return this;
        }

        /** Seconds before the end of the previous item at which this one starts loading. */
        public Builder setPreloadTime(double preloadTime) {
            return this;
        }

        public MediaQueueItem build() {
            return item;
        }
    }
}
