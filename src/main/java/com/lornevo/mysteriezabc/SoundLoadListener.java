/*
 * Declares an onLoadComplete hook with SoundPool's load-callback parameters.
 */
package com.lornevo.mysteriezabc;

import android.media.SoundPool;

public class SoundLoadListener 
{
	void onLoadComplete(SoundPool soundPool, int sampleId, int status)
	{
		
	}
}
