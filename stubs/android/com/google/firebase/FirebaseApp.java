package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Google's com.google.firebase.FirebaseApp (Firebase is not available here): it only
 * holds the application context that FirebaseInstanceId needs. Only the members the app calls.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // A new application (a new process) gets a new default app
        if (instance == null || instance.applicationContext != context.getApplicationContext()) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return this.applicationContext;
    }
}
