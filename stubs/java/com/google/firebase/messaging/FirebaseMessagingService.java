// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not served here), written for this app.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base service receiving push messages and token changes. Nothing delivers pushes here; code and
 * tests call onMessageReceived / onNewToken directly.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
