package com.elrinix.app.podcast.utils;

import android.app.Activity;
import android.content.Intent;

import com.pb.app.macmillan.R;

/**
 * Sharing through the system chooser.
 */
public class ShareHelper {

    /**
     * Offers message as plain text to the apps that can send it; a null message sends no text.
     */
    public static void share(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }
}
