/*
 * Immutable pair of an episode id and an int progress value for that episode, both fixed at
 * construction.
 */
package com.elrinix.app.podcast.event;

public class ProgressEvent {
    private final String episodeId;
    private final int progress;

    public ProgressEvent(String episodeId, int progress) {
        this.episodeId = episodeId;
        this.progress = progress;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public int getProgress() {
        return progress;
    }
}
