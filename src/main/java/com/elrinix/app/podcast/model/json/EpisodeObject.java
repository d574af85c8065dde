/*
 * Unwraps the single episode object; getEpisode returns null when the body has no episode key.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Episode;

/**
 * Body of episodes/{episode_id}: {"episode": {...}}.
 */
public class EpisodeObject {
    private Episode episode;

    public Episode getEpisode() {
        return episode;
    }
}
