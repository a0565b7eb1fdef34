package com.lornevo.mysteriezabc;

import android.content.Context;

/**
 * Stand-in for the Google Play billing client's PurchaseDatabase: no purchase is ever stored here,
 * so there is nothing to keep or close.
 */
public class PurchaseDatabase {
    public PurchaseDatabase(Context aContext) {
    }

    public void close() {
    }
}
