/*
 * Tests EpisodeManager's likes, stored episodes, podcast update times and launcher badges, and the
 * player's share text, by driving screens through AppHost and checking the API server, the DbUtils
 * rows, the preferences and the broadcasts. The player helper opens AudioPlayerActivity over a
 * given screen and returns it once it is on top, and the like and share tests act on its menu
 * views. The like test checks the same toggle in four places: server, Episode row, EpisodeIdV2 row
 * and the podcast screen underneath.
 */
package com.elrinix.app.podcast.account;

import static com.elrinix.app.podcast.ui.home.BrowseTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2;
import com.elrinix.app.podcast.player.PlayerAppTest;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.lidroid.xutils.DbUtils;
import com.pb.app.macmillan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import apistandin.ApiServer;

/** EpisodeManager's likes and stored episodes, and the player's share text. */
public class EpisodeManagerTest extends PlayerAppTest {

    /** Opens the player on the episode from this screen, streaming allowed. */
    public static AudioPlayerActivity player(AppHost host, Activity from, String episodeId) {
        // The second argument is the podcast id; every caller here plays an episode of p1.
        AudioPlayerActivity.start(from, episodeId, "p1");
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Playback does not go on until the dialog's positive button is pressed, so the helper
        // always answers it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(host, episodeId + ":3");
        // The player is taken from the top of the host only after await has returned, so callers
        // get the started screen.
        return (AudioPlayerActivity) host.top();
    }

