package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Stand-in for Amazon In-App Purchasing's BasePurchasingObserver: PurchasingManager calls these on
 * the main thread.
 */
public class BasePurchasingObserver {
    public BasePurchasingObserver(Context aContext) {
    }

    public void onSdkAvailable(boolean aIsSandboxMode) {
    }

    public void onGetUserIdResponse(GetUserIdResponse aResponse) {
    }

    public void onPurchaseResponse(PurchaseResponse aResponse) {
    }

    /**
     * Unlike the SDK's observer, this one has no onPurchaseUpdatesResponse.
     */
    public void onItemDataResponse(ItemDataResponse aResponse) {
    }
}
