// Stand-in for the Cast Companion Library's Utils (not served here), written for this app.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.content.Context;
import android.widget.Toast;

public final class Utils {

    private Utils() {
    }

    /** Shows a long toast with the given string resource. */
    public static void showToast(Context context, int resourceId) {
        Toast.makeText(context, resourceId, Toast.LENGTH_LONG).show();
    }
}
