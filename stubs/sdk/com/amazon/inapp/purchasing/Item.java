package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon In-App Purchasing's Item: one product of the store's catalogue. This stand-in
 * lists none.
 */
public class Item {
    public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }

    private String mSku;
    private ItemType mItemType;
    private String mPrice;
    private String mTitle;
    private String mDescription;

    public String getSku() { return mSku; }
    public ItemType getItemType() { return mItemType; }
    public String getPrice() { return mPrice; }
    public String getTitle() { return mTitle; }
    public String getDescription() { return mDescription; }
}
