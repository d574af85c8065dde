package com.elrinix.app.podcast.model;

/**
 * Table "EpisodeOrderAsc". Only dropped when the account changes (AppUtils.clearAllCache); no code reads or
 * writes its rows.
 */
public class EpisodeOrderAsc {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
