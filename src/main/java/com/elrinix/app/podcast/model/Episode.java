package com.elrinix.app.podcast.model;

import com.lidroid.xutils.http.HttpHandler;

import java.io.Serializable;

/**
 * Table "Episode" and the episode JSON of the API. Column and JSON names are the field names.
 * The server fills the content fields; state, fileLength, progress, fileSavePath, fileName,
 * downloadAt, is_played, play_timestamp, playedCompleted and updateAt are local only.
 */
public class Episode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String id_tag;
    private String podcast_id;
    private String podcast_id_tag;
    private String title;
    private String logo;
    private String media_url;
    /** "audio", "pdf", anything else is played as video */
    private String media_type;
    private String share_link;
    private int comments_count;
    /** seconds since the epoch, as text so it sorts like the server sends it */
    private String publish_time;
    private int is_like;
    private int liked_count;
    private long like_timestamp;

    // download state, stored through HttpHandlerStateConverter; NULL = never queued
    private HttpHandler.State state = HttpHandler.State.NULL;
    private long fileLength;
    private long progress;
    private String fileSavePath;
    private String fileName;
    private long downloadAt;

    // playback history
    private boolean is_played;
    private long play_timestamp;
    private boolean playedCompleted;
    /** ms when the row was last written from the server */
    private long updateAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_tag() {
        return id_tag;
    }

    public String getPodcast_id() {
        return podcast_id;
    }

    public void setPodcast_id(String podcast_id) {
        this.podcast_id = podcast_id;
    }

    public String getPodcast_id_tag() {
        return podcast_id_tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getShare_link() {
        return share_link;
    }

    public int getComments_count() {
        return comments_count;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public void setLiked_count(int liked_count) {
        this.liked_count = liked_count;
    }

    public long getLike_timestamp() {
        return like_timestamp;
    }

    public void setLike_timestamp(long like_timestamp) {
        this.like_timestamp = like_timestamp;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloadAt(long downloadAt) {
        this.downloadAt = downloadAt;
    }

    public boolean getIs_played() {
        return is_played;
    }

    public void setIs_played(boolean is_played) {
        this.is_played = is_played;
    }

    public void setPlay_timestamp(long play_timestamp) {
        this.play_timestamp = play_timestamp;
    }

    public boolean isPlayedCompleted() {
        return playedCompleted;
    }

    public void setPlayedCompleted(boolean playedCompleted) {
        this.playedCompleted = playedCompleted;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    /**
     * Copies the local-only columns (download, history) of a stored row onto this episode, so a
     * refresh from the server does not reset them.
     */
    public void keepLocalState(Episode stored) {
        if (stored == null) {
            return;
        }
        state = stored.state;
        fileLength = stored.fileLength;
        progress = stored.progress;
        fileSavePath = stored.fileSavePath;
        fileName = stored.fileName;
        downloadAt = stored.downloadAt;
        is_played = stored.is_played;
        play_timestamp = stored.play_timestamp;
        playedCompleted = stored.playedCompleted;
    }

    @Override
    public String toString() {
        return "Episode{id=" + id + ", podcast_id=" + podcast_id + ", title=" + title
                + ", media_type=" + media_type + ", state=" + state
                + ", progress=" + progress + "/" + fileLength
                + ", is_like=" + is_like + ", is_played=" + is_played + "}";
    }
}
