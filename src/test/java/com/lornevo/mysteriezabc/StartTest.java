/*
 * Checks the order of engine calls from launch to the first drawn frame.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import java.util.List;

import org.junit.Test;

public class StartTest extends GameCase {
    @Test
    public void startReachesTheEngineAndAFrameRenders() {
        ApplicationInfo info = activity.getApplicationInfo();
        frame();
        List<String> calls = calls();
        // initEngine receives the installed package path and the app's data folder.
        int init = calls.indexOf("initEngine(" + info.sourceDir + ", " + info.dataDir + ")");
        int resume = calls.indexOf("onApplicationResume()");
        int window = calls.indexOf("initWindow(" + ABCMysteriezKindle.screenWidth + ", " + ABCMysteriezKindle.screenHeight + ")");
        int changed = calls.indexOf("onWindowChanged(" + ABCMysteriezKindle.screenWidth + ", " + ABCMysteriezKindle.screenHeight + ")");
        // Engine start must be the very first call, then resume, then window setup with the screen
        // size, then its change notice; the frame's render is last.
        assertTrue(calls.toString(), init == 0 && resume > init && window > resume && changed > window);
        assertEquals("render()", calls.get(calls.size() - 1));
    }
}
