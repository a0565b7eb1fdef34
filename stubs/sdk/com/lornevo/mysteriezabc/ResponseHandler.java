package com.lornevo.mysteriezabc;

/**
 * Stand-in for the Google Play billing client's ResponseHandler: hands BillingService's answers to
 * the registered observer through its Handler. Nothing is delivered while none is registered.
 */
public class ResponseHandler {
    private static PurchaseObserver sPurchaseObserver = null;

    interface Answer {
        void deliver(PurchaseObserver aObserver);
    }

    public static synchronized void register(PurchaseObserver aObserver) {
        sPurchaseObserver = aObserver;
    }

    public static synchronized void unregister(PurchaseObserver aObserver) {
        sPurchaseObserver = null;
    }

    static synchronized void post(final Answer aAnswer) {
        final PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.mHandler.post(new Runnable() {
                public void run() {
                    aAnswer.deliver(observer);
                }
            });
        }
    }
}
