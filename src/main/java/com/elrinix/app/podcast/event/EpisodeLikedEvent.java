/*
 * Immutable wrapper around one Episode, set at construction and read back through getEpisode.
 */
package com.elrinix.app.podcast.event;

import com.elrinix.app.podcast.model.Episode;

public class EpisodeLikedEvent {
    private final Episode episode;

    public EpisodeLikedEvent(Episode episode) {
        this.episode = episode;
    }

    public Episode getEpisode() {
        return episode;
    }
}
