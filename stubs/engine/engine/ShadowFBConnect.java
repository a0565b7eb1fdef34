/*
 * Each FBConnect native here only appends a line prefixed FBConnect. to Engine.sCalls; no result
 * is passed to the engine.
 */
package engine;

import com.lornevo.mysteriezabc.FBConnect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for FBConnect's natives: each call is recorded in Engine.
 */
@Implements(FBConnect.class)
public class ShadowFBConnect {
    @Implementation protected static void onRequestError(int aFbId, int aHandlerId, String error) { Engine.record("FBConnect.onRequestError", aFbId, aHandlerId, error); }
    @Implementation protected static void onRequestLoad(int aFbId, int aHandlerId, String result) { Engine.record("FBConnect.onRequestLoad", aFbId, aHandlerId, result); }
    @Implementation protected static void onRequestLoadBynary(int aFbId, int aHandlerId, byte[] result) { Engine.record("FBConnect.onRequestLoadBynary", aFbId, aHandlerId, result); }
    @Implementation protected static void onLoginCompleted(int aFBId) { Engine.record("FBConnect.onLoginCompleted", aFBId); }
    @Implementation protected static void onLoginError(int aFBId) { Engine.record("FBConnect.onLoginError", aFBId); }
    @Implementation protected static void onLoginCanceled(int aFBId) { Engine.record("FBConnect.onLoginCanceled", aFBId); }
}
