// Stand-in for GCM Network Manager's TaskParams (play-services-gcm, not served here), written for this app.
package com.google.android.gms.gcm;

/**
 * What GcmTaskService.onRunTask receives; the app reads nothing from it.
 */
public class TaskParams {
}
