package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon In-App Purchasing's PurchaseResponse.
 */
public class PurchaseResponse {
    public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED }

    private String mRequestId;
    private String mUserId;
    private PurchaseRequestStatus mStatus;
    private Receipt mReceipt;

    PurchaseResponse(String aRequestId, String aUserId, PurchaseRequestStatus aStatus, Receipt aReceipt) {
        mRequestId = aRequestId;
        mUserId = aUserId;
        mStatus = aStatus;
        mReceipt = aReceipt;
    }

    public String getRequestId() { return mRequestId; }
    public String getUserId() { return mUserId; }
    public PurchaseRequestStatus getPurchaseRequestStatus() { return mStatus; }
    public Receipt getReceipt() { return mReceipt; }
}
