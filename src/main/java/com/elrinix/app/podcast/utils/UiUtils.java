package com.elrinix.app.podcast.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Running code on the main thread.
 */
public class UiUtils {

    /**
     * Posts runnable to the main looper; it runs there later, also when called on the main thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
