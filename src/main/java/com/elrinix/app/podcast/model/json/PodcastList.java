package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Podcast;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the podcast list calls: {"podcasts": [...]}.
 */
public class PodcastList {
    private List<Podcast> podcasts;

    /**
     * Never null.
     */
    public List<Podcast> getPodcasts() {
        if (podcasts == null) {
            podcasts = new ArrayList<>();
        }
        return podcasts;
    }
}
