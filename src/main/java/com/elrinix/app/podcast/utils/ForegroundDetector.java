package com.elrinix.app.podcast.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether any activity of the app is started (the app is in the foreground) and reports the
 * changes to its listeners. A screen stopped only to be recreated (rotation) does not count as
 * going to the background.
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onBecomeForeground();

        void onBecomeBackground();
    }

    private static ForegroundDetector instance;

    private final Application application;
    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount = 0;
    private boolean foreground = false;

    private ForegroundDetector(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The first call for an application registers the detector with it.
     */
    public static synchronized ForegroundDetector getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new ForegroundDetector(application);
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (!foreground) {
            foreground = true;
            for (ForegroundListener listener : listeners) {
                listener.onBecomeForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && foreground && !activity.isChangingConfigurations()) {
            foreground = false;
            for (ForegroundListener listener : listeners) {
                listener.onBecomeBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
