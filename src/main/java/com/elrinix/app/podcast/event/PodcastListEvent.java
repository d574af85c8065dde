package com.elrinix.app.podcast.event;

/**
 * The stored episode list of the podcast changed.
 */
public class PodcastListEvent {
    private final String podcastId;

    public PodcastListEvent(String podcastId) {
        this.podcastId = podcastId;
    }

    public String getPodcastId() {
        return podcastId;
    }
}
