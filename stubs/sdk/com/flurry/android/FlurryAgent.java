package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent: the analytics service is not rebuilt. Each
 * call is written to the log with its arguments, so a run can see what would be sent.
 */
public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context aContext, String aApiKey) {
        Log.i(TAG, "onStartSession " + aApiKey);
    }

    public static void onEndSession(Context aContext) {
        Log.i(TAG, "onEndSession");
    }

    public static void logEvent(String aEventName) {
        Log.i(TAG, "logEvent " + aEventName);
    }

    public static void logEvent(String aEventName, Map<String, String> aParameters) {
        Log.i(TAG, "logEvent " + aEventName + " " + aParameters);
    }

    public static void logEvent(String aEventName, boolean aTimed) {
        Log.i(TAG, "logEvent " + aEventName + " timed " + aTimed);
    }

    public static void logEvent(String aEventName, Map<String, String> aParameters, boolean aTimed) {
        Log.i(TAG, "logEvent " + aEventName + " " + aParameters + " timed " + aTimed);
    }

    public static void endTimedEvent(String aEventName) {
        Log.i(TAG, "endTimedEvent " + aEventName);
    }

    public static void setUserId(String aUserId) {
        Log.i(TAG, "setUserId " + aUserId);
    }

    public static void setAge(int aAge) {
        Log.i(TAG, "setAge " + aAge);
    }

    public static void setGender(byte aGender) {
        Log.i(TAG, "setGender " + aGender);
    }
}
