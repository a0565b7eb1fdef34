package com.fortumo.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Fortumo SDK's PaymentActivity: the payment service can't be had here. Every
 * payment answers unpaid (onPaymentFailed) on the main thread; only a test's own call to
 * setNextPaymentPaid makes the next one go through.
 */
public class PaymentActivity extends Activity {
    private static PaymentResponse sNextPaid = null;

    /**
     * The next payment succeeds with this price and credit; later ones are unpaid again.
     */
    public static void setNextPaymentPaid(String aPriceAmount, String aPriceCurrency, String aCreditAmount, String aCreditName) {
        sNextPaid = new PaymentResponse(null, aPriceAmount, aPriceCurrency, aCreditAmount, aCreditName);
    }

    /**
     * Unlike the real SDK, no payment screen opens; the answer is posted straight to the main
     * thread, and onPaymentCanceled and onPaymentPending are never called.
     */
    protected void makePayment(final PaymentRequest aRequest) {
        final PaymentResponse paid = sNextPaid;
        sNextPaid = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (paid == null) {
                    onPaymentFailed(new PaymentResponse(aRequest.mServiceId, null, null, null, null));
                } else {
                    onPaymentSuccess(new PaymentResponse(aRequest.mServiceId, paid.getPriceAmount(),
                            paid.getPriceCurrency(), paid.getCreditAmount(), paid.getCreditName()));
                }
            }
        });
    }

    protected void onPaymentCanceled(PaymentResponse aResponse) {
    }

    protected void onPaymentSuccess(PaymentResponse aResponse) {
    }

    protected void onPaymentFailed(PaymentResponse aResponse) {
    }

    protected void onPaymentPending(PaymentResponse aResponse) {
    }
}
