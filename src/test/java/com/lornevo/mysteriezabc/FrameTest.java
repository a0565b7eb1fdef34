/*
 * Feeds keys and touches into the activity and runs frames by hand to check the order in which
 * queued input reaches the engine, and what an unhandled back key does.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import engine.Engine;

import org.junit.Test;

public class FrameTest extends GameCase {
    private void key(int aKeyCode) {
        // onKeyDown must report both tested keys as consumed.
        assertTrue(activity.onKeyDown(aKeyCode, new KeyEvent(KeyEvent.ACTION_DOWN, aKeyCode)));
    }

    @Test
    public void aFrameDrainsTouchesThenKeysInOrderOnce() {
        Engine.sBackKeyHandled = true;
        key(KeyEvent.KEYCODE_MENU);
        key(KeyEvent.KEYCODE_BACK);
        activity.AddTouchInfo(1, 2, TouchInfo.DOWN);
        Engine.sCalls.clear();
        frame();
        frame();
        // Though the keys came first, the touch is delivered first; each input goes out once, so
        // the second frame only renders.
        assertEquals("[onTouchDown(1.0, 2.0), onMenuKeyDown(), onBackKeyDown(), render(), render()]", calls().toString());
    }

    @Test
    public void aFrameWithNoSizeDoesNotRender() {
        Engine.sCalls.clear();
        // A Renderer that never got a surface size makes no engine calls.
        new Renderer().onDrawFrame(null);
        assertEquals(0, calls().size());
    }

    @Test
    public void anUnhandledBackSkipsTheFrameAndMovesTheTaskBackOnTheNextTick() {
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_MENU);
        Engine.sCalls.clear();
        frame();
        // With sBackKeyHandled false the frame stops after back: no render, and the menu key
        // queued behind it is not delivered.
        assertEquals("[onBackKeyDown()]", calls().toString());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        tick();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}
