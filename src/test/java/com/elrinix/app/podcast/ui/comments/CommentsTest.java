/*
 * Checks the comments screen as the player opens it. The screen loads an episode's comments from
 * the server, refuses blank input, and posts a new comment that then heads the list. Entered from
 * the comment line, it opens with the input focused. A second test opens the screen for an unknown
 * episode and expects the server's error as a toast. Lists are compared with the server's own
 * comments, polling with host.until because loads are asynchronous.
 */
package com.elrinix.app.podcast.ui.comments;

import static com.elrinix.app.podcast.AppHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.account.EpisodeManagerTest;
import com.elrinix.app.podcast.player.PlayerAppTest;
import com.elrinix.app.podcast.ui.home.BrowseTest;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.pb.app.macmillan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CommentsTest extends PlayerAppTest {

    /**
     * Collects the comment text of every row the adapter reports, in list order, by having
     * BrowseTest.row produce each row's view.
     */
    private static List<String> shown(Activity comments) {
        RecyclerView list = comments.findViewById(R.id.rv_comments);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) BrowseTest.row(comments, R.id.rv_comments, i).findViewById(R.id.tv_comment_content)).getText().toString());
        }
        return texts;
    }

    /**
     * Reads whether the soft keyboard is showing from the shadow of the input method service.
     */
    private static boolean keyboardShown() {
        return shadowOf((InputMethodManager) AppHost.app().getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    @Test
    public void playerOpensCommentsThatListAndSendNewOnes() {
        AppHost host = host();
        // A bare activity stands as the screen the player is opened from.
        Activity from = host.start(new Intent(AppHost.app(), Activity.class));
        AudioPlayerActivity player = EpisodeManagerTest.player(host, from, "e11");
        host.run(0);
        player.findViewById(R.id.iv_comments).performClick();
        // nextStarted picks the CommentsActivity intent the click started, and host.start launches
        // it.
        Activity comments = host.start(nextStarted(CommentsActivity.class));
        host.until(() -> shown(comments).equals(AppHost.server().comments("e11")));
        assertTrue(shown(comments).contains("Great summary, thanks!"));
        // Opened from the icon, the screen does not raise the keyboard.
        assertFalse(keyboardShown());

        EditText input = comments.findViewById(R.id.et_comment);
        // Whitespace-only input counts as blank: sending it shows the comment_blank toast.
        input.setText("   ");
        comments.findViewById(R.id.bt_send_comment).performClick();
        assertEquals(comments.getString(R.string.comment_blank), ShadowToast.getTextOfLatestToast());
        // The nanosecond suffix makes the text differ from any comment already on the server, so
        // the wait below cannot match an older one.
        String text = "A new comment " + System.nanoTime();
        input.setText(text);
        comments.findViewById(R.id.bt_send_comment).performClick();
        // The new comment appears first in the list, after which the whole list matches the
        // server's and the input is emptied.
        host.until(() -> shown(comments).size() > 0 && shown(comments).get(0).equals(text));
        assertEquals(AppHost.server().comments("e11"), shown(comments));
        assertEquals("", input.getText().toString());

        // the comment line opens the screen with the input focused
        comments.finish();
        host.run(0);
        player.findViewById(R.id.tv_comment_edit).performClick();
        Activity withInput = host.start(nextStarted(CommentsActivity.class));
        host.run(0);
        assertTrue(withInput.findViewById(R.id.et_comment).isFocused());
        assertTrue(keyboardShown());
    }

    @Test
    public void unknownEpisodeShowsTheServerError() {
        AppHost host = host();
        Activity comments = host.start(new Intent(AppHost.app(), CommentsActivity.class).putExtra("episode_id", "nope"));
        // The toast carries the server's error text, and the list stays visible.
        host.until(() -> "Episode not found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(comments.findViewById(R.id.rv_comments).isShown());
    }
}
