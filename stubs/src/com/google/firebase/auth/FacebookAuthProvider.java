// Stand-in for Firebase Authentication's FacebookAuthProvider, because firebase-auth is not served.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
