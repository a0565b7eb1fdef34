package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon In-App Purchasing's GetUserIdResponse.
 */
public class GetUserIdResponse {
    public enum GetUserIdRequestStatus { SUCCESSFUL, FAILED }

    private String mRequestId;
    private GetUserIdRequestStatus mStatus;
    private String mUserId;

    GetUserIdResponse(String aRequestId, GetUserIdRequestStatus aStatus, String aUserId) {
        mRequestId = aRequestId;
        mStatus = aStatus;
        mUserId = aUserId;
    }

    public String getRequestId() { return mRequestId; }
    public GetUserIdRequestStatus getUserIdRequestStatus() { return mStatus; }
    public String getUserId() { return mUserId; }
}
