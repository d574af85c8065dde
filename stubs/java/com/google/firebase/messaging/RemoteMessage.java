// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging, not served here), written for this app.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * Data holder for a push message: its data payload. The messages made here carry no
 * notification payload.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Always null: no message here has a notification payload. */
    public Notification getNotification() {
        return null;
    }

    /** A notification payload; the app reads only its body. */
    public abstract static class Notification {
        public abstract String getBody();
    }
}
