// Stand-in for the Facebook Android SDK (com.facebook.FacebookException), which no registry serves
// here.
package com.facebook;

/**
 * The error handed to FacebookCallback.onError.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
