/*
 * GL surface that turns Android touch input into two streams for the game. On the UI thread, the
 * primary pointer's down, move and up, plus double taps found by a GestureDetector, go to
 * ABCMysteriezKindle.AddTouchInfo. For every handled action, a copy of the whole MotionEvent is
 * queued to the GL thread. That thread sends each pointer's id and position to the native
 * multi-touch calls, framed by onStartMultipleTouchSend and onEndMultipleTouchSend. is_touch and
 * the last reported move position are used only on the UI thread.
 */
package com.lornevo.mysteriezabc;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GL View
 * 
 */
public class GamelabGLSurfaceView extends GLSurfaceView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
	/**
	 * Last position sent as MOVE. It starts at -1 and is not reset when the finger lifts.
	 */
	private float prev_move_x = -1;
	private float prev_move_y = -1;
	/**
	 * True from the primary pointer's down until its up or cancel; moves reach AddTouchInfo only
	 * while it is set.
	 */
	private boolean is_touch = false;
	
	private GestureDetector mGestureDetector;
	
	public GamelabGLSurfaceView(Context context) {
		super(context);
		
		// The view is both listeners, and the detector only sees the events that onTouchEvent
		// passes to it.
		mGestureDetector = new GestureDetector(context, this);
		mGestureDetector.setOnDoubleTapListener(this);
	}
	
	@Override
    public boolean onDown(final MotionEvent e) {
        // Returning false here and in the other unused callbacks leaves those gestures unclaimed;
        // only the double tap is acted on.
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,final float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    public boolean onScroll(final MotionEvent e1,final MotionEvent e2,final float distanceX,final float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }
	
    @Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
        return false;
    }
    
	@Override
	public boolean onDoubleTap(final MotionEvent event) {
		Log.e("JAVA","onDoubleTap");
		
        final float adjustedTouchX = event.getX();
        final float adjustedTouchY = event.getY();
        
        // Double taps go only to AddTouchInfo, not to the multi-touch stream.
        ABCMysteriezKindle.instance.AddTouchInfo(adjustedTouchX, adjustedTouchY, TouchInfo.DOUBLE_TAP);
        
        return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(final MotionEvent e) {
		return false;
	}
    
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
        boolean result = false;
        
        final float adjustedTouchX = event.getX();
        final float adjustedTouchY = event.getY();
        // The framework recycles event once this returns, so the GL thread reads a copy.
        final MotionEvent aEvent = MotionEvent.obtain(event);
        
        // getAction() includes the pointer index for secondary pointers, so only the listed raw
        // values match. A pointer change with a higher index falls to the default branch.
        switch(event.getAction()) {
        	case MotionEvent.ACTION_DOWN:
        	case MotionEvent.ACTION_POINTER_3_DOWN:
        	case MotionEvent.ACTION_POINTER_2_DOWN:
        	case MotionEvent.ACTION_POINTER_DOWN:	         
		        // Only the first finger sets is_touch; extra fingers reach the game through the
		        // queued copy alone.
		        if (event.getAction() == MotionEvent.ACTION_DOWN) {
		        	ABCMysteriezKindle.instance.AddTouchInfo(adjustedTouchX, adjustedTouchY, TouchInfo.DOWN);
		        	
		        	is_touch = true;
		        }
		        
	        	queueEvent(new Runnable() {
	                public void run() {
	                	// Обработка нажатий
	                	ABCMysteriezKindle.onStartMultipleTouchSend();
	                	// Every pointer in the copy is reported, not only the one that went down.
	                	for (int aIndex=0; aIndex<aEvent.getPointerCount(); ++aIndex) {
	                		ABCMysteriezKindle.onMultipleTouchDown(aEvent.getPointerId(aIndex), aEvent.getX(aIndex), aEvent.getY(aIndex));
	                	}
	                	ABCMysteriezKindle.onEndMultipleTouchSend();
	                	// Each runnable recycles the copy it owns once it has read it.
	                	aEvent.recycle();
            	 	}
	        	});
	        	
	        	result = true;
	        	break;
	        case MotionEvent.ACTION_MOVE:
        		// Если перемещение больше 5 по любой из осей
	        	if (is_touch) {
                	// The first move compares against -1, so a touch at (100, 200) differs by 101
                	// and is sent. A later move to (103, 204) is within 5 on both axes and is not
                	// sent.
                	if (Math.abs(prev_move_x - adjustedTouchX) > 5
	        			|| Math.abs(prev_move_y - adjustedTouchY) > 5
	        			) {
			        	ABCMysteriezKindle.instance.AddTouchInfo(adjustedTouchX, adjustedTouchY, TouchInfo.MOVE);
			        	prev_move_x = adjustedTouchX;
			        	prev_move_y = adjustedTouchY;
	        		}
	        	}
                
                // The multi-touch stream gets every move event, with no threshold.
                queueEvent(new Runnable() {
		           	public void run() {
		           		// Обработка передвижений
		           		ABCMysteriezKindle.onStartMultipleTouchSend();
		                for (int aIndex=0; aIndex<aEvent.getPointerCount(); ++aIndex) {
		            		ABCMysteriezKindle.onMultipleTouchMove(aEvent.getPointerId(aIndex), aEvent.getX(aIndex), aEvent.getY(aIndex));
		            	}
		            	ABCMysteriezKindle.onEndMultipleTouchSend();
		            	aEvent.recycle();
		           	}
		    	});
        		
        		result = true;
        		break;
	        case MotionEvent.ACTION_CANCEL:
        	case MotionEvent.ACTION_UP:
        	case MotionEvent.ACTION_POINTER_3_UP:
        	case MotionEvent.ACTION_POINTER_2_UP:
        	case MotionEvent.ACTION_POINTER_UP:
		        // A secondary finger lifting does not end the primary touch.
		        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
		        	ABCMysteriezKindle.instance.AddTouchInfo(adjustedTouchX, adjustedTouchY, TouchInfo.UP);
		        	is_touch = false;
		        }
		        
                queueEvent(new Runnable() {
		           	public void run() {
		           		// Обработка отпускания тачей
		           		ABCMysteriezKindle.onStartMultipleTouchSend();
		                for (int aIndex=0; aIndex<aEvent.getPointerCount(); ++aIndex) {
		            		ABCMysteriezKindle.onMultipleTouchUp(aEvent.getPointerId(aIndex), aEvent.getX(aIndex), aEvent.getY(aIndex));	
		            	}
		            	ABCMysteriezKindle.onEndMultipleTouchSend();
		            	aEvent.recycle();
		           	}
		    	});
                
                result = true;
                break;
	    	default:
	    		// No runnable takes the copy.
	    		aEvent.recycle();
	    		break;
        }
        
        // Called after the switch so the detector sees every event, including ones the switch
        // ignores.
        mGestureDetector.onTouchEvent(event);
        
		// Returning true for the handled actions keeps the rest of the gesture coming to this
		// view.
		return result;
	}
}
