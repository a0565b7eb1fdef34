package com.facebook.android;

/**
 * Stand-in for the Facebook Android SDK's FacebookError: an error the graph answered with.
 */
public class FacebookError extends RuntimeException {
    public FacebookError(String aMessage) {
        super(aMessage);
    }
}
