package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the Facebook Android SDK's Facebook: its sign-in can't be had here. authorize
 * completes on the main thread unless a test's own call to setNextAnswer says otherwise. Graph
 * requests are real HTTP GETs against the address in the system property facebook.graph.url.
 */
public class Facebook {
    public static final String GRAPH_URL_PROPERTY = "facebook.graph.url";
    public enum Answer { COMPLETE, CANCEL, ERROR }

    private static Answer sNextAnswer = Answer.COMPLETE;

    public interface DialogListener {
        void onComplete(Bundle values);
        void onFacebookError(FacebookError e);
        void onError(DialogError e);
        void onCancel();
    }

    public Facebook(String aAppId) {
    }

    /** The next authorize gives this answer; later ones complete again. */
    public static void setNextAnswer(Answer aAnswer) {
        sNextAnswer = aAnswer;
    }

    public void authorize(Activity aActivity, String[] aPermissions, final DialogListener aListener) {
        final Answer answer = sNextAnswer;
        sNextAnswer = Answer.COMPLETE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (answer == Answer.CANCEL) {
                    aListener.onCancel();
                } else if (answer == Answer.ERROR) {
                    aListener.onError(new DialogError("sign-in refused"));
                } else {
                    // Completes with an empty Bundle, where the SDK's sign-in hands back values
                    // such as the access token.
                    aListener.onComplete(new Bundle());
                }
            }
        });
    }

    /**
     * Returns the body of the graph path's answer; the graph reports errors in the body too.
     */
    public byte[] request(String aGraphPath) throws MalformedURLException, IOException {
        // Unlike the SDK's request, which returns a String and adds the session's access token,
        // this one returns raw bytes and sends no token.
        URL url = new URL(System.getProperty(GRAPH_URL_PROPERTY, "https://graph.facebook.com/") + aGraphPath);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP status " + connection.getResponseCode() + " with no body");
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] b = new byte[16384];
            int c;
            while ((c = in.read(b)) != -1) {
                body.write(b, 0, c);
            }
            in.close();
            return body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
