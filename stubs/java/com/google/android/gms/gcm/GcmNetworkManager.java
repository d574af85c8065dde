// Stand-in for GCM Network Manager's GcmNetworkManager (play-services-gcm, not served here), written for this app.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs scheduled tasks by starting their GcmTaskService. A task runs once when scheduled; a
 * PeriodicTask runs again every period (posted on the main looper) until cancelTask is called
 * for its tag and service. Scheduling a tag again replaces the earlier schedule. The network and
 * charging requirements are not checked.
 */
public class GcmNetworkManager {
    private static final String TAG = "GcmNetworkManager";
    /** Pending repeats, keyed by service name and tag. */
    private static final Map<String, Repeat> repeats = new HashMap<>();

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context);
    }

    public void schedule(Task task) {
        String key = task.getServiceName() + "/" + task.getTag();
        synchronized (repeats) {
            removeRepeat(key);
            if (task instanceof PeriodicTask) {
                Repeat repeat = new Repeat(task, ((PeriodicTask) task).getPeriod() * 1000L);
                repeats.put(key, repeat);
                repeat.handler.postDelayed(repeat, repeat.delayMillis);
            }
        }
        run(task);
    }

    public void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        synchronized (repeats) {
            removeRepeat(service.getName() + "/" + tag);
        }
    }

    private static void removeRepeat(String key) {
        Repeat old = repeats.remove(key);
        if (old != null) {
            old.handler.removeCallbacks(old);
        }
    }

    private void run(Task task) {
        Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK);
        intent.setClassName(context, task.getServiceName());
        intent.putExtra(GcmTaskService.EXTRA_TAG, task.getTag());
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // e.g. IllegalStateException when the app may not start services from the background
            Log.e(TAG, "could not start " + task.getServiceName(), e);
        }
    }

    /** Runs the task every delayMillis on the main looper. */
    private class Repeat implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Task task;
        final long delayMillis;

        Repeat(Task task, long delayMillis) {
            this.task = task;
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            synchronized (repeats) {
                if (!repeats.containsValue(this)) {
                    return; // cancelled or replaced meanwhile
                }
                handler.postDelayed(this, delayMillis);
            }
            GcmNetworkManager.this.run(task);
        }
    }
}
