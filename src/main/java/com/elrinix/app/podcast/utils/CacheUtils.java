package com.elrinix.app.podcast.utils;

import com.elrinix.app.podcast.App;

import java.io.File;

/**
 * The app's cache directory.
 */
public class CacheUtils {

    /**
     * Deletes everything in the app's cache directory; the directory itself stays.
     */
    public static void clearCache() {
        File[] children = App.appContext.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.delete(child);
            }
        }
    }
}
