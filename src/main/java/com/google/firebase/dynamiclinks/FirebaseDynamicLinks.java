/*
 * Entry point for reading a dynamic link from an Intent: getInstance looks up the implementation
 * registered as a component of a FirebaseApp, with the no-argument form using the default app, and
 * getDynamicLink returns an asynchronous Task.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

public abstract class FirebaseDynamicLinks {
    @NonNull
    public static synchronized FirebaseDynamicLinks getInstance() {
        return FirebaseDynamicLinks.getInstance(FirebaseApp.getInstance());
    }

    @NonNull
    public static synchronized FirebaseDynamicLinks getInstance(@NonNull FirebaseApp firebaseApp) {
        return firebaseApp.get(FirebaseDynamicLinks.class);
    }

    @NonNull
    public abstract Task<PendingDynamicLinkData> getDynamicLink(@NonNull Intent intent);
}
