package com.fortumo.android;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the Fortumo SDK's Fortumo: no payment service is reached, so no purchase is ever
 * found paid.
 */
public class Fortumo {
    /** The status FortumoHelper itself reports when none can be had: unpaid. */
    public static int getNonConsumablePaymentStatus(Context aContext, String aServiceId, String aAppSecret, String aProductName) {
        return 3;
    }

    /**
     * Answers from the device: supported when its telephony manager reports a SIM operator.
     */
    public static boolean isSupportedOperator(Context aContext) {
        TelephonyManager manager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator != null && operator.length() > 0;
    }

    /**
     * Both ids are ignored here, unlike the Fortumo SDK, which checks the operator for that
     * service.
     */
    public static boolean isSupportedOperator(Context aContext, String aServiceId, String aAppId) {
        return isSupportedOperator(aContext);
    }
}
