/*
 * Sends GET and POST through HttpManager to the local server and waits for the callback with the
 * request id and body, or the error callback.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HttpTest extends GameCase {
    @Test
    public void getAndPostCompleteOnALaterFrame() throws Exception {
        String base = serve(bodies("/data", "payload", "/post", "saved"));
        HttpManager.GetRequest(base + "data", 3);
        waitFor("onHttpComplete(3, payload)");
        HttpManager.PostRequest(base + "post", 4, "a=1".getBytes(), new String[] {"X-Game"}, new String[] {"abc"});
        waitFor("onHttpComplete(4, saved)");
        // Index 1 is the POST, since the earlier GET was the server's first request.
        String post = requests.get(1);
        // The server's header map keeps only the first letter of a name upper-case, so X-Game is
        // recorded as X-game.
        assertTrue(post, post.startsWith("POST /post") && post.contains("X-game=abc") && post.endsWith(" a=1"));
    }

    @Test
    public void aRefusedConnectionOrA404EndsInAnError() throws Exception {
        HttpManager.GetRequest("http://127.0.0.1:" + closedPort() + "/data", 5);
        waitFor("onHttpError(5)");
        HttpManager.GetRequest(serve(bodies()) + "missing", 6);
        waitFor("onHttpError(6)");
    }
}
