package com.lornevo.mysteriezabc;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Google Play billing client's PurchaseObserver: ResponseHandler delivers the
 * billing answers to it through its Handler.
 */
public abstract class PurchaseObserver {
    final Handler mHandler;

    /**
     * The activity is dropped; only the Handler is kept, for ResponseHandler to post through.
     */
    public PurchaseObserver(Activity aActivity, Handler aHandler) {
        mHandler = aHandler;
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String productId,
            int quantity, long purchaseTime, String developerPayload);

    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode);
}
