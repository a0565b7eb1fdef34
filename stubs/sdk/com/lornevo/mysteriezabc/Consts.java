package com.lornevo.mysteriezabc;

/**
 * Stand-in for the Google Play billing client's Consts: the states and codes InAppBillingHelper
 * tells apart.
 */
public class Consts {
    /**
     * Only the values this stub sends; the real billing client defines more states and codes.
     */
    public enum PurchaseState { PURCHASED }

    public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED }
}
