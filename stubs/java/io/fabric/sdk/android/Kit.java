// Stand-in for Fabric's Kit (io.fabric.sdk.android, not served here), written for this app.
package io.fabric.sdk.android;

/**
 * A component started by Fabric.with.
 */
public abstract class Kit {
}
