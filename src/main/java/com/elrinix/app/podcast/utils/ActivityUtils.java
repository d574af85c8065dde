package com.elrinix.app.podcast.utils;

import android.app.Activity;

/**
 * Settings applied to a screen before its layout is set.
 */
public class ActivityUtils {

    /**
     * Applies the screen orientation setting (see OrientationUtils).
     */
    public static void configure(Activity activity) {
        OrientationUtils.applyScreenOrientation(activity);
    }
}
