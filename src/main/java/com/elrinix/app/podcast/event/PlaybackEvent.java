package com.elrinix.app.podcast.event;

/**
 * Playback progress: progress 0-100, position and duration in seconds, seekable <= 0 when the
 * media cannot be sought.
 */
public class PlaybackEvent {
    private final int progress;
    private final int position;
    private final int duration;
    private final int seekable;

    public PlaybackEvent(int progress, int position, int duration, int seekable) {
        this.progress = progress;
        this.position = position;
        this.duration = duration;
        this.seekable = seekable;
    }

    public int getProgress() {
        return progress;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public int getSeekable() {
        return seekable;
    }
}
