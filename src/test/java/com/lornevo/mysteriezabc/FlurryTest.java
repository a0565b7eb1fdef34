/*
 * Reads what FlurryHelper sends from the log lines tagged FlurryAgent, and checks nothing goes out
 * until an id is set and the app is launched again with it.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertEquals;

import engine.Engine;
import engine.Start;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class FlurryTest extends GameCase {
    private String sent() {
        StringBuilder sent = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            sent.append(item.msg).append(';');
        }
        return sent.toString();
    }

    @Test
    public void eventsReachFlurryOnlyWithAnId() {
        FlurryHelper.LogEventWithParameters("level", new String[] {"n"}, new String[] {"3"});
        // With sFlurryId null, as launch() in GameCase leaves it, the event is dropped entirely.
        assertEquals("", sent());
        Engine.sFlurryId = "KEY";
        // Relaunching with the key set opens the session before the event is logged.
        Start.launch();
        FlurryHelper.LogEventWithParameters("level", new String[] {"n"}, new String[] {"3"});
        assertEquals("onStartSession KEY;logEvent level {n=3};", sent());
    }
}
