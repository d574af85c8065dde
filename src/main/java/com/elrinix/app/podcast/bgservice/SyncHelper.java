package com.elrinix.app.podcast.bgservice;

import android.content.Context;
import android.text.TextUtils;

import c.g.a.b_2;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.account.SyncManager;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.utils.PreferenceUtils;

public class SyncHelper {

    // Guards against overlapping sync runs
    public static boolean running = false;

    private SyncManager syncManager;

    public SyncHelper(Context context) {
        syncManager = new SyncManager();
    }

    protected void startSync() {
        runSync(false);
    }

    /**
     * A call made during an active run returns at once and is not queued. The finally block clears
     * the flag even after an exception. When justUpdate is true, reportStats is skipped.
     */
    protected void runSync(boolean justUpdate) {
        b_2.c("just update = %b", justUpdate);
        if (running) {
            b_2.b("sync helper is already running now!");
            return;
        }
        running = true;
        try {
            b_2.c("following sync task is scheduled");
            // Without an access token nothing runs, not even resuming downloads.
            if (!TextUtils.isEmpty(PreferenceUtils.getAccessToken(App.appContext))) {
                syncManager.checkDownloadEpisodes();
                if (!justUpdate) {
                    syncManager.reportStats(App.appContext);
                }

                DownloaderService.resumeAllDownloads(App.appContext);

            } else {
                b_2.a("user is not login, and sync task quit");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            running = false;
        }
    }
}
