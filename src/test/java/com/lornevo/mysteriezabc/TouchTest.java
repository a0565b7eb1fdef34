/*
 * Checks how touches dispatched to the game's GL view reach the engine: single-pointer calls wait
 * for the next frame, multi-pointer calls run on the GL thread, and a quick second tap adds a
 * double tap.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class TouchTest extends GameCase {
    private void touch(int aAction, float aX, float aY) {
        touch(0, aAction, aX, aY);
    }

    private void touch(long aTime, int aAction, float aX, float aY) {
        // Down time and event time are both aTime, and the one pointer gets id 0, which is the id
        // the multi-touch calls report.
        MotionEvent event = MotionEvent.obtain(aTime, aTime, aAction, aX, aY, 0);
        glView().dispatchTouchEvent(event);
        event.recycle(); // as the framework does, so the next obtain may reuse it
    }

    private List<String> touches() {
        List<String> touches = new ArrayList<String>();
        for (String call : calls()) {
            // The onMultipleTouch, onStart and onEnd calls match neither prefix, so only
            // single-pointer and double-tap calls stay, in recorded order.
            if (call.startsWith("onTouch") || call.startsWith("onDoubleTap")) {
                touches.add(call);
            }
        }
        return touches;
    }

    @Test
    public void downMoveUpReachTheEngineOnTheNextFrameAndSmallMovesAreDropped() {
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 110, 200);
        // This move is 3 px across and 5 px down from the last one and is dropped; the up still
        // carries its point.
        touch(MotionEvent.ACTION_MOVE, 113, 205);
        touch(MotionEvent.ACTION_UP, 113, 205);
        assertEquals(0, touches().size());
        frame();
        assertEquals("[onTouchDown(100.0, 200.0), onTouchMove(110.0, 200.0), onTouchUp(113.0, 205.0)]", touches().toString());
    }

    @Test
    public void pointersReachTheEngineOnTheGlThread() throws Exception {
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        // Keeps the GL thread waiting while the touches are dispatched; done, queued after them,
        // counts down once everything queued before it has run.
        glView().queueEvent(() -> { try { busy.await(); } catch (InterruptedException e) { } });
        touch(MotionEvent.ACTION_DOWN, 10, 20);
        touch(MotionEvent.ACTION_MOVE, 30, 40);
        touch(MotionEvent.ACTION_UP, 30, 40);
        glView().queueEvent(done::countDown);
        busy.countDown();
        done.await();
        String multi = calls().toString();
        assertTrue(multi, multi.contains("onMultipleTouchUp(0, 30.0, 40.0)"));
        // The first group sent must be the down's.
        assertEquals(multi.indexOf("onStartMultipleTouchSend(), onMultipleTouchDown(0, 10.0, 20.0), onEndMultipleTouchSend()"),
                multi.indexOf("onStartMultipleTouchSend()"));
        assertTrue(multi, multi.contains("onStartMultipleTouchSend(), onMultipleTouchMove(0, 30.0, 40.0), onEndMultipleTouchSend()"));
    }

    @Test
    public void aSecondQuickTapIsADoubleTap() {
        touch(1000, MotionEvent.ACTION_DOWN, 50, 60);
        touch(1050, MotionEvent.ACTION_UP, 50, 60);
        touch(1150, MotionEvent.ACTION_DOWN, 52, 61);
        touch(1200, MotionEvent.ACTION_UP, 52, 61);
        frame();
        // onDoubleTap comes between the second down and its up, at the first tap's point rather
        // than the second's.
        assertEquals("[onTouchDown(50.0, 60.0), onTouchUp(50.0, 60.0), onTouchDown(52.0, 61.0), onDoubleTap(50.0, 60.0), "
                + "onTouchUp(52.0, 61.0)]", touches().toString());
    }
}
