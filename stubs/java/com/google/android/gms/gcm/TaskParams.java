// Stand-in for GCM Network Manager's TaskParams (play-services-gcm, not served here), written for this app.
package com.google.android.gms.gcm;

/**
 * What GcmTaskService.onRunTask receives: the tag of the task being run.
 */
public class TaskParams {
    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
