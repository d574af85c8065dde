package com.elrinix.app.podcast.model.json;

/**
 * Body of the calls that only report an outcome (forget password, like, follow, create comment).
 */
public class CommonBean {
}
