/*
 * Checks the play-history screen. Episodes are played to their end through the player service, and
 * the screen must list them newest first. Deleting a row must show a loading flag until the reload
 * and must clear the episode's played flag in the database. The row of the episode now playing
 * must be marked, and a tap must open the player. The playThrough helper is the shared step that
 * puts an episode into the history.
 */
package com.elrinix.app.podcast.ui.history;

import static com.elrinix.app.podcast.AppHost.nextStarted;
import static com.elrinix.app.podcast.ui.favorite.FavoriteTest.row;
import static com.elrinix.app.podcast.ui.home.BrowseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;


import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.player.PlayerAppTest;
import com.elrinix.app.podcast.ui.home.BrowseTest;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.pb.app.macmillan.R;

import org.junit.Test;

public class PlayHistoryTest extends PlayerAppTest {

    /** Plays the episode to its end. */
    private static void playThrough(AppHost host, String episodeId) {
        // Starts the episode and waits for await's state before seeking. The seek is what takes
        // playback to its end, and the method returns only after the second await, so callers can
        // chain plays in order.
        AudioPlayerService.sendPlay(episodeId);
        await(host, episodeId + ":3");
        AudioPlayerService.sendSeek(99);
        await(host, episodeId + ":4");
    }

    private static String title(Activity screen, int position) {
        // Looks the row up by adapter position through BrowseTest.row, which throws if that
        // position was not laid out.
        return ((TextView) BrowseTest.row(screen, R.id.rv_history, position).findViewById(R.id.tv_episode_title)).getText().toString();
    }

    @Test
    public void historyListsPlayedNewestFirstDeletesAndOpensPlayer() throws Exception {
        AppHost host = host();
        Activity history = host.start(new Intent(AppHost.app(), PlayHistoryActivity.class));
        // In a fresh app nothing has been played yet, so the screen first shows its empty view.
        host.until(() -> history.findViewById(R.id.tv_history_empty).isShown());
        // The play order e12, e11, e13 read newest first gives e13, e11, e12, which is Wednesday,
        // Monday, Tuesday, as asserted below.
        playThrough(host, "e12");
        playThrough(host, "e11");
        playThrough(host, "e13");
        // the screen again: the played episodes, newest first
        Activity again = host.start(new Intent(AppHost.app(), PlayHistoryActivity.class));
        // Tuesday is the oldest play and so the last row; once it shows, all three rows are there
        // to read by position.
        host.until(() -> shows(again, "Tuesday headlines"));
        assertEquals("Wednesday headlines", title(again, 0));
        assertEquals("Monday headlines", title(again, 1));
        assertEquals("Tuesday headlines", title(again, 2));

        // delete: the loading flag shows until the list is reloaded without it
        row(again, R.id.rv_history, "Monday headlines").findViewById(R.id.bt_delete_history).performClick();
        // The loading flag is checked right after the click, before the host runs the reload that
        // hides it again.
        assertTrue(again.findViewById(R.id.pb_history_loading).isShown());
        host.until(() -> !shows(again, "Monday headlines"));
        assertFalse(again.findViewById(R.id.pb_history_loading).isShown());
        // Deleting from history clears is_played on the stored episode, not just the row.
        assertFalse(App.getDbUtils().findById(Episode.class, "e11").getIs_played());

        AudioPlayerService.sendPlay("e12");
        await(host, "e12:3");
        // e12 is played again after the delete; its row must carry the playing mark, and e13's row
        // is the control.
        assertTrue(row(again, R.id.rv_history, "Tuesday headlines").findViewById(R.id.tv_playing).isShown());
        assertFalse(row(again, R.id.rv_history, "Wednesday headlines").findViewById(R.id.tv_playing).isShown());
        row(again, R.id.rv_history, "Tuesday headlines").performClick();
        assertEquals("e12", nextStarted(AudioPlayerActivity.class).getStringExtra("episode_id"));
    }
}
