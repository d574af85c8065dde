package com.elrinix.app.podcast.bgservice;

import android.content.Context;

import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.b_2;
import com.elrinix.app.podcast.PbConf;

public class SyncTaskService extends b_2 {

    /**
     * The tag and class must equal those used in scheduleSyncTask, or nothing is cancelled.
     */
    public static void cancelSyncTask(Context context) {
        c.g.a.b_2.c("cancel repeat");
        com.google.android.gms.gcm.a_2.a(context)
                .a("com.pb.app.macmillan.FOLLOWING_SYNC_TASK_TAG", SyncTaskService.class);
    }

    /**
     * The second value passed is half the interval, e.g. 3600 gives 1800. Scheduling errors are
     * printed and not rethrown, so callers cannot tell that scheduling failed.
     */
    public static void scheduleSyncTask(Context context) {
        try {
            // Schedule Repeat Task
            PeriodicTask task = new PeriodicTask.a_2()
                    //Specify the service class
                    .a(SyncTaskService.class)
                    .b(PbConf.BG_SYNC_INTERVAL)
                    .a(PbConf.BG_SYNC_INTERVAL / 2L)
                    .a("com.pb.app.macmillan.FOLLOWING_SYNC_TASK_TAG")
                    .a(true)
                    .c(true)
                    .a(1)
                    .b(false)
                    .b();

            // Schedule task
            com.google.android.gms.gcm.a_2.a(context).a(task);
            c.g.a.b_2.a("repeating task scheduled");
        } catch (Exception e) {
            c.g.a.b_2.a("scheduling failed");
            e.printStackTrace();
        }
    }

    //    Use this method to do your background job.
    @Override
    public int a(com.google.android.gms.gcm.d_2 taskParams) {
        c.g.a.b_2.a("==following task is scheduled==");
        // The sync runs on this same thread, so 0 is returned only after it ends, whatever the
        // outcome.
        new SyncHelper(this).startSync();
        return 0;
    }
}
