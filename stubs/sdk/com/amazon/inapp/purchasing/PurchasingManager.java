package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Amazon In-App Purchasing's PurchasingManager: the store can't be had here. Answers
 * reach the registered observer on the main thread, none while no observer is registered. Every
 * purchase fails (unpaid); only a test's own call to setNextPurchasePaid makes the next one go
 * through.
 */
public class PurchasingManager {
    /** The user that this stand-in signs in. */
    public static final String USER_ID = "stand-in-user";
    private static BasePurchasingObserver sObserver = null;
    private static int sRequestCounter = 0;
    private static boolean sNextPurchasePaid = false;

    public static void setNextPurchasePaid() {
        sNextPurchasePaid = true;
    }

    public static void registerObserver(final BasePurchasingObserver aObserver) {
        sObserver = aObserver;
        post(new Runnable() {
            public void run() {
                // This always reports sandbox mode, while the SDK passes true only in sandbox
                // mode.
                aObserver.onSdkAvailable(true);
            }
        });
    }

    public static String initiateGetUserIdRequest() {
        final String requestId = newRequestId();
        post(new Runnable() {
            public void run() {
                sObserver.onGetUserIdResponse(new GetUserIdResponse(requestId,
                        GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID));
            }
        });
        return requestId;
    }

    /** Every purchase is answered at once, so there are never updates to report. */
    public static String initiatePurchaseUpdatesRequest(Offset aOffset) {
        return newRequestId();
    }

    public static String initiatePurchaseRequest(String aSku) {
        final String requestId = newRequestId();
        // The receipt is always consumable whatever the SKU, unlike the SDK, whose receipt carries
        // the bought item's type.
        final Receipt receipt = sNextPurchasePaid ? new Receipt(Item.ItemType.CONSUMABLE) : null;
        sNextPurchasePaid = false;
        post(new Runnable() {
            public void run() {
                sObserver.onPurchaseResponse(new PurchaseResponse(requestId, USER_ID, receipt == null
                        ? PurchaseResponse.PurchaseRequestStatus.FAILED
                        : PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, receipt));
            }
        });
        return requestId;
    }

    private static synchronized String newRequestId() {
        return "request-" + (++sRequestCounter);
    }

    private static void post(Runnable aAnswer) {
        if (sObserver != null) {
            new Handler(Looper.getMainLooper()).post(aAnswer);
        }
    }
}
