/*
 * Immutable snapshot of the player, with every value fixed in the constructor and read back
 * through plain getters. toString keeps log lines short: it prints only the episode id, not the
 * whole Episode, and it leaves out the podcast entirely.
 */
package com.elrinix.app.podcast.event;

import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;

/**
 * Player state. state: -1 error (errorMessage), 0 idle, 2 preparing/buffering, 3 playing,
 * 4 paused. position and duration in seconds. A null episode means nothing is loaded.
 */
public class PlayerInfo {
    private final Episode episode;
    private final Podcast podcast;
    private final int state;
    private final int speedIndex;
    private final int position;
    private final int duration;
    private final String errorMessage;

    public PlayerInfo(Episode episode, Podcast podcast, int state, int speedIndex, int position,
                      int duration, String errorMessage) {
        this.episode = episode;
        this.podcast = podcast;
        this.state = state;
        this.speedIndex = speedIndex;
        this.position = position;
        this.duration = duration;
        this.errorMessage = errorMessage;
    }

    public Episode getEpisode() {
        return episode;
    }

    public Podcast getPodcast() {
        return podcast;
    }

    public int getState() {
        return state;
    }

    public int getSpeedIndex() {
        return speedIndex;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // The ternary yields null for a missing episode, and string concatenation prints that as
        // the text null. An idle player with nothing loaded logs as PlayerInfo{episode=null,
        // state=0, ...}, and a failed one shows state=-1 next to its errorMessage.
        return "PlayerInfo{episode=" + (episode == null ? null : episode.getId()) + ", state=" + state
                + ", speedIndex=" + speedIndex + ", position=" + position + ", duration=" + duration
                + ", errorMessage=" + errorMessage + "}";
    }
}
