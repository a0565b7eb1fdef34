/*
 * Wraps the Flurry analytics agent in static calls that do nothing until a session has been
 * started. onStart asks native code for the Flurry key through GetFlurryId, keeps it in sId and
 * opens a session against ABCMysteriezKindle.instance. onStop closes that session. Every logging
 * and user-property method first checks sId and returns silently when it is null or empty, so
 * calls made before onStart, or when native code returns no key, have no effect. Events with
 * parameters are built into a map from two parallel arrays, one of names and one of values.
 */
package com.lornevo.mysteriezabc;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry helper
 * 
 */
public class FlurryHelper {

	/**
	 * Flurry key from the last onStart. It is null until then, and a null or empty key turns every
	 * other method into a no-op.
	 */
	private static String sId = null;
	
	/**
	 * Ru: On start method
	 * Eng: On start method
	 */
	public static void onStart() {
		// The key is fetched again on each start, so a change in what native code returns takes
		// effect on the next session.
		sId = GetFlurryId();
		
		Log.e("FlurryHelper", "sId [" + sId + "]");
		
		// With no key no session is opened, and onStop skips ending one for the same reason, so
		// starts and ends stay paired.
		if (sId == null || sId.length() == 0) {
			return;
		}
		
		FlurryAgent.onStartSession(ABCMysteriezKindle.instance, sId);
	}

	/**
	 * Ru: On stop method
	 * Eng: On stop method
	 */
	public static void onStop() {
		if (sId == null || sId.length() == 0) {
			return;
		}
		
		FlurryAgent.onEndSession(ABCMysteriezKindle.instance);
	}
	
	/**
	 * Ru: Отправить событие
	 * Eng: Send event
	 * 
	 * @param aEventName - имя события, EventName
	 */
	public static void LogEvent(String aEventName) {
		if (sId == null || sId.length() == 0) {
			return;
		}
		
		Log.e("FlurryHelper", "LogEvent [" + aEventName + "]");
		
		FlurryAgent.logEvent(aEventName);
	}
	
	/**
	 * Ru: Отправить событие с параметрами
	 * Eng: Send event with parameters
	 * 
	 * @param aEventName - имя события, EventName
	 * @param aParametersNames - имена параметров, ParametersNames
	 * @param aParametersValues - значения параметров, ParametersValues
	 */
	public static void LogEventWithParameters(String aEventName, String[] aParametersNames, String[] aParametersValues) {
		if (sId == null || sId.length() == 0) {
			return;
		}
		
		Log.e("FlurryHelper", "LogEventWithParameters [" + aEventName + "] aParametersNames.length " + aParametersNames.length + " aParametersValues.length " + aParametersValues.length);
		
		Map<String, String> aParams = new HashMap<String, String>();
		// The names array drives the loop, so aParametersValues must be at least as long as
		// aParametersNames and extra values are ignored. A repeated name keeps the value from its
		// last position: names {a, a} with values {1, 2} send a=2.
		for (int i = 0; i < aParametersNames.length; ++i) {
			aParams.put(aParametersNames[i], aParametersValues[i]);
			Log.e("FlurryHelper", "aParametersNames[i], aParametersValues[i] " + aParametersNames[i] + " " + aParametersValues[i]);
		}
		
		FlurryAgent.logEvent(aEventName, aParams);
	}
	
	/**
	 * Ru: Отправить таймед событие
	 * Eng: Send timed event
	 * 
	 * @param aEventName - имя события, EventName
	 * @param aTimed - засекать ли длительность события, timed event
	 */
	public static void LogEventTimed(String aEventName, boolean aTimed) {
		if (sId == null || sId.length() == 0) {
			return;
		}
		
		Log.e("FlurryHelper", "LogEventTimed [" + aEventName + "] aTimed = " + aTimed);
		
		// With aTimed true, the event stays open until EndTimedEvent is called with the same name.
		FlurryAgent.logEvent(aEventName, aTimed);
	}
	
	/**
	 * Ru: Отправить таймед событие с параметрами
	 * Eng: Send timed event with parameters
	 * 
	 * @param aEventName - имя события, EventName
	 * @param aParametersNames - имена параметров, ParametersNames
	 * @param aParametersValues - значения параметров, ParametersValues
	 * @param aTimed - засекать ли длительность события, timed event
	 */
	public static void LogEventTimedWithParameters(String aEventName, String[] aParametersNames, String[] aParametersValues, boolean aTimed) {
		if (sId == null || sId.length() == 0) {
			return;
		}
		
		Log.e("FlurryHelper", "LogEventTimedWithParameters [" + aEventName + "] aTimed = " + aTimed);
		Log.e("FlurryHelper", "aParametersNames.length " + aParametersNames.length + " aParametersValues.length " + aParametersValues.length);
		
		Map<String, String> aParams = new HashMap<String, String>();
		// Same pairing rule as LogEventWithParameters: one value per name, and a later duplicate
		// name wins.
		for (int i=0; i<aParametersNames.length; ++i) {
			aParams.put(aParametersNames[i], aParametersValues[i]);
		}
		
		FlurryAgent.logEvent(aEventName, aParams, aTimed);
	}
	
	/**
	 * Ru: Закончить таймед событие
	 * Eng: End timed event
	 * 
	 * @param aEventName - имя события, EventName
	 */
	public static void EndTimedEvent(String aEventName) {
		if (sId == null || sId.length() == 0) {
			return;
		}
		
		Log.e("FlurryHelper", "EndTimedEvent [" + aEventName + "]");
		
		// Closes a timed event that LogEventTimed or LogEventTimedWithParameters opened under this
		// name.
		FlurryAgent.endTimedEvent(aEventName);
	}
	
	/**
	 * Ru: Установить ID игрока
	 * Eng: Set user ID
	 * 
	 * @param aUserID - ID игрока, UserID
	 */
	public static void SetUserID(String aUserID) {
		if (sId == null || sId.length() == 0) {
			return;
		}
		
		Log.e("FlurryHelper", "SetUserID [" + aUserID + "]");
		
		FlurryAgent.setUserId(aUserID);
	}
	
	/**
	 * Ru: Установить возраст игрока
	 * Eng: Set player age
	 * 
	 * @param aAge - возраст игрока, age
	 */
	public static void SetAge(int aAge) {
		if (sId == null || sId.length() == 0) {
			return;
		}
		
		Log.e("FlurryHelper", "SetAge [" + aAge + "]");
		
		FlurryAgent.setAge(aAge);
	}
	
	/**
	 * Ru: Установить пол игрока
	 * Eng: Set player gender
	 * 
	 * @param aIsMan - пол игрока, gender
	 */
	public static void SetGender(boolean aIsMan) {
		if (sId == null || sId.length() == 0) {
			return;
		}
		
		Log.e("FlurryHelper", "SetGender [" + aIsMan + "]");
		
		// true is sent as 1 and false as 0.
		if (aIsMan) {
			FlurryAgent.setGender((byte) 1);
		} else {
			FlurryAgent.setGender((byte) 0);
		}
	}
	
	/**
	 * Ru: Получить ID для Flurry
	 * Eng: Get ID for Flurry
	 * 
	 * @return flurry ID
	 */
	native static String GetFlurryId();
}
