package com.elrinix.app.podcast.account;

import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.db.EpisodeRepository;
import com.elrinix.app.podcast.event.FollowChangedEvent;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.json.EpisodeList;
import com.elrinix.app.podcast.model.json.PodcastList;
import com.elrinix.app.podcast.model.json.PodcastObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Podcasts: local rows and the server's podcast calls. The fetch and follow methods block, so call
 * them off the main thread.
 */
public class PodcastManager extends BaseManager {

    public PodcastManager() {
    }

    /**
     * Stored podcasts ordered by title; only those of the company category when companyCateId is
     * not null. Never null.
     */
    public static List<Podcast> queryPodcasts(String companyCateId) {
        List<Podcast> podcasts = null;
        try {
            Selector selector = Selector.from(Podcast.class);
            if (companyCateId != null) {
                selector = selector.where("company_cate_id", "=", companyCateId);
            }
            podcasts = App.getDbUtils().findAll(selector.orderBy("title", false));
        } catch (DbException e) {
            Logger.e("query podcasts failed: %s", e);
        }
        return podcasts != null ? podcasts : new ArrayList<Podcast>();
    }

    /**
     * The stored row, else the server's podcast (then stored). Null when neither is available.
     */
    public Podcast fetchPodcast(String podcastId, String podcastIdTag) {
        if (podcastId == null) {
            return null;
        }
        try {
            Podcast podcast = dbUtils.findById(Podcast.class, podcastId);
            if (podcast != null) {
                return podcast;
            }
        } catch (DbException e) {
            Logger.e("find podcast failed: %s", e);
        }
        try {
            PodcastObject object = ApiClient.getService().podcastInfo(podcastId, podcastIdTag)
                    .toBlocking().first();
            Podcast podcast = object == null ? null : object.getPodcast();
            if (podcast != null && podcast.getId() != null) {
                savePodcast(podcast);
                return podcast;
            }
        } catch (Exception e) {
            Logger.e("request podcast %s failed: %s", podcastId, ApiClient.getErrorMessage(e));
        }
        return null;
    }

    /**
     * The caller has already set is_follow to the wanted state: 1 follows, anything else
     * unfollows. Throws (unchecked) when the server call fails; on success the row is saved and
     * FollowChangedEvent posted.
     */
    public void toggleFollow(Podcast podcast) {
        if (podcast == null || podcast.getId() == null) {
            return;
        }
        if (podcast.getIs_follow() == 1) {
            ApiClient.getService().follow(podcast.getId()).toBlocking().first();
        } else {
            ApiClient.getService().unfollow(podcast.getId()).toBlocking().first();
        }
        savePodcast(podcast);
        // the cached home page holds the old follow state
        HomePageRepository.clearCache(App.appContext);
        EventBus.getDefault().post(new FollowChangedEvent(podcast));
    }

    /**
     * The company's channels from the server, stored. Null when the call fails.
     */
    public List<Podcast> fetchPodcasts() {
        try {
            PodcastList list = ApiClient.getService().companyPodcasts().toBlocking().first();
            List<Podcast> podcasts = list.getPodcasts();
            for (Podcast podcast : podcasts) {
                savePodcast(podcast);
            }
            return podcasts;
        } catch (Exception e) {
            Logger.e("request company podcasts failed: %s", ApiClient.getErrorMessage(e));
        }
        return null;
    }

    /**
     * The podcast's episodes from the server, stored; each keeps the download and play state of
     * its stored row. Null when the call fails.
     */
    public List<Episode> fetchEpisodes(String podcastId) {
        try {
            return saveEpisodes(podcastId, ApiClient.getService().podcastEpisodes(podcastId).toBlocking().first());
        } catch (Exception e) {
            Logger.e("request episodes of %s failed: %s", podcastId, ApiClient.getErrorMessage(e));
        }
        return null;
    }

    /**
     * Stores the podcast's episodes of these ids from the server (episode/list) as fetchEpisodes
     * stores them; a failed call stores nothing.
     */
    public void fetchEpisodesByIds(String podcastId, List<String> episodeIds) {
        try {
            saveEpisodes(podcastId, ApiClient.getService()
                    .episodesByIds(TextUtils.join(",", episodeIds)).toBlocking().first());
        } catch (Exception e) {
            Logger.e("request episodes %s failed: %s", episodeIds, ApiClient.getErrorMessage(e));
        }
    }

    private List<Episode> saveEpisodes(String podcastId, EpisodeList list) throws DbException {
        List<Episode> episodes = list.getEpisodes();
        EpisodeRepository repository = EpisodeRepository.getInstance();
        for (Episode episode : episodes) {
            if (episode.getId() == null) {
                continue;
            }
            if (episode.getPodcast_id() == null) {
                episode.setPodcast_id(podcastId);
            }
            repository.saveEpisode(episode);
        }
        return episodes;
    }

    public void savePodcast(Podcast podcast) {
        if (podcast == null || podcast.getId() == null) {
            return;
        }
        try {
            dbUtils.saveOrUpdate(podcast);
        } catch (DbException e) {
            Logger.e("save podcast failed: %s", e);
        }
    }
}
