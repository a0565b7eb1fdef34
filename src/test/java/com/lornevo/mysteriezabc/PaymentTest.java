/*
 * Runs the three payment helpers against payment classes whose next payment is unpaid unless a
 * test sets it paid, and checks the engine callback each outcome produces.
 */
package com.lornevo.mysteriezabc;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.fortumo.android.PaymentActivity;

import org.junit.Test;

public class PaymentTest extends GameCase {
    @Test
    public void fortumoPaymentsFailUnlessPaidAndStatusReportsUnpaid() throws Exception {
        FortumoHelper.makeConsumablePayment("gems", "service1", "secret", "Thanks");
        waitFor("FortumoHelper.onPaymentFailed(service1)");
        // These values must come back unchanged and in this order in onPaymentSuccess.
        PaymentActivity.setNextPaymentPaid("0.99", "EUR", "10", "gems");
        FortumoHelper.makeNonConsumablePayment("gems", "service2", "secret", "Thanks");
        waitFor("FortumoHelper.onPaymentSuccess(service2, 0.99, EUR, 10, gems)");
        FortumoHelper.getNonConsumablePaymentStatus(5, "service1", "secret", "gems");
        // service1 was never paid; its status request with id 5 reports status 3.
        waitFor("FortumoHelper.onPaymentStatusResponse(5, 3)");
    }

    @Test
    public void amazonPurchaseFailsUnlessPaid() throws Exception {
        PurchasingManager.registerObserver(new AmazonGameObserver(activity));
        ABCMysteriezKindle.AmazonRequestPayment("sku1");
        // 0 is reported for an unpaid purchase and 1 after setNextPurchasePaid.
        waitFor("amazonPaymentResult(0, sku1)");
        PurchasingManager.setNextPurchasePaid();
        ABCMysteriezKindle.AmazonRequestPayment("sku2");
        waitFor("amazonPaymentResult(1, sku2)");
    }

    @Test
    public void googlePurchaseIsCanceledUnlessPaid() throws Exception {
        // An InAppBillingHelper is constructed before the static RequestPurchase is used.
        new InAppBillingHelper();
        InAppBillingHelper.RequestPurchase("coins", "payload1");
        waitFor("InAppBillingHelper.onPaymentCanceled(coins, payload1)");
        BillingService.setNextPurchasePaid();
        InAppBillingHelper.RequestPurchase("coins", "payload2");
        waitFor("InAppBillingHelper.onPaymentSuccess(coins, payload2)");
    }
}
