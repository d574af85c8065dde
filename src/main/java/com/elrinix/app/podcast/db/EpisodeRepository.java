package com.elrinix.app.podcast.db;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.PreferenceUtils;

/**
 * Stored episodes and podcasts as the players and EpisodeManager use them.
 */
public class EpisodeRepository {

    private static EpisodeRepository instance;

    public static synchronized EpisodeRepository getInstance() {
        if (instance == null) {
            instance = new EpisodeRepository();
        }
        return instance;
    }

    private DbUtils db() {
        return App.getDbUtils();
    }

    /**
     * Null when the episode is not stored.
     */
    public Episode findEpisode(String episodeId) throws DbException {
        return db().findById(Episode.class, episodeId);
    }

    /**
     * Same as findEpisode.
     */
    public Episode getEpisode(String episodeId) throws DbException {
        return db().findById(Episode.class, episodeId);
    }

    /**
     * Null when the podcast is not stored.
     */
    public Podcast getPodcast(String podcastId) throws DbException {
        return db().findById(Podcast.class, podcastId);
    }

    /**
     * Stores an episode that came from the server. Its download and play state is taken from the
     * stored row, if any, and copied onto the given object.
     */
    public void saveEpisode(Episode episode) throws DbException {
        Episode stored = db().findById(Episode.class, episode.getId());
        episode.keepLocalState(stored);
        episode.setUpdateAt(System.currentTimeMillis());
        db().saveOrUpdate(episode);
    }

    /**
     * Writes the episode's playedCompleted flag.
     */
    public void updateEpisode(Episode episode) {
        try {
            db().update(episode, "playedCompleted");
        } catch (DbException e) {
            Logger.e("update episode failed: %s", e);
        }
    }

    /**
     * Stores the resume position (ms) under "play_position_<episodeId>" in the preferences, where
     * player.PlaybackPositionStore reads it.
     */
    public void savePlayPosition(String episodeId, String episodeIdTag, int positionMs) {
        Logger.d("save play position %s (%s) = %d", episodeId, episodeIdTag, positionMs);
        PreferenceUtils.putInt(App.appContext, "play_position_" + episodeId, positionMs);
    }
}
