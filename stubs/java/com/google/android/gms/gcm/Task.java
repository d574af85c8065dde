// Stand-in for GCM Network Manager's Task (play-services-gcm, not served here), written for this app.
package com.google.android.gms.gcm;

/**
 * A task for GcmNetworkManager: the service that runs it and its tag.
 */
public abstract class Task {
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
