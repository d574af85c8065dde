package com.elrinix.app.podcast.model;

/**
 * One listened segment of an episode (table "PlayingStats"); times in seconds. Rows are kept
 * until SyncManager.reportStats sends them.
 */
public class PlayingStats {
    /** auto-increment key */
    private int id;
    private String episode_id;
    private String episode_id_tag;
    private int start_at;
    private int end_at;
    private int play_time;
    private int duration;

    public PlayingStats() {
    }

    public PlayingStats(PlayingStats other) {
        this.episode_id = other.episode_id;
        this.episode_id_tag = other.episode_id_tag;
        this.start_at = other.start_at;
        this.end_at = other.end_at;
        this.play_time = other.play_time;
        this.duration = other.duration;
    }

    /**
     * Starts a new segment for the episode.
     */
    public void init(Episode episode) {
        episode_id = episode.getId();
        episode_id_tag = episode.getId_tag();
        start_at = 0;
        end_at = 0;
        play_time = 0;
        duration = 0;
    }

    public int getId() {
        return id;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public String getEpisode_id_tag() {
        return episode_id_tag;
    }

    public void setEpisode_id_tag(String episode_id_tag) {
        this.episode_id_tag = episode_id_tag;
    }

    public int getStart_at() {
        return start_at;
    }

    public void setStart_at(int start_at) {
        this.start_at = start_at;
    }

    public int getEnd_at() {
        return end_at;
    }

    /**
     * Also sets play_time to the length of the segment (0 when the end is before the start).
     */
    public void setEnd_at(int end_at) {
        this.end_at = end_at;
        this.play_time = Math.max(0, end_at - start_at);
    }

    public int getPlay_time() {
        return play_time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "PlayingStats{episode_id=" + episode_id + ", start_at=" + start_at
                + ", end_at=" + end_at + ", play_time=" + play_time + ", duration=" + duration + "}";
    }
}
