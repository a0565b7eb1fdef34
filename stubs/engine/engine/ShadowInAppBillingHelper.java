/*
 * Each payment result is only appended to Engine.sCalls, not passed to the engine.
 */
package engine;

import com.lornevo.mysteriezabc.InAppBillingHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for InAppBillingHelper's natives: each call is recorded in Engine.
 */
@Implements(InAppBillingHelper.class)
public class ShadowInAppBillingHelper {
    @Implementation protected static void onPaymentSuccess(String prodID, String data) { Engine.record("InAppBillingHelper.onPaymentSuccess", prodID, data); }
    @Implementation protected static void onPaymentCanceled(String prodID, String data) { Engine.record("InAppBillingHelper.onPaymentCanceled", prodID, data); }
    @Implementation protected static void onPaymentFailed(String prodID, String data) { Engine.record("InAppBillingHelper.onPaymentFailed", prodID, data); }
}
