package com.facebook.android;

/**
 * Stand-in for the Facebook Android SDK's DialogError: a sign-in dialog that failed.
 */
public class DialogError extends Exception {
    public DialogError(String aMessage) {
        super(aMessage);
    }
}
