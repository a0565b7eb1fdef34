package com.lornevo.mysteriezabc;

import android.content.Context;

/**
 * Stand-in for the Google Play billing client's BillingService: the store can't be had here.
 * Billing is reported supported, restoring finds nothing, and every purchase is canceled (unpaid);
 * only a test's own call to setNextPurchasePaid makes the next one go through.
 */
public class BillingService {
    private static boolean sNextPurchasePaid = false;

    public class RequestPurchase {
        public final String mProductId;
        public final String mDeveloperPayload;

        RequestPurchase(String aProductId, String aDeveloperPayload) {
            mProductId = aProductId;
            mDeveloperPayload = aDeveloperPayload;
        }
    }

    public class RestoreTransactions {
    }

    public static void setNextPurchasePaid() {
        sNextPurchasePaid = true;
    }

    /**
     * The context is ignored and no connection to the store is ever bound, which is why unbind
     * does nothing.
     */
    public void setContext(Context aContext) {
    }

    /**
     * Always returns true, with onBillingSupported(true) following, whatever the device offers.
     */
    public boolean checkBillingSupported() {
        ResponseHandler.post(new ResponseHandler.Answer() {
            public void deliver(PurchaseObserver aObserver) {
                aObserver.onBillingSupported(true);
            }
        });
        return true;
    }

    public boolean requestPurchase(final String aProductId, final String aDeveloperPayload) {
        final boolean paid = sNextPurchasePaid;
        sNextPurchasePaid = false;
        ResponseHandler.post(new ResponseHandler.Answer() {
            public void deliver(PurchaseObserver aObserver) {
                aObserver.onRequestPurchaseResponse(new RequestPurchase(aProductId, aDeveloperPayload),
                        paid ? Consts.ResponseCode.RESULT_OK : Consts.ResponseCode.RESULT_USER_CANCELED);
                if (paid) {
                    aObserver.onPurchaseStateChange(Consts.PurchaseState.PURCHASED, aProductId, 1,
                            System.currentTimeMillis(), aDeveloperPayload);
                }
            }
        });
        return true;
    }

    public boolean restoreTransactions() {
        ResponseHandler.post(new ResponseHandler.Answer() {
            public void deliver(PurchaseObserver aObserver) {
                aObserver.onRestoreTransactionsResponse(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
            }
        });
        return true;
    }

    public void unbind() {
    }
}
