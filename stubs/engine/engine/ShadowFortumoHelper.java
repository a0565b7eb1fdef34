/*
 * Each FortumoHelper native here only appends its name and arguments to Engine.sCalls; no payment
 * outcome is passed to the engine.
 */
package engine;

import com.lornevo.mysteriezabc.FortumoHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for FortumoHelper's natives: each call is recorded in Engine.
 */
@Implements(FortumoHelper.class)
public class ShadowFortumoHelper {
    @Implementation protected static void onPaymentStatusResponse(int aHandlerId, int aStatus) { Engine.record("FortumoHelper.onPaymentStatusResponse", aHandlerId, aStatus); }
    @Implementation protected static void onPaymentFailed(String aParamsString) { Engine.record("FortumoHelper.onPaymentFailed", aParamsString); }
    @Implementation protected static void onPaymentCanceled(String aParamsString) { Engine.record("FortumoHelper.onPaymentCanceled", aParamsString); }
    @Implementation protected static void onPaymentPending(long aHandlerId, String aParamsString) { Engine.record("FortumoHelper.onPaymentPending", aHandlerId, aParamsString); }

    @Implementation
    protected static void onPaymentSuccess(String aServiceId, String aAppSecret, String aItemName, String aTextToUserIfPurchasedSuccessfully, String aParamsString) {
        Engine.record("FortumoHelper.onPaymentSuccess", aServiceId, aAppSecret, aItemName, aTextToUserIfPurchasedSuccessfully, aParamsString);
    }
}
