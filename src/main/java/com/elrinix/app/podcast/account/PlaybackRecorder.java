package com.elrinix.app.podcast.account;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler.State;
import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.model.Episode;

import java.util.List;

/**
 * Records what was played and brings the download queue back after the downloader stopped.
 */
public class PlaybackRecorder extends BaseManager {

    public PlaybackRecorder(ManagerSession session) {
        super(session);
    }

    /**
     * Puts the episodes left STARTED or LOADING by an interrupted run back to WAITING, and the
     * FAILURE ones too when retryFailed is set. Returns whether any download is pending (false
     * on a database error).
     */
    public boolean restore(boolean retryFailed) {
        try {
            Selector selector = Selector.from(Episode.class)
                    .where("state", "=", State.WAITING)
                    .or("state", "=", State.STARTED)
                    .or("state", "=", State.LOADING);
            if (retryFailed) {
                selector = selector.or("state", "=", State.FAILURE);
            }
            List<Episode> pending = dbUtils.findAll(selector);
            if (pending == null || pending.isEmpty()) {
                Logger.i("no pending download");
                return false;
            }
            for (Episode episode : pending) {
                episode.setState(State.WAITING);
            }
            dbUtils.updateAll(pending, "state");
            Logger.i("pending downloads = %d", pending.size());
            return true;
        } catch (DbException e) {
            Logger.e("restore downloads failed: %s", e);
        }
        return false;
    }

    /**
     * Marks the stored episode as played now (play history). Unknown episodes are ignored.
     */
    public void recordPlayed(String episodeId, String podcastId) {
        try {
            Episode episode = dbUtils.findById(Episode.class, episodeId);
            if (episode == null) {
                Logger.i("record played: no episode %s of podcast %s", episodeId, podcastId);
                return;
            }
            episode.setIs_played(true);
            episode.setPlay_timestamp(System.currentTimeMillis());
            dbUtils.update(episode, "is_played", "play_timestamp");
        } catch (DbException e) {
            Logger.e("record played failed: %s", e);
        }
    }
}
