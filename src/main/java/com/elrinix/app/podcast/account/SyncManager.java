package com.elrinix.app.podcast.account;

import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler.State;
import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.bgservice.PlayingStatsUploader;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.event.PodcastListEvent;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.json.EpisodeObject;
import com.elrinix.app.podcast.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Background sync work: automatic downloads, removal of played downloads, stats upload and new
 * episodes announced by push. Runs off the main thread.
 */
public class SyncManager extends BaseManager {

    public SyncManager() {
    }

    /**
     * For each stored podcast: refreshes its episode id list; when "auto_download_new_episodes" is
     * on, queues the newest "keep_unplayed_count_key" unplayed episodes that were never queued;
     * when "if_del_played_episode" is on, has DownloaderService dequeue the downloads of played
     * (completed) episodes, which deletes their files.
     */
    public void checkDownloadEpisodes() throws DbException {
        Context context = App.appContext;
        boolean autoDownload = PreferenceUtils.getBoolean(context, "auto_download_new_episodes", true);
        boolean deletePlayed = PreferenceUtils.getBoolean(context, "if_del_played_episode", true);
        int keepCount = PreferenceUtils.getInt(context, "keep_unplayed_count_key",
                PbConf.DEFAULT_AUTO_DOWNLOADS_COUNT);
        Logger.i("check downloads: auto = %b, keep = %d, delete played = %b", autoDownload, keepCount, deletePlayed);

        List<String> toDownload = new ArrayList<>();
        List<String> toDelete = new ArrayList<>();
        for (Podcast podcast : PodcastManager.queryPodcasts(null)) {
            syncEpisodeIds(podcast.getId());
            List<Episode> episodes = dbUtils.findAll(Selector.from(Episode.class)
                    .where("podcast_id", "=", podcast.getId())
                    .orderBy("publish_time", true));
            if (episodes == null) {
                continue;
            }
            int unplayed = 0;
            for (Episode episode : episodes) {
                if (episode.isPlayedCompleted()) {
                    if (deletePlayed && episode.getState() == State.SUCCESS) {
                        toDelete.add(episode.getId());
                    }
                } else if (unplayed < keepCount) {
                    unplayed++;
                    // NULL: never queued; other states were set by the user or the downloader
                    if (autoDownload && episode.getState() == State.NULL) {
                        toDownload.add(episode.getId());
                    }
                }
            }
        }
        Logger.i("delete %d played downloads, auto download %d episodes", toDelete.size(), toDownload.size());
        if (!toDelete.isEmpty()) {
            Intent intent = new Intent(context, DownloaderService.class);
            intent.setAction("com.elrinix.com.app.podcast.DOWNLOAD_ACTION_DEQUEQUE_BATCH");
            intent.putExtra("episode_id", toDelete.toArray(new String[0]));
            DownloaderService.startServiceCompat(context, intent);
        }
        if (!toDownload.isEmpty()) {
            Intent intent = new Intent(context, DownloaderService.class);
            intent.setAction("com.elrinix.com.app.podcast.DOWNLOAD_ACTION_ENQUEQUE_BATCH");
            intent.putExtra("batch_episode_id", toDownload.toArray(new String[0]));
            intent.putExtra("tips", false);
            DownloaderService.startServiceCompat(context, intent);
        }
    }

    /**
     * Stores the podcast's episode id list (with the like counts), removes the local episodes the
     * server no longer lists and fetches and stores those it lists that are not stored. A failed
     * request leaves the stored rows as they are.
     */
    private void syncEpisodeIds(String podcastId) throws DbException {
        List<EpisodeIdV2> ids;
        try {
            ids = ApiClient.getService().episodeIdList(podcastId).toBlocking().first().getEpisodes();
        } catch (RuntimeException e) {
            Logger.e("episode id list of %s failed: %s", podcastId, e);
            return;
        }
        List<String> listedIds = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (EpisodeIdV2 id : ids) {
            dbUtils.saveOrUpdate(id);
            listedIds.add(id.getId());
            if (dbUtils.findById(Episode.class, id.getId()) == null) {
                missing.add(id.getId());
            }
        }
        new EpisodeManager().removeDeletedEpisodes(podcastId, listedIds);
        if (!missing.isEmpty()) {
            new PodcastManager().fetchEpisodesByIds(podcastId, missing);
        }
    }

    /**
     * Sends every stored PlayingStats row through PlayingStatsUploader, one after another, and
     * deletes each row whose upload answered 2xx; the others stay for the next run.
     */
    public void reportStats(Context context) throws DbException {
        List<PlayingStats> stats = dbUtils.findAll(Selector.from(PlayingStats.class));
        if (stats == null || stats.isEmpty()) {
            Logger.i("no stored playing stats");
            return;
        }
        PlayingStatsUploader uploader = new PlayingStatsUploader();
        int sent = 0;
        for (PlayingStats ps : stats) {
            int code = 0;
            try {
                code = uploader.uploadStats(ps);
            } catch (Exception e) {
                Logger.e("upload playing stats failed: %s", e);
            }
            if (code >= 200 && code < 300) {
                dbUtils.delete(PlayingStats.class, WhereBuilder.b("id", "=", ps.getId()));
                sent++;
            }
        }
        Logger.i("reported %d of %d playing stats", sent, stats.size());
    }

    /**
     * Fetches and stores the pushed episode, announces the podcast's changed list, and queues its
     * download when "auto_download_new_episodes" is on.
     */
    public void tryDownloadNewEpisodeandUpdateDB(String podcastId, String podcastIdTag,
                                                 String episodeId, String episodeIdTag) {
        Logger.i("new episode %s (%s) of podcast %s (%s)", episodeId, episodeIdTag, podcastId, podcastIdTag);
        EpisodeObject object = new EpisodeManager().requestEpisode(episodeId, podcastId);
        if (object == null) {
            Logger.e("new episode %s not available", episodeId);
            return;
        }
        EventBus.getDefault().post(new PodcastListEvent(podcastId));
        if (PreferenceUtils.getBoolean(App.appContext, "auto_download_new_episodes", true)) {
            DownloaderService.enqueueDownload(App.appContext, object.getEpisode().getId(), false);
        }
    }
}
