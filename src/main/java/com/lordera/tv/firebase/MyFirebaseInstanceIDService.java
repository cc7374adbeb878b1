/*
 * Handles a refreshed Firebase messaging token: it stores the token and a flag marking it as
 * updated in a private preferences file, then hands the token to FirebaseHelper to send it to the
 * server.
 */
package com.lordera.tv.firebase;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.lordera.tv.retrofit2.FirebaseHelper;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onNewToken(String refreshedToken) {

        // save token to SharedPreferences
        SharedPreferences prefs = getSharedPreferences("com.welrivia.support", MODE_PRIVATE);
        // Each write uses its own editor and apply, so the flag and the token are saved as two
        // separate asynchronous writes.
        prefs.edit().putBoolean("FIREBASE_TOKEN_UPDATED", true).apply();
        prefs.edit().putString("FIREBASE_TOKEN", refreshedToken).apply();

        sendRegistrationToServer(refreshedToken);
    }
    private void sendRegistrationToServer(String token) {
        FirebaseHelper f = new FirebaseHelper();
        f.sendRegistrationToServer(token);
    }
}
