/*
 * Schedules, cancels and runs the periodic sync through GcmNetworkManager. scheduleSyncTask and
 * cancelSyncTask use the same tag string, which is how the cancel finds the scheduled task. Each
 * run hands off to SyncHelper.startSync.
 */
package com.elrinix.app.podcast.bgservice;

import android.content.Context;

import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.GcmTaskService;
import com.elrinix.app.podcast.PbConf;

public class SyncTaskService extends GcmTaskService {

    public static void cancelSyncTask(Context context) {
        com.orhanobut.logger.Logger.i("cancel repeat");
        com.google.android.gms.gcm.GcmNetworkManager.getInstance(context)
                .cancelTask("com.pb.app.macmillan.FOLLOWING_SYNC_TASK_TAG", SyncTaskService.class);
    }

    public static void scheduleSyncTask(Context context) {
        // setUpdateCurrent replaces an existing task with this tag instead of adding a second one,
        // and setPersisted keeps the task across reboots. Flex is half the period, so a
        // 3600-second period lets each run happen anywhere in the last 1800 seconds of that
        // period.
        try {
            // Schedule Repeat Task
            PeriodicTask task = new PeriodicTask.Builder()
                    //Specify the service class
                    .setService(SyncTaskService.class)
                    .setPeriod(PbConf.BG_SYNC_INTERVAL)
                    .setFlex(PbConf.BG_SYNC_INTERVAL / 2L)
                    .setTag("com.pb.app.macmillan.FOLLOWING_SYNC_TASK_TAG")
                    .setPersisted(true)
                    .setUpdateCurrent(true)
                    .setRequiredNetwork(1)
                    .setRequiresCharging(false)
                    .build();

            // Schedule task
            com.google.android.gms.gcm.GcmNetworkManager.getInstance(context).schedule(task);
            com.orhanobut.logger.Logger.d("repeating task scheduled");
        } catch (Exception e) {
            // Scheduling errors are logged and printed here, so callers never see them.
            com.orhanobut.logger.Logger.d("scheduling failed");
            e.printStackTrace();
        }
    }

    //    Use this method to do your background job.
    @Override
    public int onRunTask(com.google.android.gms.gcm.TaskParams taskParams) {
        com.orhanobut.logger.Logger.d("==following task is scheduled==");
        // GcmTaskService calls onRunTask on a worker thread, so the blocking sync runs inline. A
        // pass that overlaps a running one returns at once.
        new SyncHelper(this).startSync();
        // 0 is the GcmNetworkManager success result, so the task is not rescheduled before its
        // next period.
        return 0;
    }
}
