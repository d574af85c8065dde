// Stand-in for GCM Network Manager's Task (play-services-gcm, not served here), written for this app.
package com.google.android.gms.gcm;

/**
 * A task for GcmNetworkManager: the service that runs it and its tag.
 */
public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    private final String serviceName;
    private final String tag;

    Task(String serviceName, String tag) {
        this.serviceName = serviceName;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getServiceName() {
        return serviceName;
    }
}
