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
    public PendingDynamicLinkData(DynamicLinkData d) {
        if (d == null) {
            this.data = null;
        } else {
            // A zero click timestamp counts as unset and is replaced with the current time. This
            // mutates the DynamicLinkData passed in.
            if (d.getClickTimestamp() == 0) {
                d.setClickTimestamp(DefaultClock.getInstance().currentTimeMillis());
            }
            this.data = d;
        }
    }

    @Nullable
    public Uri getLink() {
        // Null data and a missing deep link both yield null. Uri.parse does not validate the
        // string.
        if (this.data == null) {
            return null;
        }
        String s = this.data.getDeepLink();
        if (s != null) {
            return Uri.parse(s);
        }
        return null;
    }
}
