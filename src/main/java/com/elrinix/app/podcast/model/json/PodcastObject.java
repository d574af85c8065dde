/*
 * Unwraps the single podcast object; getPodcast returns null when the body has no podcast key.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Podcast;

/**
 * Body of podcasts/{podcast_id}: {"podcast": {...}}.
 */
public class PodcastObject {
    private Podcast podcast;

    public Podcast getPodcast() {
        return podcast;
    }
}
