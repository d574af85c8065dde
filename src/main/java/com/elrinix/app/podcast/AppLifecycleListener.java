/*
 * Receives foreground and background transitions from the ForegroundDetector that App.onCreate
 * registers it with; it only logs when the app comes to the foreground, and it ignores both the
 * context and the background event.
 */
package com.elrinix.app.podcast;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.elrinix.app.podcast.utils.ForegroundDetector;

public class AppLifecycleListener implements ForegroundDetector.ForegroundListener {
    public AppLifecycleListener(Context context) {
    }

    @Override
    public void onBecomeForeground() {
        Logger.d("on become foreground");
    }

    @Override
    public void onBecomeBackground() {
    }
}
