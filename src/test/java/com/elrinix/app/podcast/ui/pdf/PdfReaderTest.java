/*
 * Checks the PDF reader. For episode e23, opened from the audio player, the reader streams the
 * file after the cellular prompt, then shows it at once from the downloaded file. For links opened
 * from elsewhere, the user's token must go only to the app's own server. A missing file must toast
 * without closing, and an intent with no data must toast and finish.
 */
package com.elrinix.app.podcast.ui.pdf;

import static com.elrinix.app.podcast.AppHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.lidroid.xutils.http.HttpHandler.State;
import com.pb.app.macmillan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The PDF reader, for e23 (a PDF of p2) and for links opened from elsewhere. */
public class PdfReaderTest extends AppTest {
    private final AppHost host = new AppHost();

    private static int pages(Activity reader) {
        // The page count of the PDF view; the document used here has one page, so 1 means it
        // loaded.
        return ((PDFView) reader.findViewById(R.id.pdf_view)).getPageCount();
    }

    private Activity view(String url) {
        // A view intent with the PDF type, aimed at the reader by setClass as a link from another
        // app would be.
        return host.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf")
                .setClass(App.appContext, PdfReaderActivity.class));
    }

    @Test
    public void pdfEpisodeOpensFromAudioPlayerScreen() {
        AppHost.signIn();
        // Fetching p2 and its episodes stores e23, which the player and reader look up by id.
        new PodcastManager().fetchPodcast("p2", null);
        new PodcastManager().fetchEpisodes("p2");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity serves as the caller; the intent it starts is taken from the app shadow
        // and run on the host.
        AudioPlayerActivity.start(from, "e23", "p2", null);
        host.start(shadowOf(AppHost.app()).getNextStartedActivity());
        host.until(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Each poll taps the positive button of any showing dialog, so the cellular prompt is
            // accepted whenever it appears.
            if (d != null && d.isShowing()) {
                // streaming over cellular: the user allows it
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return host.top() instanceof PdfReaderActivity && pages(host.top()) == 1;
        });
        // Opening the PDF marks the episode as played.
        assertTrue(stored("e23").getIs_played());

        // once downloaded, the reader shows the file at once
        PreferenceUtils.putBoolean(App.appContext, "allow_cellular", true);
        DownloaderService.enqueueDownload(App.appContext, "e23", false);
        host.until(() -> stored("e23").getState() == State.SUCCESS);
        PdfReaderActivity.start(from, stored("e23"));
        Activity reader = host.start(shadowOf(AppHost.app()).getNextStartedActivity());
        // With the file stored, the pages are there as soon as the reader starts, with no wait.
        assertEquals(1, pages(reader));
    }

    @Test
    public void linksOfOtherServersGetNoTokenAndFailuresAreShown() throws Exception {
        AppHost.signIn();
        // a PDF on another server: the user's token is not sent there
        MockWebServer web = new MockWebServer();
        web.enqueue(new MockResponse().setBody(new Buffer().write(AppHost.server().media("e23"))));
        web.start();
        try {
            Activity reader = view(web.url("/doc.pdf").toString());
            host.until(() -> pages(reader) == 1);
            RecordedRequest request = web.takeRequest();
            // Neither a query string nor an Authorization header may reach the other server.
            assertNull(request.getRequestUrl().query());
            assertNull(request.getHeader("Authorization"));
        } finally {
            web.shutdown();
        }
        // A link on the app's own server must still load.
        Activity own = view(AppHost.server().baseUrl() + "media/e23.pdf");
        host.until(() -> pages(own) == 1);

        Activity missing = view(AppHost.server().baseUrl() + "media/nope.pdf");
        host.until(() -> ShadowToast.showedToast("Loading failed"));
        // A failed load is toasted, but the reader stays open.
        assertFalse(missing.isFinishing());

        Activity nothing = host.start(new Intent(App.appContext, PdfReaderActivity.class));
        assertTrue(ShadowToast.showedToast("Invalid parameter"));
        // An intent with no data is rejected at once: the toast is shown and the reader finishes.
        assertTrue(nothing.isFinishing());
    }
}
