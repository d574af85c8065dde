/*
 * Immutable event with one flag, whether the player is buffering, read through isBuffering.
 */
package com.elrinix.app.podcast.event;

public class PlayStateEvent {
    private final boolean buffering;

    public PlayStateEvent(boolean buffering) {
        this.buffering = buffering;
    }

    public boolean isBuffering() {
        return buffering;
    }
}
