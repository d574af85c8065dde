// Stand-in for Crashlytics (com.crashlytics.android, not served here), written for this app.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Crash reporting kit; records nothing.
 */
public class Crashlytics extends Kit {
}
