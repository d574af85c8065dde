// Stand-in for Fabric (io.fabric.sdk.android, not served here), written for this app.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Starts nothing and records nothing.
 */
public class Fabric {
    private static final Fabric instance = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return instance;
    }
}
