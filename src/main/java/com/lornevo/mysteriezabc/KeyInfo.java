/*
 * Pairs a key code with its KeyEvent so both travel together.
 */
package com.lornevo.mysteriezabc;

import android.view.KeyEvent;

public class KeyInfo 
{
	public int keyCode = 0;
	public KeyEvent event;
	public KeyInfo(int _keyCode, KeyEvent _event)
	{
		keyCode = _keyCode;
		event = _event;
	}
}
