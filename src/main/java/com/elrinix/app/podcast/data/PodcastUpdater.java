package com.elrinix.app.podcast.data;

import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.event.PodcastEvent;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.json.PodcastList;

import org.greenrobot.eventbus.EventBus;

/**
 * Refreshes a stored podcast from the server (podcasts/update).
 */
public class PodcastUpdater {

    /**
     * Blocking. Stores the server's podcast, posts PodcastEvent and returns it; null when the
     * call fails or the server does not know the podcast.
     */
    public Podcast update(String podcastId) {
        try {
            PodcastList list = ApiClient.getService().updatePodcasts(podcastId).toBlocking().first();
            for (Podcast podcast : list.getPodcasts()) {
                if (podcast.getId() != null && podcast.getId().equals(podcastId)) {
                    new PodcastManager().savePodcast(podcast);
                    EventBus.getDefault().post(new PodcastEvent(podcast));
                    return podcast;
                }
            }
            Logger.i("podcast %s not in the update", podcastId);
        } catch (Exception e) {
            Logger.e("update podcast %s failed: %s", podcastId, ApiClient.getErrorMessage(e));
        }
        return null;
    }
}
