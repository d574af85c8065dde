package com.elrinix.app.podcast.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.CacheHelper;

import org.junit.Test;

public class ChannelsRepositoryTest extends AppTest {

    /** Dates the last put of a CacheHelper entry back by ageMs (CacheHelper keeps it under key + "_update_time"). */
    public static void age(String key, long ageMs) {
        AppHost.app().getSharedPreferences("com_elrinix_app_cache", Context.MODE_PRIVATE).edit()
                .putLong(key + "_update_time", System.currentTimeMillis() - ageMs).commit();
    }

    private static int followOfP1() {
        for (Podcast p : ChannelsRepository.getInstance().getChannels()) {
            if (p.getId().equals("p1")) return p.getIs_follow();
        }
        throw new AssertionError("p1 not listed");
    }

    /**
     * The channel list is kept CHANNEL_LIST_TIMEOUT seconds: within it the kept list answers (the
     * server's later follow does not show), after it, or once the notice path removed
     * "company_channels_update_time", the server's list replaces it.
     */
    @Test
    public void channelListIsKeptForChannelListTimeoutSeconds() {
        AppHost.signIn();
        ApiClient.getService().unfollow("p1").toBlocking().first();
        assertEquals(4, ChannelsRepository.getInstance().getChannels().size());
        ApiClient.getService().follow("p1").toBlocking().first();
        age("company_channels", (PbConf.CHANNEL_LIST_TIMEOUT - 60) * 1000L);
        assertEquals(0, followOfP1());
        age("company_channels", (PbConf.CHANNEL_LIST_TIMEOUT + 1) * 1000L);
        assertEquals(1, followOfP1());

        ApiClient.getService().unfollow("p1").toBlocking().first();
        assertEquals(1, followOfP1());
        CacheHelper.get(AppHost.app()).remove("company_channels_update_time");
        assertEquals(0, followOfP1());
    }
}
