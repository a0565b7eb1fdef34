/*
 * Receives asynchronous callbacks from Amazon's in-app purchasing SDK and hands each response to a
 * background AsyncTask, which then reports to the Kindle activity on the UI thread. When the SDK
 * becomes available, the code requests the user id. A successful id is stored in currentUser and
 * used as the SharedPreferences file name from which the purchase-updates offset is read, starting
 * from BEGINNING when none is stored. Purchase responses are sorted into success or error and
 * passed with their request id to the activity, while item data responses are only logged.
 * currentUser is shared by the callbacks and the tasks' background threads.
 */
package com.lornevo.mysteriezabc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.GetUserIdResponse.GetUserIdRequestStatus;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Map;

public class AmazonGameObserver extends BasePurchasingObserver {

	private static final String TAG = "AmazonGameObserver";
	/**
	 * Activity that receives purchase outcomes; it is also the Context used for the per-user
	 * preference lookups.
	 */
	ABCMysteriezKindle baseActivity;
	/**
	 * Key under which the purchase-updates offset is read from each user's preferences file.
	 */
	private static final String OFFSET = "offset";

	/**
	 * Id of the user the latest responses belonged to; written from task background threads and
	 * read as the preferences file name.
	 */
	private String currentUser;

	String getCurrentUser() {
		return currentUser;
	}

	void setCurrentUser(final String userId) {
		this.currentUser = userId;
	}

	public AmazonGameObserver(final ABCMysteriezKindle activity) {
		super(activity);
		Log.e(TAG, "GameObserver");
		baseActivity = activity;
	}

	@Override
	public void onSdkAvailable(final boolean isSandboxMode) {
		Log.e(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode);
		// The user id must come first: its response starts the chain that requests purchase
		// updates.
		PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse) {

		Log.e(TAG,"onGetUserIdResponse recieved: Response -" + getUserIdResponse);
		Log.e(TAG,"RequestId:" + getUserIdResponse.getRequestId());
		Log.e(TAG,"IdRequestStatus:" + getUserIdResponse.getUserIdRequestStatus());
		// Work moves into a task so that onPostExecute can call back on the UI thread.
		new GetUserIdAsyncTask().execute(getUserIdResponse);
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
		Log.e(TAG,"onPurchaseResponse recieved");
		Log.e(TAG,"PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());
		new PurchaseAsyncTask().execute(purchaseResponse);
	}

	@Override
	public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
		Log.e(TAG,"onItemDataResponse recieved");
		Log.e(TAG,"ItemDataRequestStatus" + itemDataResponse.getItemDataRequestStatus());
		Log.e(TAG,"ItemDataRequestId" + itemDataResponse.getRequestId());
		new ItemDataAsyncTask().execute(itemDataResponse);
	}

