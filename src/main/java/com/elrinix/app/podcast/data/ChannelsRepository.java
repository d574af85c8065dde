package com.elrinix.app.podcast.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.CacheHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's channels (podcast/myCompanyPodcasts). The list is kept in memory and in
 * CacheHelper ("company_channels"); it is reloaded from the server when
 * "company_channels_update_time" is older than PbConf.CHANNEL_LIST_TIMEOUT seconds or was removed.
 */
public class ChannelsRepository {

    private static final String CACHE_KEY = "company_channels";

    private static ChannelsRepository instance;

    private final Gson gson = new Gson();
    private List<Podcast> channels;

    public static synchronized ChannelsRepository getInstance() {
        if (instance == null) {
            instance = new ChannelsRepository();
        }
        return instance;
    }

    /**
     * Blocking. The kept channels while they are fresh, else the server's. When the server call
     * fails, the kept channels (possibly empty). Never null.
     */
    public synchronized List<Podcast> getChannels() {
        CacheHelper cache = CacheHelper.get(App.appContext);
        long updatedAt = cache.getTime(CACHE_KEY);
        boolean fresh = updatedAt > 0
                && System.currentTimeMillis() - updatedAt < PbConf.CHANNEL_LIST_TIMEOUT * 1000L;
        if (fresh) {
            List<Podcast> kept = getCachedChannels();
            if (!kept.isEmpty()) {
                return kept;
            }
        }
        List<Podcast> fetched = new PodcastManager().fetchPodcasts();
        if (fetched == null) {
            return getCachedChannels();
        }
        channels = new ArrayList<>(fetched);
        cache.put(CACHE_KEY, gson.toJson(channels));
        return new ArrayList<>(channels);
    }

    /**
     * The kept channels without asking the server. Never null.
     */
    private synchronized List<Podcast> getCachedChannels() {
        if (channels == null) {
            String json = CacheHelper.get(App.appContext).getString(CACHE_KEY);
            if (json != null) {
                try {
                    channels = gson.fromJson(json, new TypeToken<List<Podcast>>() {
                    }.getType());
                } catch (Exception e) {
                    Logger.e("bad cached channels: %s", e);
                }
            }
        }
        return channels != null ? new ArrayList<>(channels) : new ArrayList<Podcast>();
    }

    /**
     * The kept channel with this id, or null.
     */
    public Podcast findChannelById(String podcastId) {
        if (podcastId == null) {
            return null;
        }
        for (Podcast podcast : getCachedChannels()) {
            if (podcastId.equals(podcast.getId())) {
                return podcast;
            }
        }
        return null;
    }
}
