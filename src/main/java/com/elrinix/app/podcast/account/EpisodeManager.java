/*
 * Local episode bookkeeping, mostly over the dbUtils database from BaseManager, with network calls
 * where the server must agree. Static methods keep a per-podcast new-episode counter in
 * preferences and set the launcher badge. Instance methods read and change Episode rows (likes,
 * play history, stale-row removal) and fall back to a blocking server request when an episode is
 * not stored. toggleLike writes the local row first and then tells the server, so the UI sees the
 * change before the request completes.
 */
package com.elrinix.app.podcast.account;

import android.content.Context;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.elrinix.app.podcast.db.EpisodeRepository;
import com.elrinix.app.podcast.http.ApiCallback;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.http.CallbackSubscriber;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.model.json.EpisodeObject;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.utils.RxSchedulers;

import me.leolin.shortcutbadger.ShortcutBadger;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class EpisodeManager extends BaseManager {

    public EpisodeManager() {
    }

    public EpisodeManager(ManagerSession session) {
        super(session);
    }

    /**
     * The key is "count_new_episode_of_" plus the podcast id, the same key incNewEpisodeCount
     * reads; the launcher badge is left unchanged.
     */
    public static void resetNewEpisodeCount(Context context, String podcastId) {
        //update new episode count
        PreferenceUtils.putInt(context, String.format("count_new_episode_of_%s", podcastId), 0);
    }

    /**
     * Adds one to the podcast's stored counter. The badge is always set to 1, whatever the counter
     * holds.
     */
    public static void incNewEpisodeCount(Context context, String podcastId, String episodeId) {
        Logger.i("inc one new episode count:%s, %s", podcastId, episodeId);
        int newEpi = PreferenceUtils.getInt(context, String.format("count_new_episode_of_%s", podcastId), 0);
        PreferenceUtils.putInt(context, String.format("count_new_episode_of_%s", podcastId), newEpi + 1);
        // Logs the value read before the increment.
        Logger.i("count = %d", newEpi);
        ShortcutBadger.applyCount(context, 1);
    }

    /**
     * remove deleted episodes
     */
    public int removeDeletedEpisodes(String podcastId, List<String> response) throws DbException {
        int count = 0;
        // A null or empty list deletes nothing and returns 0, so an empty server answer never
        // wipes a podcast's episodes.
        if (response != null && response.size() > 0) {
            //------delete local episodes of the podcast which are not in the given list-------
            List<DbModel> episodes = dbUtils.findDbModelAll(DbModelSelector.from(Episode.class)
                    .where("podcast_id", "=", podcastId));
            if (episodes != null && episodes.size() > 0) {
                List<String> removedIds = new ArrayList<>();
                int i, j;
                // For each local episode the inner loop searches the server list; j reaches
                // response.size() only when no id matched. E.g. local a,b,c and server a,c remove
                // b and return 1.
                for (i = 0; i < episodes.size(); i++) {
                    for (j = 0; j < response.size(); j++) {
                        if (response.get(j).equals(episodes.get(i).getString("id"))) {
                            break;
                        }
                    }

                    if (j == response.size()) {
                        //need to delete
                        removedIds.add(episodes.get(i).getString("id"));
                    }
                }

                Logger.i("removed size = %d", removedIds.size());

                if (removedIds.size() > 0) {
                    // All stale rows go in one delete with an IN clause over the collected ids.
                    dbUtils.delete(Episode.class, WhereBuilder.b("id", "IN", removedIds.toArray()));
                    return removedIds.size();
                }
            }
        }
        return count;
    }

    /**
     * Tries the stored episode first, then a blocking server request that also saves it; returns
     * null when both fail or a database error occurs.
     */
    public Episode fetchEpisode(String episodeId, String podcastId) {
        try {
            Episode episode = EpisodeRepository.getInstance().findEpisode(episodeId);
            if (episode != null) {
                return episode;
            }
            EpisodeObject episodeObject = requestEpisode(episodeId, podcastId);
            if (episodeObject != null) {
                return episodeObject.getEpisode();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Subscription toggleLike(Episode bean, ApiCallback<CommonBean> callback) {
        return toggleLike(bean, callback, null);
    }

    /**
     * The caller sets is_like to the wanted state first; 1 sends "like" and adds one to
     * liked_count, anything else sends "unlike" and subtracts one, clamped at 0, so liked_count 0
     * on unlike stays 0. The server request is sent even if the local update failed.
     */
    public Subscription toggleLike(Episode episode, ApiCallback<CommonBean> callback, ImageView imvLike) {
        String action = null;
        try {
            action = "unlike";
            int likeCount = episode.getLiked_count() - 1;
            episode.setLike_timestamp(System.currentTimeMillis());
            if (episode.getIs_like() == 1) {
                action = "like";
                likeCount = episode.getLiked_count() + 1;
            }
            episode.setLiked_count(likeCount >= 0 ? likeCount : 0);
            dbUtils.update(episode, "like_timestamp", "is_like", "liked_count");

            //keep the EpisodeIdV2 copy of this episode in sync
            EpisodeIdV2 episodeIdV2 = dbUtils.findById(EpisodeIdV2.class, episode.getId());
            if (episodeIdV2 != null) {
                episodeIdV2.setLikedCount(likeCount >= 0 ? likeCount : 0);
                dbUtils.update(episodeIdV2, "liked_count");
            }

            if (imvLike != null) {
                imvLike.setEnabled(true);
            }
        } catch (DbException e) {
            Logger.e("toggleLikeEpi, save episode error!");
            e.printStackTrace();
            if (imvLike != null) {
                imvLike.setEnabled(true);
            }
        }

        CallbackSubscriber<CommonBean> subscriber;
        if (callback != null) {
            subscriber = new CallbackSubscriber<>(callback, callback.errorHandler);
        } else {
            // With no callback the server result is ignored.
            subscriber = new CallbackSubscriber<>(null, null);
        }

        return ApiClient.getInstance().toggleLikeEpi(episode.getId(), episode.getId_tag(), action).compose(RxSchedulers.<CommonBean>mainThread()).subscribe(subscriber);
    }

    /**
     * Returns an empty list rather than null when nothing matches or the query fails.
     */
    public List<Episode> getLikedEpisodes() {
        List<Episode> likedEps = null;
        try {
            likedEps = dbUtils.findAll(Selector.from(Episode.class).where("is_like", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (likedEps == null) {
            likedEps = new ArrayList<>();
        }
        return likedEps;
    }

    /**
     * Clearing is_like before toggleLike makes it send "unlike" and lower the count.
     */
    public void unlike(String episodeId) {
        try {
            Episode episode = dbUtils.findById(Episode.class, episodeId);
            episode.setIs_like(0);
            toggleLike(episode, null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread. The episode is saved only when the body has an episode with an
     * id; any exception or incomplete body returns null.
     */
    public EpisodeObject requestEpisode(String epId, String podcastId) {
        try {
            EpisodeObject object = ApiClient.getInstance().requestEpisodeSync(epId, podcastId).execute().body();
            if (object != null && object.getEpisode() != null && object.getEpisode().getId() != null) {
                EpisodeRepository.getInstance().saveEpisode(object.getEpisode());
                return object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Episode> getPlayHistory() {
        List<Episode> episodes = null;
        try {
            // Sorted by play_timestamp, newest first.
            episodes = dbUtils.findAll(Selector.from(Episode.class).where("is_played", "=", true).orderBy("play_timestamp", true));
            if (episodes == null) {
                Logger.d("get all play history, data is null.");
            }
        } catch (DbException e) {
            Logger.e("getAllILike error!");
            e.printStackTrace();
        }
        if (episodes == null) {
            episodes = new ArrayList<>();
        }
        return episodes;
    }

    public void markUnplayed(String episodeId) {
        try {
            Episode episode = dbUtils.findById(Episode.class, episodeId);
            episode.setIs_played(false);
            dbUtils.saveOrUpdate(episode);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public String getLastUpdateTime(String podcastId){
        String lastUpdateTime = "0";
        try {
            // The first row by publish_time descending is the newest one, so its publish_time is
            // returned; no episodes or a database error give "0".
            Episode episode = dbUtils.findFirst(Selector.from(Episode.class).where("podcast_id", "=", podcastId).orderBy("publish_time", true));
            if (episode != null) {
                lastUpdateTime = episode.getPublish_time();
                Logger.d("last update time is:" + lastUpdateTime);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return lastUpdateTime;
    }
}
