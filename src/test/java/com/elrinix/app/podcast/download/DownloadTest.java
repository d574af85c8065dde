package com.elrinix.app.podcast.download;

import static com.elrinix.app.podcast.AppHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.event.DownloadStateEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.personalcenter.CellularControlSettingsActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.lidroid.xutils.http.HttpHandler.State;
import com.pb.app.macmillan.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * Downloads against the API stand-in. The worker posts DownloadStateEvent on its own thread; a
 * subscriber here records them ("e11 LOADING+" = a progress report) and can hold the worker at one
 * event (holdAt; " LOADING+" holds at any episode's report) while the test sends the next action.
 */
public class DownloadTest extends AppTest {
    private final AppHost host = new AppHost();
    private final List<String> events = new ArrayList<>();
    private final List<Long> progress = new ArrayList<>();
    private final Semaphore held = new Semaphore(0);
    private final Semaphore gate = new Semaphore(0);
    private volatile String holdAt = "";
    private volatile String heldId;

    // after the screens' subscribers, so a held worker has already handed them the event
    @Subscribe(priority = -1)
    public void onEvent(DownloadStateEvent e) throws InterruptedException {
        State state = State.valueOf(e.getState());
        boolean report = state == State.LOADING && e.getProgress() > 0;
        String event = e.getEpisodeId() + " " + state + (report ? "+" : "");
        synchronized (events) {
            events.add(event);
            if (report) {
                progress.add(e.getProgress());
            }
        }
        if (!holdAt.isEmpty() && event.endsWith(holdAt)) {
            holdAt = "";
            heldId = e.getEpisodeId();
            held.release();
            gate.tryAcquire(30, TimeUnit.SECONDS);
        }
    }

    /** Signs in, stores the podcasts and p1's episodes, Wi-Fi on, auto-download off. */
    private void setUp() {
        AppHost.signIn();
        PreferenceUtils.putBoolean(AppHost.app(), "auto_download_new_episodes", false);
        network(ConnectivityManager.TYPE_WIFI);
        new PodcastManager().fetchPodcasts();
        new PodcastManager().fetchEpisodes("p1");
        EventBus.getDefault().register(this);
        // the start-up sync sends resume-all; with nothing waiting the service stops itself
        host.until(() -> host.stopped(DownloaderService.class));
    }

    private static void network(int type) {
        shadowOf(AppHost.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private DownloaderService service() {
        return host.service(DownloaderService.class);
    }

    private void send(String action, String key, Object ids) {
        Intent intent = new Intent(AppHost.app(), DownloaderService.class).setAction("com.elrinix.com.app.podcast.DOWNLOAD_ACTION_" + action);
        if (ids instanceof String[]) {
            intent.putExtra(key, (String[]) ids);
        } else {
            intent.putExtra(key, (String) ids);
        }
        AppHost.app().startService(intent);
        host.run(100);
    }

    /** A held worker goes on, so that the download thread ends its run (AppTestRunner waits for it). */
    @After
    public void releaseWorker() {
        holdAt = "";
        gate.release(10);
    }

    private void untilState(String id, State state) {
        host.until(() -> stored(id).getState() == state);
    }

    private List<String> eventsOf(String id) {
        List<String> out = new ArrayList<>();
        synchronized (events) {
            for (String e : events) {
                if (e.startsWith(id + " ")) {
                    out.add(e.substring(id.length() + 1));
                }
            }
        }
        return out;
    }

    /** Checks the stored row and its file after a whole download. */
    private static void assertDownloaded(String id) {
        Episode e = stored(id);
        long length = AppHost.server().media(id).length;
        assertEquals(State.SUCCESS, e.getState());
        assertEquals(length, new File(e.getFileSavePath()).length());
        assertEquals(length, e.getFileLength());
        assertEquals(length, e.getProgress());
    }

    private static Object read(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The downloader's own idle check (launchAll): no episode picked, no call made. */
    private boolean idle() {
        if (service() == null) {
            return true;
        }
        Object downloader = read(service(), "downloader");
        return read(downloader, "currentEpisode") == null && read(downloader, "currentCall") == null;
    }

    @Test
    public void playerDownloadMenuAsksOnCellularThenDownloads() {
        setUp();
        network(ConnectivityManager.TYPE_MOBILE);
        PreferenceUtils.putBoolean(AppHost.app(), "allow_cellular_stream", true);
        AppHost.mediaDecoder();
        Activity player = host.start(new Intent(AppHost.app(), AudioPlayerActivity.class).putExtra("episode_id", "e11"));
        host.until(() -> player.findViewById(R.id.iv_download_menu).performClick() && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(player.getString(R.string.download_in_wifi_only), shadowOf(dialog).getMessage().toString());
        assertEquals(State.NULL, stored("e11").getState());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilState("e11", State.SUCCESS);
        host.run(500);
        assertEquals(Arrays.asList("WAITING", "LOADING", "LOADING+", "SUCCESS"), eventsOf("e11"));
        assertDownloaded("e11");
        assertTrue(ShadowToast.showedToast("1 added to downloading queue"));
        // the file is named with the media URL's extension, with or without a query
        assertTrue(stored("e11").getFileSavePath().endsWith("/e11.mp3"));
        assertEquals("mp3", AppUtils.getFileExtension("http://h/media/e.v2.mp3?sig=a.b"));
        assertEquals("epi", AppUtils.getFileExtension("http://h/media/stream?id=1"));

        // the player followed the events: a second tap only says so; a queued or downloaded
        // episode sent again is left as it is
        player.findViewById(R.id.iv_download_menu).performClick();
        assertEquals(player.getString(R.string.already_downloaded), ShadowToast.getTextOfLatestToast());
        DownloaderService.enqueueDownload(AppHost.app(), "e11", true);
        host.run(1000);
        assertEquals(4, eventsOf("e11").size());
        assertDownloaded("e11");
    }

    @Test
    public void invalidMediaUrlEndsCancelledWithToast() throws Exception {
        setUp();
        host.start(new Intent(AppHost.app(), PodcastActivity.class).putExtra("podcast_id", "p1"));
        holdAt = " LOADING+";
        send("ENQUEQUE_BATCH", "batch_episode_id", new String[]{"e11", "e12"});
        host.until(held::tryAcquire);
        String first = heldId, next = first.equals("e11") ? "e12" : "e11";
        // meanwhile a refresh stored a media URL that is not a valid http(s) URL
        Episode queued = stored(next);
        queued.setMedia_url("media/" + next + ".mp3");
        App.getDbUtils().update(queued, "media_url");
        gate.release();
        untilState(next, State.CANCELLED);
        assertEquals(Arrays.asList("WAITING", "CANCELLED"), eventsOf(next));
        host.until(() -> ShadowToast.showedToast(AppHost.app().getString(R.string.invalid_file_url)));
        assertDownloaded(first);
    }

    @Test
    public void batchActionsCancelDequeueStopAllAndResumeAll() {
        setUp();
        // episodes queued in the same millisecond share downloadAt and go in the table's order:
        // each step holds at the next episode that reports, whichever it is
        holdAt = " LOADING+";
        send("ENQUEQUE_BATCH", "batch_episode_id", new String[]{"e11", "e12", "e13"});
        host.until(held::tryAcquire);
        String first = heldId;
        assertTrue(ShadowToast.showedToast("3 added to downloading queue"));

        // cancel stops the running download; the worker goes on with the next. Cancel's event
        // waits for the held worker's post (postProgressEvent is synchronized): the worker goes on
        // once cancel has stored its state
        holdAt = " LOADING+";
        new Thread(() -> {
            long end = System.currentTimeMillis() + 30000;
            while (stored(first).getState() != State.CANCELLED && System.currentTimeMillis() < end) {
                LockSupport.parkNanos(10_000_000);
            }
            gate.release();
        }).start();
        send("CANCEL", "episode_id", first);
        host.until(held::tryAcquire);
        String second = heldId;
        assertEquals(State.CANCELLED, stored(first).getState());
        long partial = new File(stored(first).getFileSavePath()).length();
        assertTrue(partial > 0 && partial < AppHost.server().media(first).length);

        // batch dequeue: the cancelled and the running episode lose their files and states
        holdAt = " LOADING+";
        send("DEQUEQUE_BATCH", "episode_id", new String[]{first, second});
        gate.release();
        host.until(held::tryAcquire);
        String third = heldId;
        for (String id : new String[]{first, second}) {
            Episode e = stored(id);
            assertEquals(id, State.NULL, e.getState());
            assertEquals(0, e.getFileLength());
            assertEquals(0, e.getProgress());
            assertFalse(new File(e.getFileSavePath()).exists());
        }

        // stop-all: the running third goes FAILURE and the worker stops
        send("STOPALL", "episode_id", "");
        gate.release();
        host.until(this::idle);
        host.run(500);
        assertEquals(State.FAILURE, stored(third).getState());
        assertEquals(Arrays.asList("WAITING", "LOADING", "LOADING+"), eventsOf(third));

        // resume-all puts it back in the queue and downloads it
        send("RESUMEALL", "episode_id", "");
        untilState(third, State.SUCCESS);
        assertDownloaded(third);
        assertEquals(Arrays.asList("WAITING", "LOADING", "LOADING+", "CANCELLED"), eventsOf(first));
        assertEquals(Arrays.asList("WAITING", "LOADING", "LOADING+"), eventsOf(second));
        assertEquals(State.NULL, stored(second).getState());
    }

    @Test
    public void podcastScreenFollowsProgressEvents() {
        setUp();
        Activity screen = host.start(new Intent(AppHost.app(), PodcastActivity.class).putExtra("podcast_id", "p1"));
        host.run(1000);
        holdAt = "e11 LOADING+";
        DownloaderService.enqueueDownload(AppHost.app(), "e11", false);
        host.until(held::tryAcquire);
        ((EpisodeDownloader) read(service(), "downloader")).progressStep = 16384;
        long length = AppHost.server().media("e11").length;
        String downloading = screen.getString(R.string.browse_downloading, (int) (progress.get(0) * 100 / length));
        host.until(() -> downloading.equals(rowLabel(screen, "Monday headlines")));
        gate.release();
        untilState("e11", State.SUCCESS);
        host.until(() -> screen.getString(R.string.browse_downloaded).equals(rowLabel(screen, "Monday headlines")));

        // a report at the first chunk, then one per progressStep bytes
        assertTrue(progress.get(0) <= 4096);
        for (int i = 1; i < progress.size(); i++) {
            long step = progress.get(i) - progress.get(i - 1);
            assertTrue(step >= 16384 && step < 16384 + 4096);
        }
        assertTrue(length - progress.get(progress.size() - 1) < 16384 + 4096);
    }

    private static String rowLabel(Activity screen, String title) {
        ViewGroup list = screen.findViewById(R.id.rv_episodes);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_episode_title)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_episode_download)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void foregroundNoticeNamesEpisodeAndPodcastAndOpensThePodcast() {
        setUp();
        // held at its last event: the notice was refreshed (content intent included) at each chunk
        holdAt = "e11 SUCCESS";
        DownloaderService.enqueueDownload(AppHost.app(), "e11", false);
        host.until(held::tryAcquire);
        Notification notice = shadowOf(service()).getLastForegroundNotification();
        assertEquals("Monday headlines", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        String podcastTitle = new PodcastManager().fetchPodcast("p1", null).getTitle();
        assertEquals(podcastTitle, notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // a tap opens the podcast over the channels list (the intents of the back stack)
        Intent[] stack = shadowOf(notice.contentIntent).getSavedIntents();
        assertEquals(ChannelsActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals("p1", stack[1].getStringExtra("podcast_id"));
        Activity podcast = host.start(stack[1]);
        host.run(1000);
        assertTrue(AppHost.describe(podcast).contains(podcastTitle));

        // the next download, of another podcast: a tap opens that podcast
        new PodcastManager().fetchEpisodes("p2");
        holdAt = "e21 SUCCESS";
        gate.release();
        host.until(() -> service() == null);
        DownloaderService.enqueueDownload(AppHost.app(), "e21", false);
        host.until(held::tryAcquire);
        notice = shadowOf(service()).getLastForegroundNotification();
        assertEquals("p2", shadowOf(notice.contentIntent).getSavedIntents()[1].getStringExtra("podcast_id"));
    }

    @Test
    public void pickNextEpisodeSkipsNullSuccessAndCancelled() {
        setUp();
        DownloaderService.enqueueDownload(AppHost.app(), "e11", false);
        untilState("e11", State.SUCCESS);
        send("CANCEL", "episode_id", "e12");
        send("DEQUEQUE", "episode_id", "e13");
        new PodcastManager().fetchEpisodes("p2");
        DownloaderService.enqueueDownload(AppHost.app(), "e21", false);
        untilState("e21", State.SUCCESS);
        host.run(500);
        assertEquals(Arrays.asList("WAITING", "LOADING", "LOADING+", "SUCCESS"), eventsOf("e11"));
        assertEquals(Arrays.asList("CANCELLED"), eventsOf("e12"));
        assertEquals(State.CANCELLED, stored("e12").getState());
        assertEquals(State.NULL, stored("e13").getState());
        assertEquals(Arrays.asList("WAITING", "LOADING", "LOADING+", "SUCCESS"), eventsOf("e21"));
    }

    @Test
    public void cellularDownloadsFollowTheCellularSetting() {
        setUp();
        Activity settings = host.start(new Intent(AppHost.app(), CellularControlSettingsActivity.class));
        assertTrue(AppUtils.isDownloadAllowed(settings));
        network(-1);
        assertTrue(AppUtils.isDownloadAllowed(settings));
        network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(AppUtils.isDownloadAllowed(settings));

        // a download queued without the dialog (auto download) is cancelled by the worker
        DownloaderService.enqueueDownload(AppHost.app(), "e11", false);
        untilState("e11", State.CANCELLED);
        assertEquals(Arrays.asList("WAITING", "CANCELLED"), eventsOf("e11"));
        host.until(() -> ShadowToast.showedToast(settings.getString(R.string.download_in_wifi_only)));

        settings.findViewById(R.id.toggle_cellular_download).performClick();
        assertTrue(AppUtils.isDownloadAllowed(settings));
        DownloaderService.enqueueDownload(AppHost.app(), "e11", false);
        untilState("e11", State.SUCCESS);
        assertDownloaded("e11");
    }
}