    @Test
    public void likeButtonAndMenuToggleTheLikeEverywhere() throws Exception {
        AppHost host = host();
        ApiServer server = AppHost.server();
        DbUtils db = App.getDbUtils();
        // An EpisodeIdV2 row for e13 must exist beforehand so the check on its liked count below
        // has a row to read.
        EpisodeIdV2 copy = new EpisodeIdV2();
        copy.setId("e13");
        db.saveOrUpdate(copy);
        Activity podcast = host.start(new Intent(AppHost.app(), PodcastActivity.class).putExtra("podcast_id", "p1"));
        AudioPlayerActivity player = player(host, podcast, "e13");
        // Pass 0 taps the like icon and pass 1 the like entry of the overflow popup, so both
        // routes are covered and the second pass undoes the first.
        for (int i = 0; i < 2; i++) {
            boolean liked = server.likes(AppHost.USER, "e13");
            // The expected count comes from the server before the tap: with e13 not liked and a
            // count of 5, the tap must give 6; already liked, it must give 4.
            int count = liked ? server.likedCount("e13") - 1 : server.likedCount("e13") + 1;
            if (i == 0) {
                player.findViewById(R.id.iv_like_menu).performClick();
            } else {
                player.findViewById(R.id.bt_more_menu).performClick();
                shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.like_menu).performClick();
            }
            host.run(0);  // ButterKnife takes the next click once the looper ran
            // Waits for the server's like flag to flip before any stored value is read.
            host.until(() -> server.likes(AppHost.USER, "e13") != liked);
            assertEquals(count, server.likedCount("e13"));
            Episode stored = db.findById(Episode.class, "e13");
            // The stored flag is 0 after an unlike and 1 after a like, and the stored count, the
            // EpisodeIdV2 count and the icon must all agree with the server.
            assertEquals(liked ? 0 : 1, stored.getIs_like());
            assertEquals(count, stored.getLiked_count());
            assertTrue(stored.getLike_timestamp() > 0);
            assertEquals(count, db.findById(EpisodeIdV2.class, "e13").getLikedCount());
            assertEquals(liked ? R.mipmap.episode_like : R.mipmap.episode_like_pressed,
                    shadowOf(((ImageView) player.findViewById(R.id.iv_like_menu)).getDrawable()).getCreatedFromResId());
            // the podcast screen underneath got the EpisodeLikedEvent
            assertEquals(String.valueOf(count),
                    ((TextView) row(podcast, R.id.rv_episodes, 0).findViewById(R.id.tv_episode_like_count)).getText());
        }
    }

    @Test
    public void unlikeNeverTakesTheCountBelowZero() throws Exception {
        host();
        Episode episode = App.getDbUtils().findById(Episode.class, "e11");
        episode.setIs_like(0);
        episode.setLiked_count(0);
        // Only the in-memory episode has flag 0 and count 0; null is passed as the second
        // argument, and only the stored count is checked afterwards.
        new EpisodeManager().toggleLike(episode, null);
        assertEquals(0, App.getDbUtils().findById(Episode.class, "e11").getLiked_count());
    }

    @Test
    public void storedEpisodesComeFirstThenTheServersAreSaved() throws Exception {
        host();
        DbUtils db = App.getDbUtils();
        EpisodeManager manager = new EpisodeManager();
        // The title is changed in the database only, so a title of "Monday, stored" shows that
        // fetchEpisode answered from the stored row and not the server.
        Episode local = db.findById(Episode.class, "e11");
        local.setTitle("Monday, stored");
        db.update(local, "title");
        assertEquals("Monday, stored", manager.fetchEpisode("e11", "p1").getTitle());
        // e21 is not stored yet; fetching it with a null podcast id must still save it, with p2
        // taken from the server's answer.
        assertNull(db.findById(Episode.class, "e21"));
        assertEquals("Rates and bonds", manager.fetchEpisode("e21", null).getTitle());
        assertEquals("p2", db.findById(Episode.class, "e21").getPodcast_id());
        // An id the server does not know gives null from both fetchEpisode and requestEpisode.
        assertNull(manager.fetchEpisode("nope", "p1"));
        assertNull(manager.requestEpisode("nope", null));

        assertEquals("1700172800", manager.getLastUpdateTime("p1"));
        // A podcast with nothing stored gives "0".
        assertEquals("0", manager.getLastUpdateTime("p9"));
        // an empty list or one that holds all keeps them; one without e11 and e13 removes those
        assertEquals(0, manager.removeDeletedEpisodes("p1", Collections.emptyList()));
        assertEquals(0, manager.removeDeletedEpisodes("p1", Arrays.asList("e11", "e12", "e13")));
        // Keeping only e12 removes e11 and e13, so 2 comes back; e21 belongs to p2 and is left.
        assertEquals(2, manager.removeDeletedEpisodes("p1", Collections.singletonList("e12")));
        assertNull(db.findById(Episode.class, "e13"));
        assertNotNull(db.findById(Episode.class, "e12"));
        assertNotNull(db.findById(Episode.class, "e21"));
        // The value changes once e11 and e13 are gone, so the update time follows the rows of p1
        // still stored.
        assertEquals("1700086400", manager.getLastUpdateTime("p1"));
    }

    @Test
    public void newEpisodesCountAndBadgeTheLauncher() {
        // a launcher that shows badges
        ResolveInfo launcher = new ResolveInfo();
        // Registering a receiver for BADGE_COUNT_UPDATE gives the badge broadcast a package to
        // address.
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = "launcher.with.badges";
        launcher.activityInfo.name = "launcher.with.badges.BadgeReceiver";
        launcher.resolvePackageName = "launcher.with.badges";
        shadowOf(AppHost.app().getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        EpisodeManager.incNewEpisodeCount(AppHost.app(), "p2", "e22");
        EpisodeManager.incNewEpisodeCount(AppHost.app(), "p2", "e23");
        // Two calls for p2 leave the stored count at 2.
        assertEquals(2, PreferenceUtils.getInt(AppHost.app(), "count_new_episode_of_p2", 0));
        Intent badge = shadowOf(AppHost.app()).getBroadcastIntents().stream()
                .filter(b -> "android.intent.action.BADGE_COUNT_UPDATE".equals(b.getAction())).reduce((a, b) -> b).get();
        assertEquals("launcher.with.badges", badge.getPackage());
        // It carries 1 rather than the podcast's stored count of 2.
        assertEquals(1, badge.getIntExtra("badge_count", 0));
    }

    @Test
    public void shareTextSaysPublishedOnlyForTheUsersOwnPodcasts() {
        AppHost host = host();
        Activity from = host.start(new Intent(AppHost.app(), Activity.class));
        AudioPlayerActivity player = player(host, from, "e11");
        String link = AppHost.server().baseUrl() + "share/e11";
        String love = "I love Morning Briefing | Monday headlines, let's play it!\n" + link;
        // the user's own podcast ids as stored: none, unreadable, others, this one
        String[][] cases = {{null, love}, {"not json", love}, {"[\"p2\"]", love},
                {"[\"p1\"]", "I published my new episode Monday headlines, please check it out.\n" + link}};
        // Each case stores the user's podcast id list, taps share and reads the text; only a list
        // naming p1 turns the text into the published message.
        for (String[] c : cases) {
            PreferenceUtils.putString(AppHost.app(), "my_pdc_id_list", c[0]);
            player.findViewById(R.id.iv_share_menu).performClick();
            // The started activity is a chooser, so the share intent is read from its
            // EXTRA_INTENT.
            Intent share = shadowOf(AppHost.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            host.run(0);
            // The stored list is the failure message, naming the case that failed.
            assertEquals(c[0], c[1], share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
