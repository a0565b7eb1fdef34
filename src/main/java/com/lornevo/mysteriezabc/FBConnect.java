/*
 * Bridges Facebook login and Graph requests to native code, which is notified through static
 * native methods keyed by each connection's id. Calls are queued rather than run directly. Login
 * stores a command that TimerUpdate later runs, and requestWithGraphPath fetches on a new thread
 * and queues the result for RenderUpdate to deliver. The static STimerUpdate and SRenderUpdate
 * pump every connection registered in sConnects, so nothing is delivered until they are called.
 * Destroy takes a connection out of that list.
 */
package com.lornevo.mysteriezabc;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;

public class FBConnect
{
	/**
	 * Connections pumped by the static update methods, in creation order.
	 */
	private static ArrayList<FBConnect> sConnects = new ArrayList<FBConnect>();
	/**
	 * The next id to assign: the first connection gets 0 and the next gets 1. The counter only
	 * grows, so an id is not reused after Destroy.
	 */
	private static int sIdCounter = 0;
	private Facebook mFacebook;
	// Both queues are filled on other threads than the ones that drain them, so each is used
	// only under this connection's lock.
	private ArrayList<Command> mCommands = new ArrayList<Command>();
	private ArrayList<RequestData> mRequestDatas = new ArrayList<RequestData>();
	
	private enum CommandType {LOGIN, LOGOUT};
	private class Command
	{
		public CommandType commandType;
		
		/**
		 * For LOGIN, param1 holds the app id and params1 holds the permissions.
		 */
		public String param1;
		public String [] params1;
		
	}
	
	private class RequestData
	{
		/**
		 * RenderUpdate picks the callback. With isError set it calls onRequestError with
		 * errorText. Otherwise a null bynaryData sends stringData through onRequestLoad, and a
		 * non-null one goes through onRequestLoadBynary.
		 */
		public String stringData = "";
		public byte[] bynaryData = null;
		/**
		 * Passed back unchanged so that native code can match a result to its request.
		 */
		public int handlerId = -1;
		
		public boolean isError = false;
		public String errorText = "";
	}
	
	private int mId;
	
	native public static void onRequestError(int aFbId, int aHandlerId, String error);
	native public static void onRequestLoad(int aFbId, int aHandlerId, String result);
	native public static void onRequestLoadBynary(int aFbId, int aHandlerId, byte[] result);
	
	native public static void onLoginCompleted(int aFBId);
	native public static void onLoginError(int aFBId);
	native public static void onLoginCanceled(int aFBId);
	
	/**
	 * Maps the dialog outcomes to native login callbacks; both onError and onFacebookError report
	 * onLoginError.
	 */
	class FBSessionListener implements Facebook.DialogListener
	{
		private FBConnect mFBConnect;
		
	   public FBSessionListener(FBConnect aFBConnect)
	   {
		   mFBConnect = aFBConnect;
	   }
	   
	   @Override
	   public void onComplete(Bundle values)
	   {
		   Log.e("FBConnect", "FBSessionListener_onComplete");
		   onLoginCompleted(mFBConnect.GetId());
	   }
	   
	   @Override
	   public void onFacebookError(FacebookError e)
	   {
		   Log.e("FBConnect", "FBSessionListener_onFacebookError " + e.getMessage());
		   onLoginError(mFBConnect.GetId());
	   }
	   
	   @Override
	   public void onError(DialogError e)
	   {
		   Log.e("FBConnect", "FBSessionListener_onError " + e.getMessage());
		   onLoginError(mFBConnect.GetId());
	   }
	   
	   @Override
	   public void onCancel()
	   {
		   Log.e("FBConnect", "FBSessionListener_onCancel");
		   onLoginCanceled(mFBConnect.GetId());
	   }
	} 
	
	public FBConnect()
	{
		Log.e("FBConnect", "FBConnect_Created");

		// Sets the process-wide default TLS socket factory for HttpsURLConnection; a failure is
		// only logged, and construction continues.
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// null trust managers select the platform's default certificate validation
		    sc.init(null, null, new SecureRandom());
		    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

			Log.e("FBConnect", "trust manager installed");
		} 
		catch (Exception e) 
		{
			Log.e("FBConnect", "Error install trust manager ["+e.getMessage()+"]");
		}
		
		
		
