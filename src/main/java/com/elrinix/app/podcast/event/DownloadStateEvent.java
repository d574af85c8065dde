/*
 * Immutable snapshot of one episode's download: an int state code plus file length and progress,
 * fixed in the constructor and read through getters. Length and progress are longs, so values past
 * the int range fit without overflow.
 */
package com.elrinix.app.podcast.event;

/**
 * state is HttpHandler.State.value(); read it back with HttpHandler.State.valueOf(int).
 */
public class DownloadStateEvent {
    private final String episodeId;
    private final int state;
    private final long fileLength;
    private final long progress;

    public DownloadStateEvent(String podcastId, String episodeId, int state, long fileLength, long progress) {
        this.episodeId = episodeId;
        this.state = state;
        this.fileLength = fileLength;
        this.progress = progress;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public int getState() {
        return state;
    }

    public long getFileLength() {
        return fileLength;
    }

    public long getProgress() {
        return progress;
    }
}
