// Stand-in for Firebase Dynamic Links' DynamicLinkData (firebase-dynamic-links, not served here), written for this app.
package com.google.firebase.dynamiclinks.internal;

/**
 * Data holder for a received dynamic link: its deep link and click time.
 */
public class DynamicLinkData {
    private String deepLink;
    /** In milliseconds; 0 means unset. */
    private long clickTimestamp;

    public String getDeepLink() {
        return deepLink;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }

    public void setClickTimestamp(long clickTimestamp) {
        this.clickTimestamp = clickTimestamp;
    }
}
