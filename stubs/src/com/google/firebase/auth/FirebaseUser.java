// Stand-in for Firebase Authentication's FirebaseUser, because firebase-auth is not served. Its ID
// token is derived from the credential the user signed in with.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final AuthCredential credential;

    FirebaseUser(AuthCredential credential) {
        this.credential = credential;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(credential.getProvider() + ":" + credential.token));
    }
}
