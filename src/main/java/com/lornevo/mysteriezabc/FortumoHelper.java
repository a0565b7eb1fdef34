/*
 * Bridges the game's payment requests to the Fortumo SDK and carries the results back to native
 * code. Purchases are handed straight to static methods on ABCMysteriezKindle. The status query
 * runs the blocking Fortumo call on a new thread and answers through the native
 * onPaymentStatusResponse, keyed by the caller's handler id. The operator checks call Fortumo
 * synchronously, with ABCMysteriezKindle.instance as the context. The remaining native methods are
 * entry points that pass payment outcomes into native code as handler ids and parameter strings.
 */
package com.lornevo.mysteriezabc;

import android.util.Log;

import com.fortumo.android.Fortumo;

/**
 * Fortumo helper.
 * 
 */
public class FortumoHelper {

	/**
	 * Native receiver for getNonConsumablePaymentStatus. It is called on that method's worker
	 * thread, not on the thread that made the request.
	 */
	public static native void onPaymentStatusResponse(int aHandlerId, int aStatus);
	
	/**
	 * Ru: Произвести платеж consumable
	 * Eng: Make consumable payment
	 * 
	 * @param aItemName - имя в коде, которое пришлет сервис, code item name
	 * @param aServiceId - service id, Service ID
	 * @param aAppSecret - app secret, APP Secret
	 * @param aTextToUserIfPurchasedSuccessfully - текст, который будет показан игроку, text for human
	 */
	public static void makeConsumablePayment(String aItemName, String aServiceId, String aAppSecret, String aTextToUserIfPurchasedSuccessfully) {
		
		// Only forwards the request; the purchase flow itself runs in
		// ABCMysteriezKindle.SMakeConsumablePayment.
		ABCMysteriezKindle.SMakeConsumablePayment(aItemName, aServiceId, aAppSecret, aTextToUserIfPurchasedSuccessfully);
	}
	
	/**
	 * Ru: Произвести платеж non consumable
	 * Eng: Make non consumable payment
	 * 
	 * @param aItemName - имя в коде, которое пришлет сервис, code item name
	 * @param aServiceId - service id, Service ID
	 * @param aAppSecret - app secret, APP Secret
	 * @param aTextToUserIfPurchasedSuccessfully - текст, который будет показан игроку, text for human
	 */
	public static void makeNonConsumablePayment(String aItemName, String aServiceId, String aAppSecret, String aTextToUserIfPurchasedSuccessfully) {
		
		// Same forwarding as the consumable case, to the non-consumable entry point.
		ABCMysteriezKindle.SMakeNonConsumablePayment(aItemName, aServiceId, aAppSecret, aTextToUserIfPurchasedSuccessfully);
	}
	
	/**
	 * Ru: Получить статус платежа
	 * Eng: Get payment status
	 * 
	 * @param aHandlerId - handler id, ID for result
	 * @param aServiceId - service id, Service ID
	 * @param aAppSecret - app secret, APP Secret
	 * @param aItemName - имя в коде, которое пришлет сервис, code item name
	 */
	public static void getNonConsumablePaymentStatus(final int aHandlerId, final String aServiceId, final String aAppSecret, final String aItemName) {
		// The Fortumo status call blocks, so it runs on its own thread and the caller returns at
		// once.
		Runnable aRunnable = new Runnable() {
			public void run() {
				// 3 is the status passed on when Fortumo throws, so native code always gets
				// exactly one answer for each handler id.
				int aResult = 3;
				try {
					aResult = Fortumo.getNonConsumablePaymentStatus(ABCMysteriezKindle.instance, aServiceId, aAppSecret, aItemName);
				} catch (Exception e) {
					aResult = 3;
				}
				
				FortumoHelper.onPaymentStatusResponse(aHandlerId, aResult);
			}
		};
		
		Thread aThread = new Thread(aRunnable);
		aThread.start();
	}
	
	/**
	 * Overload without ids that asks Fortumo about the current operator in general.
	 */
	public static boolean isSupportedOperator() {
		Log.e("JAVA", "isSupportedOperator");
		return Fortumo.isSupportedOperator(ABCMysteriezKindle.instance);
	}
	
	/**
	 * Ru: Поддерживается ли сервис для оператора
	 * Eng: Is supported service by operator
	 * 
	 * @param aServiceId - service id, Service ID
	 * @param aAppId - app id, APP ID
	 */
	public static boolean isSupportedOperator(String aServiceId, String aAppId) {
		Log.e("JAVA", "isSupportedOperator serviceId = " + aServiceId + " appId = " + aAppId);
		// Unlike the status query, this runs on the caller's thread and returns Fortumo's answer
		// directly.
		return Fortumo.isSupportedOperator(ABCMysteriezKindle.instance, aServiceId, aAppId);
	}
	
	/**
	 * Payment success method.
	 * 
	 * @param aServiceId - service id, Service ID
	 * @param aAppSecret - app secret, APP Secret
	 * @param aItemName - имя в коде, которое пришлет сервис, code item name
	 * @param aTextToUserIfPurchasedSuccessfully - текст, который будет показан игроку, text for human
	 * @param aParamsString - параметры в строке, parameters string
	 */
	public static native void onPaymentSuccess(final String aServiceId, final String aAppSecret, final String aItemName, 
			                                   final String aTextToUserIfPurchasedSuccessfully, final String aParamsString);

	/**
	 * Payment failed method.
	 * 
	 * @param aParamsString - параметры в строке, parameters string
	 */
	public static native void onPaymentFailed(String aParamsString);
    
	/**
	 * Payment canceled method.
	 * 
	 * @param aParamsString - параметры в строке, parameters string
	 */
	public static native void onPaymentCanceled(String aParamsString);
    
	/**
	 * Payment pending method.
	 * 
	 * @param aHandlerId - handler id, ID for result
	 * @param aParamsString - параметры в строке, parameters string
	 */
	public static native void onPaymentPending(long aHandlerId, String aParamsString);
}
