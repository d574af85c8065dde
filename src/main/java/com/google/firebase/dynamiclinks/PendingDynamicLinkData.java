/*
 * Wraps the link data read from a dynamic link and exposes its deep link as a Uri; null data is
 * accepted and makes getLink return null.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class PendingDynamicLinkData {
    private final DynamicLinkData data;

    @KeepForSdk
    @VisibleForTesting
    public PendingDynamicLinkData(DynamicLinkData dynamicLinkData) {
        if (dynamicLinkData == null) {
            this.data = null;
        } else {
            // A click timestamp of zero is replaced with the current time, which changes the
            // object the caller passed in.
            if (dynamicLinkData.getClickTimestamp() == 0) {
                dynamicLinkData.setClickTimestamp(DefaultClock.getInstance().currentTimeMillis());
            }
            this.data = dynamicLinkData;
        }
    }

    @Nullable
    public Uri getLink() {
        if (this.data == null) {
            return null;
        }
        // A null deep link also yields null instead of an empty Uri.
        String deepLink = this.data.getDeepLink();
        if (deepLink != null) {
            return Uri.parse(deepLink);
        }
        return null;
    }
}
