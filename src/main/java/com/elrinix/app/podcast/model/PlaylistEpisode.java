package com.elrinix.app.podcast.model;

/**
 * Table "PlaylistEpisode". Only dropped when the account changes (AppUtils.clearAllCache); no code reads or
 * writes its rows.
 */
public class PlaylistEpisode {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
