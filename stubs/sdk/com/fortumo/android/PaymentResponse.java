package com.fortumo.android;

/**
 * Stand-in for the Fortumo SDK's PaymentResponse: the service id with the price and credit paid.
 */
public class PaymentResponse {
    private String mServiceId;
    private String mPriceAmount;
    private String mPriceCurrency;
    private String mCreditAmount;
    private String mCreditName;

    PaymentResponse(String aServiceId, String aPriceAmount, String aPriceCurrency, String aCreditAmount, String aCreditName) {
        mServiceId = aServiceId;
        mPriceAmount = aPriceAmount;
        mPriceCurrency = aPriceCurrency;
        mCreditAmount = aCreditAmount;
        mCreditName = aCreditName;
    }

    public String getServiceId() { return mServiceId; }
    public String getPriceAmount() { return mPriceAmount; }
    public String getPriceCurrency() { return mPriceCurrency; }
    public String getCreditAmount() { return mCreditAmount; }
    public String getCreditName() { return mCreditName; }
    /** No message is ever sent here, so no payment is left pending. */
    public long getMessageId() { return 0; }
}
