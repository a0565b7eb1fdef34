/*
 * Bridges the platform billing service to native code. Constructing the helper makes it the static
 * instance used by IsBillingSupported and RequestPurchase. It also creates the observer, the
 * billing service and the purchase database against ABCMysteriezKindle.instance, and registers the
 * observer with ResponseHandler. onStart, onStop and onDestroy must be driven from the activity
 * lifecycle. Observer callbacks turn purchase results into calls to the three native methods, and
 * a preference flag makes the restore of past transactions run until one restore succeeds.
 */
package com.lornevo.mysteriezabc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

public class InAppBillingHelper 
{
	private Handler 				mObserverHandler;
	private GamelabPurchaseObserver 	mPurchaseObserver;
	private BillingService 			mBillingService;
	private PurchaseDatabase 		mPurchaseDatabase;
    private static final String DB_INITIALIZED = "db_initialized";
	
	public native static void onPaymentSuccess(String prodID, String data);
	public native static void onPaymentCanceled(String prodID, String data);
	public native static void onPaymentFailed(String prodID, String data);
	
	public static boolean IsBillingSupported()
	{
		// Both static entry points return false until a helper has been constructed, so calls made
		// earlier fail quietly rather than throwing.
		return sInAppBillingHelper == null?false:sInAppBillingHelper.mBillingService.checkBillingSupported();
	}
	public static boolean RequestPurchase(String prodID, String data)
	{
		return sInAppBillingHelper == null?false:sInAppBillingHelper.mBillingService.requestPurchase(prodID, data);
	}
	
	private static InAppBillingHelper sInAppBillingHelper = null;
	
	public InAppBillingHelper()
	{
	    // Each construction overwrites the static instance, so the most recently built helper
	    // receives all static calls.
	    sInAppBillingHelper = this;
	    // new Handler() binds to the current thread's Looper, so the helper must be built on a
	    // thread that has one, such as the main thread.
	    mObserverHandler = new Handler();
	    
	    mPurchaseObserver = new GamelabPurchaseObserver(mObserverHandler);
	    
	    mBillingService = new BillingService();
	    mBillingService.setContext(ABCMysteriezKindle.instance);

	    mPurchaseDatabase = new PurchaseDatabase(ABCMysteriezKindle.instance);

	    ResponseHandler.register(mPurchaseObserver);
	    
		if (mBillingService.checkBillingSupported() == false)
		{
			Log.e("JAVA", "Billing Not Supported");
		}else
		{
			Log.e("JAVA", "Billing Supported");
		}
	}
	
	public void onDestroy()
	{
		mPurchaseDatabase.close();
	    mBillingService.unbind();
	}
	
	public void onStart()
	{
  	  ResponseHandler.register(mPurchaseObserver);
	}
	public void onStop()
	{
	    ResponseHandler.unregister(mPurchaseObserver);
	}

    // Restores previous transactions only once per installation
    private void restoreDatabase() 
    {
        SharedPreferences prefs = ABCMysteriezKindle.instance.getPreferences(Context.MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        // The flag is set only by a RESULT_OK restore response, so after a failed restore the next
        // report of supported billing tries again.
        if (!initialized) 
        {
            mBillingService.restoreTransactions();
        }
    }
    
    private class GamelabPurchaseObserver extends PurchaseObserver
    {
        public GamelabPurchaseObserver(Handler handler) 
        {
            super(ABCMysteriezKindle.instance, handler);
        }
        @Override
        public void onBillingSupported(boolean supported) 
        {
            if (supported) 
            {
                restoreDatabase();
            } 
        }
        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String productId,
                int quantity, long purchaseTime, String developerPayload) 
        {
            // Only PURCHASED reaches native code; any other state is ignored here.
            if (purchaseState == Consts.PurchaseState.PURCHASED) 
            {
            	InAppBillingHelper.onPaymentSuccess(productId, developerPayload);
            }

        }
        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) 
        {
            // RESULT_OK sends nothing from here; success is reported through onPurchaseStateChange
            // once the purchase state arrives.
            if (responseCode != Consts.ResponseCode.RESULT_OK) 
            {
                if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) 
                {
                	InAppBillingHelper.onPaymentCanceled(request.mProductId, request.mDeveloperPayload);
                } 
                else 
                {
                	InAppBillingHelper.onPaymentFailed(request.mProductId, request.mDeveloperPayload);
                }
            }

        }
        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) 
        {
            if (responseCode == Consts.ResponseCode.RESULT_OK) 
            {
                SharedPreferences prefs = ABCMysteriezKindle.instance.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                edit.commit();
            } 
        }
     }
}
