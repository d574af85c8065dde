/*
 * Checks the channels, podcast and category screens. Each screen is started by an intent, and the
 * test waits on the visible text of the top screen. Events are posted on the default EventBus, and
 * the test checks how the podcast screen updates its rows and title, and which screen or player
 * intent a tap starts. The shows and row helpers are reused by the favorites, history and
 * home-page tests.
 */
package com.elrinix.app.podcast.ui.home;

import static com.elrinix.app.podcast.AppHost.nextStarted;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.account.EpisodeManager;
import com.elrinix.app.podcast.event.*;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.favorite.FavoriteActivity;
import com.elrinix.app.podcast.ui.history.PlayHistoryActivity;
import com.elrinix.app.podcast.ui.newhome.HomePageActivity;
import com.elrinix.app.podcast.ui.personalcenter.SettingsActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.pb.app.macmillan.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The channels, podcast and category screens, started by their intents against the API stand-in. */
public class BrowseTest extends AppTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    /** Whether the top screen is of this class and shows this text. */
    public static boolean shows(AppHost host, Class<?> screen, String text) {
        // When no screen is on top, top is null and isInstance returns false, so the text is never
        // looked up.
        Activity top = host.top();
        return screen.isInstance(top) && shows(top, text);
    }

    /** Whether the screen shows this text as one of its lines. */
    public static boolean shows(Activity screen, String text) {
        // The match needs the whole line with its two-space indent. For example, shows(x, "9")
        // matches only a line that reads exactly 9, not one that contains 19 or "9 likes".
        return AppHost.describe(screen).contains("  " + text + "\n");
    }

    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The list is laid out in the same fixed area as in FavoriteTest.row. For a position that
        // has no laid-out holder, findViewHolderForAdapterPosition returns null, and reading
        // itemView then throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean podcastShows(String text) {
        return shows(host, PodcastActivity.class, text);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(AppHost.app(), screen);
    }

    @Test
    public void channelsScreenListsChannelsAndOpensScreens() {
        // A stored sign-in is what makes launch land on the channels screen rather than pre-login.
        AppHost.signIn();
        host.launch();
        host.until(() -> shows(host, ChannelsActivity.class, "Science Hour"));
        Activity channels = host.top();
        // The two arrays are paired by index: each entry click must start the screen at the same
        // index, so their order and length must stay in step.
        int[] entries = {R.id.tv_entry_home_page, R.id.tv_entry_history, R.id.tv_entry_favorites, R.id.tv_entry_settings};
        Class<?>[] screens = {HomePageActivity.class, PlayHistoryActivity.class, FavoriteActivity.class, SettingsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            channels.findViewById(entries[i]).performClick();
            nextStarted(screens[i]);
        }
        // Row 1 of the channels list is expected to open the Finance Desk podcast screen.
        row(channels, R.id.rv_channels, 1).performClick();
        host.until(() -> shows(host, PodcastActivity.class, "Finance Desk"));

        // a new-episode notice starts the channels with the podcast's ids
        host.start(intent(ChannelsActivity.class).putExtra("podcast_id", "p3").putExtra("podcast_id_tag", "tag-p3"));
        // With these extras the channels screen must go on to the podcast screen of p3.
        host.until(() -> shows(host, PodcastActivity.class, "Lesson 4: At the café"));
    }

    @Test
    public void podcastScreenShowsAndStoresPodcastAndOpensPlayer() throws Exception {
        AppHost.signIn();
        // A new-episode count is stored for p1 first, so the assertion below can show that opening
        // the podcast screen resets it to 0.
        EpisodeManager.incNewEpisodeCount(AppHost.app(), "p1", "tag-e13");
        host.start(new Intent(AppHost.app(), PodcastActivity.class).putExtra("podcast_id", "p1")
                .putExtra("podcast_id_tag", "tag-p1"));
        host.until(() -> podcastShows("Monday headlines"));
        assertEquals(0, PreferenceUtils.getIntOrNegative(AppHost.app(), "count_new_episode_of_p1"));
        // Opening the screen also stores the fetched podcast and its episodes in the database,
        // with each episode linked to p1.
        assertEquals("Newsroom Team", App.getDbUtils().findById(Podcast.class, "p1").getPatron());
        assertEquals("p1", App.getDbUtils().findById(Episode.class, "e12").getPodcast_id());

        row(host.top(), R.id.rv_episodes, 0).performClick();
        Intent player = nextStarted(AudioPlayerActivity.class);
        assertEquals("e13", player.getStringExtra("episode_id"));
        // Row 0 is e13, and the player gets the whole list in screen order as its queue: e13, e12,
        // e11.
        assertArrayEquals(new String[]{"e13", "e12", "e11"}, player.getStringArrayExtra("episode_id_queue"));
    }

    @Test
    public void podcastScreenFollowsItsEvents() throws Exception {
        AppHost.signIn();
        // the start-up sync would download the newest episodes and post their real states
        PreferenceUtils.putBoolean(AppHost.app(), "auto_download_new_episodes", false);
        host.start(intent(PodcastActivity.class).putExtra("podcast_id", "p1").putExtra("podcast_id_tag", "tag-p1"));
        host.until(() -> podcastShows("Monday headlines"));
        EventBus bus = EventBus.getDefault();
        // With 1000 and 400 as the last two values, the row is expected to show Downloading 40%,
        // since 400 / 1000 = 40%.
        bus.post(new DownloadStateEvent("p1", "e12", HttpHandler.State.LOADING.value(), 1000, 400));
        // e11 is the third row (position 2), whose progress bar must read 30 after this event.
        bus.post(new ProgressEvent("e11", 30));
        Episode liked = App.getDbUtils().findById(Episode.class, "e13");
        liked.setIs_like(1);
        liked.setLiked_count(9);
        // The liked count of 9 must appear as a line that reads exactly 9, because of how shows
        // matches.
        bus.post(new EpisodeLikedEvent(liked));
        Episode playing = App.getDbUtils().findById(Episode.class, "e11");
        // This player event names e11, which must make a row show Playing; the next
        // EnterPlayerEvent is expected to open the player for this same episode.
        bus.post(new PlayerInfo(playing, null, 3, 0, 0, 5, null));
        Podcast renamed = App.getDbUtils().findById(Podcast.class, "p1");
        renamed.setTitle("Morning Briefing, renamed");
        bus.post(new PodcastEvent(renamed));
        // All four changes are awaited in one condition, so the test does not depend on the order
        // in which the screen applies the events.
        host.until(() -> podcastShows("Downloading 40%") && podcastShows("9") && podcastShows("Playing")
                && podcastShows("Morning Briefing, renamed"));
        assertEquals(30, ((android.widget.ProgressBar) row(host.top(), R.id.rv_episodes, 2)
                .findViewById(R.id.pb_episode_progress)).getProgress());

        bus.post(new EnterPlayerEvent());
        assertEquals("e11", nextStarted(AudioPlayerActivity.class).getStringExtra("episode_id"));

        // a sync of the podcast: the stored rows again; a channel change: the server's again
        playing.setTitle("Monday, revised");
        // Only the title column is updated in the database. A PodcastListEvent must show it, and a
        // ChannelEvent must bring back the server's unchanged title.
        App.getDbUtils().update(playing, "title");
        bus.post(new PodcastListEvent("p1"));
        host.until(() -> podcastShows("Monday, revised"));
        bus.post(new ChannelEvent());
        host.until(() -> podcastShows("Monday headlines"));
    }

    @Test
    public void categoryScreenListsItsPodcastsAndFollowsRotationSetting() {
        AppHost.signIn();
        // The channels screen is started first and kept open, so its orientation can also be
        // checked after the setting changes.
        Activity channels = host.start(intent(ChannelsActivity.class));
        Activity category = host.start(intent(CategoryActivity.class)
                .putExtra("category_id", "c2").putExtra("category_name", "Learning"));
        host.until(() -> shows(host, CategoryActivity.class, "Science Hour"));
        row(category, R.id.rv_category_podcasts, 0).performClick();
        assertEquals("p3", nextStarted(PodcastActivity.class).getStringExtra("podcast_id"));

        // By default the category screen is locked to portrait. Turning on allow_screen_rotation
        // and posting ListRefreshEvent(true) must unlock every open screen, as both assertions
        // check.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, category.getRequestedOrientation());
        PreferenceUtils.putBoolean(AppHost.app(), "allow_screen_rotation", true);
        EventBus.getDefault().post(new ListRefreshEvent(true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, category.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, channels.getRequestedOrientation());

        // c9 is an id the server does not know, and no category name is passed; the screen must
        // show a toast and its empty view.
        Activity unknown = host.start(intent(CategoryActivity.class).putExtra("category_id", "c9"));
        host.until(() -> "Category not found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unknown.findViewById(R.id.tv_category_empty).isShown());
    }
}
