package com.elrinix.app.podcast.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A home page category with its podcasts (element of HomePageResult.categories). The name
 * "no-folder" marks a home page without category headers.
 */
public class Category {
    private String id;
    private String name;
    private List<Podcast> podcasts;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Never null.
     */
    public List<Podcast> getPodcasts() {
        if (podcasts == null) {
            podcasts = new ArrayList<>();
        }
        return podcasts;
    }

    @Override
    public String toString() {
        return "Category{id=" + id + ", name=" + name + ", podcasts=" + getPodcasts().size() + "}";
    }
}
