/*
 * Gson fills episodes from the id list body; each entry keeps only id and like count, because
 * EpisodeIdV2 has no podcast_id field.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.EpisodeIdV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of podcasts/{podcast_id}/episodeIdListV2: {"episodes": [{"id", "podcast_id",
 * "liked_count"}, ...]}.
 */
public class EpisodeIdList {
    private List<EpisodeIdV2> episodes;

    /**
     * Never null.
     */
    public List<EpisodeIdV2> getEpisodes() {
        if (episodes == null) {
            episodes = new ArrayList<>();
        }
        return episodes;
    }
}
