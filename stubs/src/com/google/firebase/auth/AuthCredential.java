// Stand-in for Firebase Authentication's AuthCredential, because firebase-auth is not served. It
// carries the sign-in provider and the token that provider handed out.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }
}
