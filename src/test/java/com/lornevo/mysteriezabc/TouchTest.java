package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TouchTest extends GameCase {
    private void touch(int aAction, float aX, float aY) {
        glView().dispatchTouchEvent(MotionEvent.obtain(0, 0, aAction, aX, aY, 0));
    }

    private List<String> touches() {
        List<String> touches = new ArrayList<String>();
        for (String call : calls()) {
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
        touch(MotionEvent.ACTION_MOVE, 113, 205);
        touch(MotionEvent.ACTION_UP, 113, 205);
        assertEquals(0, touches().size());
        frame();
        assertEquals("[onTouchDown(100.0, 200.0), onTouchMove(110.0, 200.0), onTouchUp(113.0, 205.0)]", touches().toString());
    }
}
