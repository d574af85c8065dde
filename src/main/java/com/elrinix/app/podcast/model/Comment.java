package com.elrinix.app.podcast.model;

/**
 * An episode comment (element of the episodeComments list). created_at is in seconds.
 */
public class Comment {
    private String user_name;
    private String content;
    private long created_at;

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_at() {
        return created_at;
    }
}
