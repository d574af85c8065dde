/*
 * Runs one background sync pass for a logged-in user: SyncManager.checkDownloadEpisodes, then an
 * optional stats report, then resuming all downloads. The static running flag turns away a second
 * pass that starts while one is in progress. The finally block clears the flag even when a step
 * throws.
 */
package com.elrinix.app.podcast.bgservice;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.account.SyncManager;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.utils.PreferenceUtils;

public class SyncHelper {

    // Guards against overlapping sync runs
    public static boolean running = false;

    private SyncManager syncManager;

    /**
     * The context argument is not used, and the steps below read App.appContext instead.
     */
    public SyncHelper(Context context) {
        syncManager = new SyncManager();
    }

    protected void startSync() {
        runSync(false);
    }

    /**
     * justUpdate true skips only the stats report. Without a stored access token nothing runs. An
     * exception from any step is printed and ends the pass, leaving the later steps undone.
     */
    protected void runSync(boolean justUpdate) {
        Logger.i("just update = %b", justUpdate);
        if (running) {
            Logger.e("sync helper is already running now!");
            return;
        }
        running = true;
        try {
            Logger.i("following sync task is scheduled");
            if (!TextUtils.isEmpty(PreferenceUtils.getAccessToken(App.appContext))) {
                syncManager.checkDownloadEpisodes();
                if (!justUpdate) {
                    syncManager.reportStats(App.appContext);
                }

                DownloaderService.resumeAllDownloads(App.appContext);

            } else {
                Logger.d("user is not login, and sync task quit");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            running = false;
        }
    }
}
