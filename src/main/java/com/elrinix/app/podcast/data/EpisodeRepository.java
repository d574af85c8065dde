package com.elrinix.app.podcast.data;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayingQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored episodes as the downloader and the audio player use them, and the saved play queue.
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
    public Episode getEpisode(String episodeId) throws DbException {
        return db().findById(Episode.class, episodeId);
    }

    /**
     * Null when the episode is not stored or cannot be read.
     */
    public Episode findEpisode(String episodeId) {
        try {
            return db().findById(Episode.class, episodeId);
        } catch (DbException e) {
            Logger.e("find episode failed: %s", e);
        }
        return null;
    }

    /**
     * Writes fileLength and progress.
     */
    public void updateProgress(Episode episode) {
        try {
            db().update(episode, "fileLength", "progress");
        } catch (DbException e) {
            Logger.e("update progress failed: %s", e);
        }
    }

    /**
     * Writes fileName, fileSavePath, state and downloadAt.
     */
    public void updateDownloadInfo(Episode episode) {
        try {
            db().update(episode, "fileName", "fileSavePath", "state", "downloadAt");
        } catch (DbException e) {
            Logger.e("update download info failed: %s", e);
        }
    }

    /**
     * The last saved play queue in order; empty when none is saved.
     */
    public List<PlayingQueue> getPlayingQueues() {
        List<PlayingQueue> queues = null;
        try {
            queues = db().findAll(Selector.from(PlayingQueue.class).orderBy("queue_order", false));
        } catch (DbException e) {
            Logger.e("read play queue failed: %s", e);
        }
        return queues != null ? queues : new ArrayList<PlayingQueue>();
    }

    /**
     * Replaces the saved play queue: the episodes in order, all of podcastId, playingId marked as
     * the one playing.
     */
    public void saveQueue(List<String> episodeIds, String podcastId, String playingId) {
        try {
            db().delete(PlayingQueue.class, null);
            if (episodeIds == null) {
                return;
            }
            for (int i = 0; i < episodeIds.size(); i++) {
                String id = episodeIds.get(i);
                if (id == null) {
                    continue;
                }
                db().saveOrUpdate(new PlayingQueue(id, podcastId, id.equals(playingId), i));
            }
        } catch (DbException e) {
            Logger.e("save play queue failed: %s", e);
        }
    }
}
