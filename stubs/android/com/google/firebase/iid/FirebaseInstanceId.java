package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Stand-in for Google's push-token service com.google.firebase.iid.FirebaseInstanceId (Firebase
 * Cloud Messaging is not available here). getToken() hands out a device token made once per
 * install and kept in the app's private preferences, so it stays the same between starts.
 * Only the members the app calls.
 */
public class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.firebase.iid.stand-in";
    private static final String KEY_TOKEN = "token";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public synchronized String getToken() {
        SharedPreferences preferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = "stand-in-" + UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
