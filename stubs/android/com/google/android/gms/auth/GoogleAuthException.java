// Stand-in for Google Play services auth (not available to this build): GoogleAuthException.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
