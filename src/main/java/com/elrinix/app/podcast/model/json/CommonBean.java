package com.elrinix.app.podcast.model.json;

/**
 * Body of the calls that only report an outcome (forget password, like, follow, create comment).
 */
public class CommonBean {
    private String message;
    private String error;

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}
