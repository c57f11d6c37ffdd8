// Stand-in for the Facebook Android SDK (not available to this build): FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
