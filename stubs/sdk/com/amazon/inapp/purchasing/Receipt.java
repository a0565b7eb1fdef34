package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon In-App Purchasing's Receipt: what a successful purchase bought.
 */
public class Receipt {
    private Item.ItemType mItemType;

    Receipt(Item.ItemType aItemType) {
        mItemType = aItemType;
    }

    public Item.ItemType getItemType() { return mItemType; }
}