		// Registration happens even when the TLS setup failed.
		mId = sIdCounter++;
		sConnects.add(this);
	}
	
	public void Destroy()
	{
		// Stops this connection being pumped; its id is not handed out again.
		sConnects.remove(this);
	}
	
	public static FBConnect CreateFBConnect()
	{
		return new FBConnect();
	}
	
	public void Test()
	{
		Log.e("FBConnect", "FBConnect_Test");
	}
	
	public int GetId()
	{
		return mId;
	}
	
	public void Login(String appId, String [] permissions)
	{
		Log.e("FBConnect", "FBConnect_Login");
		
		Command aCommand = new Command();
		aCommand.commandType = CommandType.LOGIN;
		aCommand.param1 = appId;
		aCommand.params1 = permissions;
		// Only queues the request; authorize runs during the next TimerUpdate, on whichever thread
		// calls the pump.
		synchronized (this) { mCommands.add(aCommand); }
	}
	
	public void realLogin(String appId, String [] permissions)
	{
		Log.e("FBConnect", "FBConnect_realLogin");
		
		// Each processed login replaces mFacebook, and graph requests use whichever instance is
		// current, so a request needs a login that TimerUpdate has already run.
		mFacebook = new Facebook(appId);
		mFacebook.authorize(ABCMysteriezKindle.instance, permissions, new FBSessionListener(this));
	}
	
	public void requestWithGraphPath(final String aGraphPath, final int aHandlerId)
	{
		Log.e("FBConnect", "FBConnect_requestWithGraphPath");
		
		Runnable aRunnable = new Runnable() 
		{
			public void run() 
			{
				byte[] aResult = null;
				
				try
				{
					// Blocking network call, which is why each request gets its own thread.
					aResult = mFacebook.request(aGraphPath);
				}
				catch (MalformedURLException e) 
				{
					Log.e("FBConnect", "e = " + e.getMessage());
					// These failures reach native code directly from the worker thread instead of
					// going through RenderUpdate.
					onRequestError(GetId(), aHandlerId, e.getMessage());
					return;
				}
				catch (IOException e) 
				{
					Log.e("FBConnect", "e = " + e.getMessage());
					onRequestError(GetId(), aHandlerId, e.getMessage());
					return;
				}
				
				String aStringResult = new String(aResult);
				
				try 
				{
					// Parsed only to classify the result, which is then discarded. Valid JSON is
					// queued as a string, text that won't parse is queued as raw bytes, and a
					// FacebookError becomes an error entry.
					Util.parseJson(aStringResult);
					
					RequestData aRequestData = new RequestData();
					aRequestData.stringData = aStringResult;
					aRequestData.handlerId = aHandlerId;
					aRequestData.isError = false;
					synchronized (FBConnect.this) { mRequestDatas.add(aRequestData); }
				}
				catch (JSONException e) 
				{
					Log.e("FBConnect", "json error");
					
					RequestData aRequestData = new RequestData();
					aRequestData.bynaryData = aResult;
					aRequestData.handlerId = aHandlerId;
					aRequestData.isError = false;
					synchronized (FBConnect.this) { mRequestDatas.add(aRequestData); }
				}
				catch (FacebookError e) 
				{
					Log.e("FBConnect", "facebook error");
					
					RequestData aRequestData = new RequestData();
					aRequestData.handlerId = aHandlerId;
					aRequestData.isError = true;
					aRequestData.errorText = e.getMessage();
					synchronized (FBConnect.this) { mRequestDatas.add(aRequestData); }
				}
			}
		};
		
		Thread aThread = new Thread(aRunnable);
		aThread.start();
	}
	
	/**
	 * Shares the lock that Login uses, so a command added while this loop runs can't be lost by
	 * the clear.
	 */
	public synchronized void TimerUpdate()
	{
		for (int i=0;i<mCommands.size(); ++i)
		{
			switch (mCommands.get(i).commandType)
			{
				case LOGIN:
				{
					realLogin(mCommands.get(i).param1, mCommands.get(i).params1);
				}break;
				
				default:
					break;
			}
		}
		// Clearing after the loop makes each queued command run exactly once.
		mCommands.clear();
	}
	
	public synchronized void RenderUpdate()
	{
		for (int i=0;i<mRequestDatas.size(); ++i)
		{
			if (mRequestDatas.get(i).isError)
			{
				onRequestError(GetId(), mRequestDatas.get(i).handlerId, mRequestDatas.get(i).errorText);
			}
			else
			{
				if (mRequestDatas.get(i).bynaryData == null)
				{
					onRequestLoad(GetId(), mRequestDatas.get(i).handlerId, mRequestDatas.get(i).stringData);
				}
				else
				{
					onRequestLoadBynary(GetId(), mRequestDatas.get(i).handlerId, mRequestDatas.get(i).bynaryData);
				}
			}
		}
		
		// Results queued by workers after this drain wait for the next call.
		mRequestDatas.clear();
	}
	
	/**
	 * Commands queued by Login take effect only when this runs.
	 */
	public static void STimerUpdate()
	{
		for (int i=0; i<sConnects.size(); ++i)
		{
			sConnects.get(i).TimerUpdate();
		}
	}
	
	/**
	 * Queued graph results reach native code only when this runs.
	 */
	public static void SRenderUpdate()
	{
		for (int i=0; i<sConnects.size(); ++i)
		{
			sConnects.get(i).RenderUpdate();
		}
	}
	
}
