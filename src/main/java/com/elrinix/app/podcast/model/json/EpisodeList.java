/*
 * Gson fills episodes from the episode list body; a missing array becomes an empty list that is
 * kept, so later calls return that same list.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Episode;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of podcasts/{podcast_id}/episodes: {"episodes": [...]}.
 */
public class EpisodeList {
    private List<Episode> episodes;

    /**
     * Never null.
     */
    public List<Episode> getEpisodes() {
        if (episodes == null) {
            episodes = new ArrayList<>();
        }
        return episodes;
    }
}
