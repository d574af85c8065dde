package com.elrinix.app.podcast.model.json;

/**
 * The "data" entry of a push message, e.g. {"action": "newEpisode", "title": "...",
 * "episode_id": "...", "episode_id_tag": "...", "podcast_id": "...", "podcast_id_tag": "..."}.
 * Actions: "newEpisode", "new_comment_received".
 */
public class PushNotificationData {
    private String action;
    private String title;
    private String episode_id;
    private String episode_id_tag;
    private String podcast_id;
    private String podcast_id_tag;

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getEpisodeId() {
        return episode_id;
    }

    public String getEpisodeIdTag() {
        return episode_id_tag;
    }

    public String getPodcastId() {
        return podcast_id;
    }

    public String getPodcastIdTag() {
        return podcast_id_tag;
    }
}
