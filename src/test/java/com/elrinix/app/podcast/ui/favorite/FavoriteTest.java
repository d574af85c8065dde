package com.elrinix.app.podcast.ui.favorite;

import static com.elrinix.app.podcast.AppHost.nextStarted;
import static com.elrinix.app.podcast.ui.home.BrowseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.account.EpisodeManager;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.player.PlayerAppTest;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.pb.app.macmillan.R;

import org.junit.Test;

import apistandin.ApiServer;

public class FavoriteTest extends PlayerAppTest {

    /** The row of the list that shows this title. */
    public static View row(Activity screen, int listId, String title) {
        RecyclerView list = screen.findViewById(listId);
        // RecyclerView has no child rows until it is measured and laid out, so the list is given a
        // fixed 1080×5000 area. Only rows that fit in that height exist as children to search.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Only attached children are scanned, not the whole adapter, so a title that falls below
        // the 5000 px area is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_episode_title)).getText().toString())) {
                return row;
            }
        }
        // A missing title fails the test here instead of returning null, so callers can chain
        // findViewById without a null check.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void favoritesListLikedEpisodesUnlikeRemovesAndTapOpensPlayer() throws Exception {
        AppHost host = host();
        ApiServer server = AppHost.server();
        // e11 and e13 liked, e12 not
        for (String id : new String[]{"e11", "e12", "e13"}) {
            // is_like is set on the stored episode before it is handed to toggleLike; the wait
            // below is what confirms the server ended with the wanted likes.
            Episode episode = App.getDbUtils().findById(Episode.class, id);
            episode.setIs_like(id.equals("e12") ? 0 : 1);
            new EpisodeManager().toggleLike(episode, null);
        }
        // The wait is on the server's state, not the local rows, so the favorites screen started
        // next loads only after all three calls have landed.
        host.until(() -> server.likes(AppHost.USER, "e11") && server.likes(AppHost.USER, "e13")
                && !server.likes(AppHost.USER, "e12"));
        Activity favorites = host.start(new Intent(AppHost.app(), FavoriteActivity.class));
        host.until(() -> shows(favorites, "Monday headlines") && shows(favorites, "Wednesday headlines"));
        // Tuesday headlines is e12, the one episode left unliked, so it must be absent once the
        // two liked rows are shown.
        assertFalse(shows(favorites, "Tuesday headlines"));

        // the player plays e13: its row is marked
        AudioPlayerService.sendPlay("e13");
        await(host, "e13:3");
        // The playing mark is read only after await has returned for e13; Monday's row, e11, is
        // the control that must stay unmarked.
        assertTrue(row(favorites, R.id.rv_favorite, "Wednesday headlines").findViewById(R.id.tv_playing).isShown());
        assertFalse(row(favorites, R.id.rv_favorite, "Monday headlines").findViewById(R.id.tv_playing).isShown());

        row(favorites, R.id.rv_favorite, "Monday headlines").findViewById(R.id.bt_unlike).performClick();
        // Both the server and the screen must drop e11, and the local row must also be set back to
        // 0, as the next assertion checks.
        host.until(() -> !server.likes(AppHost.USER, "e11") && !shows(favorites, "Monday headlines"));
        assertEquals(0, App.getDbUtils().findById(Episode.class, "e11").getIs_like());

        row(favorites, R.id.rv_favorite, "Wednesday headlines").performClick();
        // Tapping the row itself, not its unlike button, starts the player with the row's id in
        // the episode_id extra.
        assertEquals("e13", nextStarted(AudioPlayerActivity.class).getStringExtra("episode_id"));
        row(favorites, R.id.rv_favorite, "Wednesday headlines").findViewById(R.id.bt_unlike).performClick();
        // Unliking the last remaining row leaves the list empty, which is what shows the empty
        // view.
        host.until(() -> favorites.findViewById(R.id.tv_favorite_empty).isShown());
    }
}
