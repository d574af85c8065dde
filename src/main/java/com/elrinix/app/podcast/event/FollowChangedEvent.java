/*
 * Immutable wrapper around one Podcast, set at construction and read back through getPodcast.
 */
package com.elrinix.app.podcast.event;

import com.elrinix.app.podcast.model.Podcast;

public class FollowChangedEvent {
    private final Podcast podcast;

    public FollowChangedEvent(Podcast podcast) {
        this.podcast = podcast;
    }

    public Podcast getPodcast() {
        return podcast;
    }
}
