/*
 * Immutable: the single value is fixed in the constructor and only read back through
 * getBufferedProgress.
 */
package com.elrinix.app.podcast.event;

/**
 * Buffered part of the media, 0-100.
 */
public class PlayerBufferEvent {
    private final int bufferedProgress;

    public PlayerBufferEvent(int bufferedProgress) {
        this.bufferedProgress = bufferedProgress;
    }

    public int getBufferedProgress() {
        return bufferedProgress;
    }
}
