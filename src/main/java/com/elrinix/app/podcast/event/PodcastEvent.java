/*
 * Immutable wrapper holding the refreshed Podcast given at construction, returned unchanged by
 * getPodcast.
 */
package com.elrinix.app.podcast.event;

import com.elrinix.app.podcast.model.Podcast;

/**
 * The podcast's row was refreshed.
 */
public class PodcastEvent {
    private final Podcast podcast;

    public PodcastEvent(Podcast podcast) {
        this.podcast = podcast;
    }

    public Podcast getPodcast() {
        return podcast;
    }
}