	private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean> {
		/**
		 * saveRequestId and isError carry the outcome from doInBackground to onPostExecute;
		 * isError starts true, so a status that matches no case leaves an error with an empty
		 * request id.
		 */
		String saveRequestId="";
		Boolean isError=true;

		@Override
		protected Boolean doInBackground(final PurchaseResponse... params) {
			Log.e(TAG, "PurchaseAsyncTask doInBackground");
			final PurchaseResponse purchaseResponse = params[0];
			// A purchase from a different user than the stored one (including when none is stored
			// yet) switches currentUser and requests that user's purchase updates from the offset
			// in the preferences file named by the new id.
			if (!purchaseResponse.getUserId().equals(currentUser)) {
				setCurrentUser(purchaseResponse.getUserId());
				
				PurchasingManager.initiatePurchaseUpdatesRequest(Offset
						.fromString(baseActivity.getSharedPreferences(
								getCurrentUser(), Context.MODE_PRIVATE)
								.getString(OFFSET, Offset.BEGINNING.toString())));
			}
			Boolean result;

			switch (purchaseResponse.getPurchaseRequestStatus()) {
			case SUCCESSFUL:
				Log.e(TAG, "SUCCESSFUL");
				final Receipt receipt = purchaseResponse.getReceipt();

				// The item type is only logged; all three types lead to the same success outcome.
				switch (receipt.getItemType()) {
				case CONSUMABLE:
                    Log.e(TAG, "CONSUMABLE");
					break;
				case ENTITLED:
                    Log.e(TAG, "ENTITLED");
					break;
                case SUBSCRIPTION:
                    Log.e(TAG, "SUBSCRIPTION");
                    break;
				}
				saveRequestId=purchaseResponse.getRequestId();
				isError=false;
				result = true;
				break;
			case FAILED:
                Log.e(TAG, "Failed purchase for request");
				saveRequestId=purchaseResponse.getRequestId();
				isError=true;
				result = false;
				break;
			case INVALID_SKU:
                Log.e(TAG, "Invalid Sku for request ");
				saveRequestId=purchaseResponse.getRequestId();
				isError=true;
				result = false;
				break;
			// An already-owned item counts as success, so the activity gets OnAmazonPurchaseGotten
			// just as for SUCCESSFUL.
			case ALREADY_ENTITLED:
                Log.e(TAG, "ALREADY_ENTITLED");
				saveRequestId=purchaseResponse.getRequestId();
				isError=false;
				result = true;
				break;
			default:
				result = false;
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			Log.e(TAG, "PurchaseAsyncTask onPostExecute " + success);
			super.onPostExecute(success);
			// The branch follows isError rather than the returned Boolean; the two agree in every
			// case matched above.
			if (isError) {
				baseActivity.OnAmazonPurchaseError(saveRequestId);
			}else {
				baseActivity.OnAmazonPurchaseGotten(saveRequestId);
			}
		}
	}

	private class GetUserIdAsyncTask extends
			AsyncTask<GetUserIdResponse, Void, Boolean> {

		@Override
		protected Boolean doInBackground(final GetUserIdResponse... params) {
            Log.e(TAG, "GetUserIdAsyncTask doInBackground");
			final GetUserIdResponse getUserIdResponse = params[0];
			final Boolean result;
			// Only a successful status replaces currentUser; otherwise the previous value stays
			// and onPostExecute requests no updates.
			if (getUserIdResponse.getUserIdRequestStatus() == GetUserIdRequestStatus.SUCCESSFUL) {
				final String currentUserId = getUserIdResponse.getUserId();
                Log.e(TAG, "onGetUserIdResponse: ok " + currentUserId);
				setCurrentUser(currentUserId);
				result = true;
			} else {
				// the user id could not be retrieved
                Log.e(TAG, "onGetUserIdResponse: Unable to get user ID.");
				result = false;
			}

			return result;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
            Log.e(TAG, "GetUserIdAsyncTask onPostExecute " + success);
			super.onPostExecute(success);
            if (success) {
				// This is the same file and key that PurchaseAsyncTask reads: the file is named by
				// the user id and the key is "offset".
				final SharedPreferences prefs = baseActivity
						.getApplicationContext().getSharedPreferences(getCurrentUser(),
								Context.MODE_PRIVATE);
				PurchasingManager.initiatePurchaseUpdatesRequest(Offset
						.fromString(prefs.getString(OFFSET,
								Offset.BEGINNING.toString())));
			}
		}
	}

	private class ItemDataAsyncTask extends
			AsyncTask<ItemDataResponse, Void, Void> {

		@Override
		protected Void doInBackground(final ItemDataResponse... params) {

			final ItemDataResponse itemDataResponse = params[0];
			Log.e(TAG, "ItemDataAsyncTask doInBackground");
			// Statuses not listed here log nothing; the task always returns null.
			switch (itemDataResponse.getItemDataRequestStatus()) {
			case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
				// Skus that can not be purchased are listed here.
				for (final String s : itemDataResponse.getUnavailableSkus()) {
					Log.e(TAG,"Unavailable SKU:" + s);
				}
				// fall through to list the available items
			case SUCCESSFUL:
				final Map<String, Item> items = itemDataResponse.getItemData();
				for (final String key : items.keySet()) {
					final Item i = items.get(key);
					Log.e(TAG,String.format(
											"Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
											i.getTitle(), i.getItemType(),
											i.getSku(), i.getPrice(),
											i.getDescription()));

				}

				break;
			case FAILED:
				Log.e(TAG, "ItemDataAsyncTask FAILED");
				break;
			}

			return null;
		}
	}
}
