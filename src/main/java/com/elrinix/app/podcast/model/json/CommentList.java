/*
 * Gson fills comments from the episodeComments body; getComments swaps a missing array for a kept
 * empty list, so callers can loop without checking.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of episodeComments: {"comments": [...]}, newest first.
 */
public class CommentList {
    private List<Comment> comments;

    /**
     * Never null.
     */
    public List<Comment> getComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        return comments;
    }
}
