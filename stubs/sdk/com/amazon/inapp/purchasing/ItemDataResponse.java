package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Amazon In-App Purchasing's ItemDataResponse. This stand-in asks for no item data,
 * so none is ever answered.
 */
public class ItemDataResponse {
    public enum ItemDataRequestStatus { SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED }

    private String mRequestId;
    private ItemDataRequestStatus mStatus;
    private Set<String> mUnavailableSkus;
    private Map<String, Item> mItemData;

    public String getRequestId() { return mRequestId; }
    public ItemDataRequestStatus getItemDataRequestStatus() { return mStatus; }
    public Set<String> getUnavailableSkus() { return mUnavailableSkus; }
    public Map<String, Item> getItemData() { return mItemData; }
}
