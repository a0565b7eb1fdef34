/*
 * Runs FBConnect against a Facebook class whose next login answer can be set and whose graph base
 * URL is read from a system property pointed at the local server. Every result arrives as an
 * engine call tagged with the connection's id.
 */
package com.lornevo.mysteriezabc;

import com.facebook.android.Facebook;

import org.junit.Test;

public class FacebookTest extends GameCase {
    private FBConnect login() throws Exception {
        FBConnect connect = FBConnect.CreateFBConnect();
        connect.Login("app", new String[] {"email"});
        waitFor("FBConnect.onLoginCompleted(" + connect.GetId() + ")");
        return connect;
    }

    @Test
    public void loginCompletesOnTheNextTickOrIsCanceled() throws Exception {
        FBConnect connect = login();
        // The answer applies to the next Login only; the first login succeeded with the default.
        Facebook.setNextAnswer(Facebook.Answer.CANCEL);
        connect.Login("app", new String[] {"email"});
        waitFor("FBConnect.onLoginCanceled(" + connect.GetId() + ")");
    }

    @Test
    public void graphRequestsGiveTextBinaryOrError() throws Exception {
        System.setProperty(Facebook.GRAPH_URL_PROPERTY, serve(bodies("/me", "{\"name\":\"Ann\"}", "/picture", "GIF89a",
                "/friends", "{\"error\":{\"message\":\"bad token\"}}")));
        FBConnect connect = login();
        int id = connect.GetId();
        connect.requestWithGraphPath("me", 1);
        waitFor("FBConnect.onRequestLoad(" + id + ", 1, {\"name\":\"Ann\"})");
        connect.requestWithGraphPath("picture", 2);
        waitFor("FBConnect.onRequestLoadBynary(" + id + ", 2, GIF89a)");
        connect.requestWithGraphPath("friends", 3);
        // A JSON body holding an error object is reported as an error with its message, not as a
        // load.
        waitFor("FBConnect.onRequestError(" + id + ", 3, bad token)");
        // A port nothing listens on makes the request fail; the error text varies, so only the
        // prefix is matched.
        System.setProperty(Facebook.GRAPH_URL_PROPERTY, "http://127.0.0.1:" + closedPort() + "/");
        connect.requestWithGraphPath("me", 4);
        waitFor("FBConnect.onRequestError(" + id + ", 4, ");
    }
}
