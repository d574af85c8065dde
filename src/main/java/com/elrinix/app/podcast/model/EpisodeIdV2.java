package com.elrinix.app.podcast.model;

/**
 * Table "EpisodeIdV2": one row per episode id of a podcast's id list
 * (podcasts/{podcast_id}/episodeIdListV2), with its like count.
 */
public class EpisodeIdV2 {
    private String id;
    private int liked_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLikedCount() {
        return liked_count;
    }

    public void setLikedCount(int likedCount) {
        this.liked_count = likedCount;
    }
}
