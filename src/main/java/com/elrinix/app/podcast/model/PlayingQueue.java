package com.elrinix.app.podcast.model;

/**
 * One entry of the last saved play queue (table "PlayingQueue"), written by
 * data.EpisodeRepository.saveQueue.
 */
public class PlayingQueue {
    /** episode id */
    private String id;
    private String podcastId;
    private boolean playing;
    private int queue_order;

    public PlayingQueue() {
    }

    public PlayingQueue(String id, String podcastId, boolean playing, int queueOrder) {
        this.id = id;
        this.podcastId = podcastId;
        this.playing = playing;
        this.queue_order = queueOrder;
    }

    public String getId() {
        return id;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public boolean isPlaying() {
        return playing;
    }
}
