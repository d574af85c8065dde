// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging, not served here), written for this app.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Data holder for a push message: its data payload and an optional notification body.
 */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data) {
        this(data, null);
    }

    /** notificationBody null: the message has no notification payload. */
    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data != null
                ? Collections.unmodifiableMap(new HashMap<>(data))
                : Collections.<String, String>emptyMap();
        this.notification = notificationBody != null ? new Notification(notificationBody) : null;
    }

    /** Never null; empty when the message has no data payload. */
    public Map<String, String> getData() {
        return data;
    }

    /** Null when the message has no notification payload. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
