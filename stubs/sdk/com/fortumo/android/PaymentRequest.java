/*
 * Only holds the builder's values; makePayment reads mServiceId alone.
 */
package com.fortumo.android;

/**
 * Stand-in for the Fortumo SDK's PaymentRequest: what PaymentRequestBuilder collected.
 */
public class PaymentRequest {
    boolean mConsumable;
    String mProductName;
    String mServiceId;
    String mAppSecret;
    String mDisplayString;
}
