/*
 * Checks the home page screen and its view model. The screen must show categories, podcasts and
 * new-episode counts, and it must follow and unfollow on the server. Its rows must open the
 * category or podcast screens, and server errors must show as a toast. Through HomeViewModel the
 * test checks how the page is flattened into typed items. Through HomePageRepository it checks
 * that the cached page is reused until HOMEPAGE_TIMEOUT has passed.
 */
package com.elrinix.app.podcast.ui.newhome;

import static com.elrinix.app.podcast.AppHost.nextStarted;
import static com.elrinix.app.podcast.ui.home.BrowseTest.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.account.EpisodeManager;
import com.elrinix.app.podcast.account.HomePageRepository;
import com.elrinix.app.podcast.data.ChannelsRepositoryTest;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.HomePageItem;
import com.elrinix.app.podcast.ui.home.CategoryActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.utils.CacheHelper;
import com.pb.app.macmillan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HomePageTest extends AppTest {
    private final AppHost host = new AppHost();

    private static boolean follows(String podcastId) {
        return AppHost.server().follows(AppHost.USER, podcastId);
    }

    private List<HomePageItem> load(HomeViewModel model) {
        // loadHomePage works asynchronously, so the host is run until the LiveData holds a value.
        // A model that already holds one returns at once.
        model.loadHomePage();
        host.until(() -> model.getItems().getValue() != null);
        return model.getItems().getValue();
    }

    private static String types(List<HomePageItem> items) {
        StringBuilder out = new StringBuilder();
        // Concatenates the item types. For example, a header followed by two podcasts gives 011.
        for (HomePageItem item : items) out.append(item.getType());
        return out.toString();
    }

    /** is_follow of p1 in the home page as HomePageRepository answers it now. */
    private static int followOfP1() {
        // Reads p1 as the first podcast of the first category; the answer comes from the cache
        // while it is fresh, so this shows whether the cache was used.
        return new HomePageRepository().fetchHomePage(AppHost.app()).getCategories().get(0).getPodcasts().get(0).getIs_follow();
    }

    @Test
    public void homePageShowsCategoriesAndPodcastsAndFollows() {
        AppHost.signIn();
        // p1 starts unfollowed, so the first tap below follows it.
        ApiClient.getService().unfollow("p1").toBlocking().first();
        EpisodeManager.incNewEpisodeCount(AppHost.app(), "p2", "tag-e23");
        // Two new episodes for p2 are expected to show as 2 new.
        EpisodeManager.incNewEpisodeCount(AppHost.app(), "p2", "tag-e22");
        ActivityController<HomePageActivity> screen = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(AppHost.app(), HomePageActivity.class)).setup();
        HomePageActivity home = screen.get();
        host.until(() -> shows(home, "Learning") && shows(home, "Science Hour") && shows(home, "2 new"));

        EpisodeManager.incNewEpisodeCount(AppHost.app(), "p1", "tag-e13");
        // Pausing and resuming must reload the counts, so the new episode counted for p1 after the
        // first load appears as 1 new.
        screen.pause().resume();
        host.until(() -> shows(home, "1 new"));

        // Row 0 is a category header, so row 1 is the first podcast, p1, whose follow button is
        // tapped twice.
        View follow = row(home, R.id.rv_home_page, 1).findViewById(R.id.bt_follow);
        // the server follows, and the follow call's thread has dropped the cached page
        follow.performClick();
        host.until(() -> follows("p1") && shows(home, "Following") && CacheHelper.get(AppHost.app()).getString("home_page_v2") == null);
        follow.performClick();
        host.until(() -> !follows("p1") && !shows(home, "Following"));

        // The header row opens the category screen of c1, and row 2, the second podcast, opens p2.
        row(home, R.id.rv_home_page, 0).performClick();
        assertEquals("c1", nextStarted(CategoryActivity.class).getStringExtra("category_id"));
        row(home, R.id.rv_home_page, 2).performClick();
        assertEquals("p2", nextStarted(PodcastActivity.class).getStringExtra("podcast_id"));
    }

    @Test
    public void homePageShowsTheServersError() {
        // The server runs with no sign-in, so the page call is refused and its error message must
        // be toasted.
        AppHost.server();
        Robolectric.buildActivity(HomePageActivity.class, new Intent(AppHost.app(), HomePageActivity.class)).setup();
        host.until(() -> "Invalid or expired access token".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Flattening: a header per category before its podcasts, none for a lone "no-folder"
     * category. The page is cached HOMEPAGE_TIMEOUT ms.
     */
    @Test
    public void homePageFlatteningAndCache() {
        AppHost.signIn();
        ApiClient.getService().unfollow("p1").toBlocking().first();
        HomeViewModel model = new HomeViewModel(AppHost.app());
        List<HomePageItem> items = load(model);
        // 011011 is two categories with two podcasts each: items 0 and 3 are headers, so item 3 is
        // Learning and item 5 is p4.
        assertEquals("011011", types(items));
        assertEquals("Learning", items.get(3).getCategory().getName());
        assertEquals("p4", items.get(5).getPodcast().getId());

        ApiClient.getService().follow("p1").toBlocking().first();
        ChannelsRepositoryTest.age("home_page_v2", PbConf.HOMEPAGE_TIMEOUT - 60_000);
        // The cache is aged to 60 s short of the timeout, so the follow made just above is not
        // seen yet and p1 still reads 0.
        assertEquals(0, followOfP1());
        ChannelsRepositoryTest.age("home_page_v2", PbConf.HOMEPAGE_TIMEOUT + 1000);
        // Aged 1 s past the timeout, the page is fetched again and shows p1 as followed.
        assertEquals(1, followOfP1());
        // Unfollowing again puts the server back to the state the rest of the test assumes.
        ApiClient.getService().unfollow("p1").toBlocking().first();

        CacheHelper.get(AppHost.app()).put("home_page_v2", "{\"categories\": [{\"id\": \"c0\", \"name\": \"no-folder\","
                + " \"podcasts\": [{\"id\": \"p1\"}, {\"id\": \"p3\"}]}]}");
        // A cached page with a single no-folder category flattens to its two podcasts with no
        // header.
        assertEquals("11", types(load(new HomeViewModel(AppHost.app()))));
    }
}
