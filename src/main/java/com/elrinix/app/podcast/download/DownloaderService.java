/*
 * Runs episode downloads as an Android service driven by intents whose action strings name a
 * command. Static helpers put episode ids into explicit intents and start the service, in
 * foreground mode on O and later. enqueueDownload may first show a cellular-data dialog whose
 * button retries the call. onStartCommand makes sure an EpisodeDownloader exists, resumes pending
 * tasks on the io scheduler, then hands the action to the downloader on the calling thread.
 * onDestroy and onTaskRemoved tear the downloader down and null the field, and the next command
 * recreates it.
 */
package com.elrinix.app.podcast.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.RxSchedulers;

import rx.Observable;
import rx.Subscription;

public class DownloaderService extends Service {
    /**
     * Stops the service through an explicit intent, whatever commands are still pending.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context.getApplicationContext(),
                DownloaderService.class);
        context.stopService(intent);
    }

    /**
     * Carries no methods, so bound clients get a handle they cannot call into.
     */
    public class LocalBinder extends Binder {

    }

    private EpisodeDownloader downloader;

    /**
     * Holds the latest resume job so a newer command or onDestroy can unsubscribe it.
     */
    Subscription subscription;

    /**
     * On O and later, startForegroundService obliges the started service to call startForeground
     * shortly after starting. Below O the plain startService is used.
     */
    public static void startServiceCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * A single id is sent under the dequeue action and handled as a one-element array.
     */
    public static void dequeueDownload(Context context, String id) {
        Logger.e("episode id = %s", id);
        Intent intent = new Intent(context.getApplicationContext(),
                DownloaderService.class);
        intent.setAction("com.elrinix.com.app.podcast.DOWNLOAD_ACTION_DEQUEQUE");
        intent.putExtra("episode_id", id);
        startServiceCompat(context, intent);
    }
    public static void enqueueDownload(final Context context, final String id, final boolean showTips){
        Logger.i("enqueue download queue:%b, %b", showTips, AppUtils.isDownloadAllowed(context));
        // The dialog appears only when showTips is true and downloading is not allowed. Its button
        // calls this method again with the same arguments, so while downloading is still
        // disallowed the dialog reappears. With showTips false the check is skipped and the
        // episode is enqueued directly.
        if(showTips && !AppUtils.isDownloadAllowed(context)){
            AppUtils.showCellularDialog(context,
                    context.getString(R.string.download_in_wifi_only), false,
                    (dialog, which)-> {
                        enqueueDownload(context, id, showTips);
                    });
        } else {
            Intent intent = new Intent(context.getApplicationContext(),
                    DownloaderService.class);
            intent.setAction("com.elrinix.com.app.podcast.DOWNLOAD_ACTION_ENQUEQUE");
            intent.putExtra("episode_id", id);
            // Read back in onStartCommand with a default of true when absent.
            intent.putExtra("tips", showTips);
            startServiceCompat(context, intent);
        }
    }

    public static void resumeAllDownloads(Context context){
        Intent intent = new Intent(context.getApplicationContext(),
                DownloaderService.class);
        intent.setAction("com.elrinix.com.app.podcast.DOWNLOAD_ACTION_RESUMEALL");
        startServiceCompat(context, intent);
    }
    public static  void enqueueDownloadWithTips(Context context, String episodeId) {
        enqueueDownload(context, episodeId, true);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }


    /**
     * Android instantiates services through a public no-argument constructor.
     */
    public DownloaderService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("download service on create");
        downloader = new EpisodeDownloader(this);
    }


    @Override
    public void onDestroy() {
        Logger.i("on destroy");
        // Null-checked because onTaskRemoved may already have destroyed and cleared the
        // downloader.
        if (downloader != null) {
            downloader.onDestroy();
            downloader = null;
        }
        RxSchedulers.unsubscribe(subscription);
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("on start command");
        // A null intent or a missing action skips all work, including resuming pending tasks.
        if (intent == null || intent.getAction() == null) {
        } else {
            String action = intent.getAction();
            try {
                // Recreated here because onTaskRemoved can null the field while the service object
                // stays alive.
                if(downloader==null){
                    Logger.i("downloader is recreated");
                    downloader = new EpisodeDownloader(this);
                }
                // Drops the previous resume subscription before starting a new one, so each
                // command replaces rather than stacks resume jobs.
                RxSchedulers.unsubscribe(subscription);
                // resume pending download tasks off the main thread
                subscription = Observable.just("")
                        .map((s)-> {
                            // onDestroy or onTaskRemoved may have torn the downloader down meanwhile
                            EpisodeDownloader current = downloader;
                            if (current != null)
                                current.resumeTasks();
                            return true;
                        }).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((item)->{}, (error)-> {});
                Logger.d("DownloaderService action=%s", action);
                // Dispatch runs synchronously on the thread calling onStartCommand, possibly while
                // resumeTasks runs on the io scheduler. An unmatched action does nothing.
                switch (action){
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_ENQUEQUE":
                        String id = intent.getStringExtra("episode_id");
                        boolean showTips = intent.getBooleanExtra("tips", true);
                        String[] ids = new String[]{id};
                        downloader.enqueueAll(ids, showTips);
                        break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_ENQUEQUE_BATCH":
                        showTips = intent.getBooleanExtra("tips", true);
                        // The batch enqueue reads its array from the batch_episode_id key. The
                        // batch dequeue below reads from episode_id instead.
                        String[] episodeIdArray = intent.getStringArrayExtra("batch_episode_id");
                        downloader.enqueueAll(episodeIdArray, showTips);
                        break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_DEQUEQUE":
                        Logger.e("ACTION_DEQUEUE:episode id = %s", intent.getStringExtra("episode_id"));
                        id = intent.getStringExtra("episode_id");
                        ids = new String[]{id};
                        downloader.dequeue(ids);
                        break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_DEQUEQUE_BATCH":
                        // Uses the same key as single dequeue but reads it as a String array, so a
                        // plain string stored under this key yields null here.
                        String[] dequeueIds = intent.getStringArrayExtra("episode_id");
                        downloader.dequeue(dequeueIds);
                        break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_RESUMEALL":
                        downloader.launchAll();
                        break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_STOPALL":
                        downloader.markActiveAsFailed();
                        break;
                    case "com.elrinix.com.app.podcast.DOWNLOAD_ACTION_CANCEL":
                        downloader.cancel(intent.getStringExtra("episode_id"));
                        break;
                }
            } catch (Exception e){
                e.printStackTrace();
                Logger.e("download service action=%s failed",action);
            }
        }
        // The default Service result is START_STICKY for current targets, so the system may
        // restart the service with a null intent, which the check above ignores.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.i("on taskremoved");
        // Tears the downloader down when the app's task is swiped away. A later command recreates
        // it because the service may still be alive.
        if(downloader!=null){
            downloader.onDestroy();
            downloader = null;
        }

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.i("on trim memory");
        super.onTrimMemory(level);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i("on unbind");
        return super.onUnbind(intent);
    }
}
