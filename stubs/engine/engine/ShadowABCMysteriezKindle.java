/*
 * Under Robolectric these methods replace ABCMysteriezKindle's natives, which would otherwise run
 * in libgame.so; here each one only appends a line such as onTouchDown(1.0, 2.0) to Engine.sCalls,
 * so nothing is drawn or handled.
 */
package engine;

import com.lornevo.mysteriezabc.ABCMysteriezKindle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Engine stand-in for ABCMysteriezKindle's natives: each call is recorded in Engine.
 */
@Implements(ABCMysteriezKindle.class)
public class ShadowABCMysteriezKindle extends ShadowActivity {
    @Implementation protected static void render() { Engine.record("render"); }
    @Implementation protected void initEngine(String cacheDir, String sdcardPath) { Engine.record("initEngine", cacheDir, sdcardPath); }
    @Implementation protected static void onTouchDown(float x, float y) { Engine.record("onTouchDown", x, y); }
    @Implementation protected static void onTouchMove(float x, float y) { Engine.record("onTouchMove", x, y); }
    @Implementation protected static void onTouchUp(float x, float y) { Engine.record("onTouchUp", x, y); }
    @Implementation protected static void onWindowChanged(int w, int h) { Engine.record("onWindowChanged", w, h); }
    @Implementation protected static void initWindow(int w, int h) { Engine.record("initWindow", w, h); }
    @Implementation protected static void onDidAccelerate(float x, float y, float z) { Engine.record("onDidAccelerate", x, y, z); }
    @Implementation protected static void killWindow() { Engine.record("killWindow"); }
    @Implementation protected static void onOrientationChange(int orientation) { Engine.record("onOrientationChange", orientation); }
    @Implementation protected static void onDialogOk(int anId) { Engine.record("onDialogOk", anId); }
    @Implementation protected static void onDialogCancel(int anId) { Engine.record("onDialogCancel", anId); }
    @Implementation protected static void onDialogError(int anId) { Engine.record("onDialogError", anId); }
    @Implementation protected static void onHttpComplete(int anId, byte[] aResponse) { Engine.record("onHttpComplete", anId, aResponse); }
    @Implementation protected static void onHttpError(int anId) { Engine.record("onHttpError", anId); }
    @Implementation protected static void onApplicationPause() { Engine.record("onApplicationPause"); }
    @Implementation protected static void onApplicationResume() { Engine.record("onApplicationResume"); }
    @Implementation protected static void onDoubleTap(float x, float y) { Engine.record("onDoubleTap", x, y); }
    @Implementation protected static void onMultipleTouchDown(int aPointerId, float x, float y) { Engine.record("onMultipleTouchDown", aPointerId, x, y); }
    @Implementation protected static void onMultipleTouchMove(int aPointerId, float x, float y) { Engine.record("onMultipleTouchMove", aPointerId, x, y); }
    @Implementation protected static void onMultipleTouchUp(int aPointerId, float x, float y) { Engine.record("onMultipleTouchUp", aPointerId, x, y); }
    @Implementation protected static void onStartMultipleTouchSend() { Engine.record("onStartMultipleTouchSend"); }
    @Implementation protected static void onEndMultipleTouchSend() { Engine.record("onEndMultipleTouchSend"); }
    @Implementation protected static void amazonPaymentResult(int aResult, String aProductName) { Engine.record("amazonPaymentResult", aResult, aProductName); }

    /**
     * The result is not decided by the game here: it is Engine.sBackKeyHandled, which is false
     * unless a run sets it, and the menu key works the same way with sMenuKeyHandled.
     */
    @Implementation
    protected static boolean onBackKeyDown() {
        Engine.record("onBackKeyDown");
        return Engine.sBackKeyHandled;
    }

    @Implementation
    protected static boolean onMenuKeyDown() {
        Engine.record("onMenuKeyDown");
        return Engine.sMenuKeyHandled;
    }

    /**
     * The viewport comes from Engine's fields, not from the engine: 0 for position and size and 1
     * for scale unless a run sets them, and these getters record no call.
     */
    @Implementation protected static float GetViewportX() { return Engine.sViewportX; }
    @Implementation protected static float GetViewportY() { return Engine.sViewportY; }
    @Implementation protected static float GetViewportWidth() { return Engine.sViewportWidth; }
    @Implementation protected static float GetViewportHeight() { return Engine.sViewportHeight; }
    @Implementation protected static float GetViewportScaleX() { return Engine.sViewportScaleX; }
    @Implementation protected static float GetViewportScaleY() { return Engine.sViewportScaleY; }
}
