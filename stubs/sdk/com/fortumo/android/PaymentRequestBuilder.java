package com.fortumo.android;

/**
 * Stand-in for the Fortumo SDK's PaymentRequestBuilder.
 */
public class PaymentRequestBuilder {
    private PaymentRequest mRequest = new PaymentRequest();

    public void setConsumable(boolean aConsumable) {
        mRequest.mConsumable = aConsumable;
    }

    public void setProductName(String aProductName) {
        mRequest.mProductName = aProductName;
    }

    /**
     * The app secret is stored, but nothing in these classes reads it.
     */
    public void setService(String aServiceId, String aAppSecret) {
        mRequest.mServiceId = aServiceId;
        mRequest.mAppSecret = aAppSecret;
    }

    public void setDisplayString(String aDisplayString) {
        mRequest.mDisplayString = aDisplayString;
    }

    public PaymentRequest build() {
        return mRequest;
    }
}
