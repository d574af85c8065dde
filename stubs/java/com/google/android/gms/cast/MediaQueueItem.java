// Stand-in for the Google Cast SDK's MediaQueueItem (play-services-cast, not served here), written for this app.
package com.google.android.gms.cast;

/**
 * Plain data holder: one entry of a queue loaded on a cast device.
 */
public class MediaQueueItem {
    private final MediaInfo media;
    private boolean autoplay;
    private double preloadTime;

    MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    public static class Builder {
        private final MediaQueueItem item;

        public Builder(MediaInfo media) {
            item = new MediaQueueItem(media);
        }

        public Builder setAutoplay(boolean autoplay) {
            item.autoplay = autoplay;
            return this;
        }

        /** Seconds before the end of the previous item at which this one starts loading. */
        public Builder setPreloadTime(double preloadTime) {
            item.preloadTime = preloadTime;
            return this;
        }

        public MediaQueueItem build() {
            return item;
        }
    }
}
