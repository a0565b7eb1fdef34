/*
 * Shared setup for the Robolectric tests: resets the engine's static switches and record, launches
 * and surfaces the activity, and offers helpers that advance frames and main-looper time.
 * Background work such as HTTP runs on real threads, so waitFor alternates frames, ticks and short
 * sleeps until an expected engine call appears. The local server and the accelerometer are shut
 * down after each test.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import engine.Engine;
import engine.Start;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Builds the activity as Android does, gives its Renderer a surface, waits for the first timer
 * tick, and reads the engine stand-in's record. serve() answers HTTP on 127.0.0.1 from a map of paths to bodies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
    protected ActivityController<ABCMysteriezKindle> controller;
    protected ABCMysteriezKindle activity;
    /** Each request the server got: "METHOD /path header=value ... body". */
    protected final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer mServer;

    @Before
    public void launch() {
        // These Engine and TextInputsManager fields are static and outlive a test, so each is
        // reset before the activity launches and reads them.
        Engine.sCalls.clear();
        Engine.sFlurryId = null;
        Engine.sBackKeyHandled = false;
        Engine.sViewportX = 0;
        Engine.sViewportScaleX = 1;
        TextInputsManager.mTextInfos.clear();
        controller = Start.launch();
        activity = controller.get();
        Start.surface(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @After
    public void stopServer() {
        if (mServer != null) {
            mServer.stop(0);
        }
        // Stopping here keeps a sensor listener registered in one test out of the next.
        ABCMysteriezKindle.StopAccelerometer();
    }

    protected GamelabGLSurfaceView glView() {
        return (GamelabGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected List<String> calls() {
        // Engine calls are appended from other threads, so the copy is taken under the list's lock
        // and callers get a snapshot.
        synchronized (Engine.sCalls) {
            return new ArrayList<String>(Engine.sCalls);
        }
    }

    /** One frame of the GL thread, then the main thread's due work. */
    protected void frame() {
        // The renderer gets a null GL10 and runs on the test thread, so it must not need a real GL
        // context.
        Start.renderer(activity).onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One 16 ms timer tick with what the main thread has due. */
    protected void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Runs frames and ticks until a call that starts with aPrefix is recorded, and returns it. */
    protected String waitFor(String aPrefix) throws InterruptedException {
        // 300 rounds with a 15 ms sleep each give background threads at least 4.5 s of real time.
        for (int i = 0; i < 300; i++) {
            for (String call : calls()) {
                if (call.startsWith(aPrefix)) {
                    return call;
                }
            }
            frame();
            tick();
            Thread.sleep(15);
        }
        // assertNotNull on null always fails, so the test ends with the prefix and all calls seen
        // so far.
        assertNotNull(aPrefix + " never came in " + calls(), null);
        return null;
    }

    protected String serve(final Map<String, byte[]> aBodies) throws IOException {
        // Port 0 lets the system choose a free port, read back when the base URL is built.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            public void handle(HttpExchange aExchange) throws IOException {
                StringBuilder line = new StringBuilder(aExchange.getRequestMethod() + " " + aExchange.getRequestURI());
                for (Map.Entry<String, List<String>> header : aExchange.getRequestHeaders().entrySet()) {
                    // Only the first value of each header is recorded.
                    line.append(' ').append(header.getKey()).append('=').append(header.getValue().get(0));
                }
                requests.add(line.append(' ').append(new String(aExchange.getRequestBody().readAllBytes())).toString());
                // Lookup uses the path alone, so a query string does not change which body is
                // served.
                byte[] body = aBodies.get(aExchange.getRequestURI().getPath());
                // An unknown path gets 404 with length -1, which sends no body.
                aExchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    aExchange.getResponseBody().write(body);
                }
                aExchange.close();
            }
        });
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** A port on 127.0.0.1 that nothing listens on. */
    protected static int closedPort() throws IOException {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        // The port is released before it is returned, so connecting to it is refused while nothing
        // else takes it.
        return socket.getLocalPort();
    }

    protected static Map<String, byte[]> bodies(String... aPathsAndBodies) {
        Map<String, byte[]> map = new HashMap<String, byte[]>();
        // Arguments alternate path then body, so their count must be even.
        for (int i = 0; i < aPathsAndBodies.length; i += 2) {
            map.put(aPathsAndBodies[i], aPathsAndBodies[i + 1].getBytes());
        }
        return map;
    }
}
