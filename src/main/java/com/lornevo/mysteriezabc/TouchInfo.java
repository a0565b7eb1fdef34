/*
 * Plain mutable value with public fields and no checks: the constructor stores any int as state,
 * so callers alone keep it to the four codes below.
 */
package com.lornevo.mysteriezabc;

/**
 * One queued touch: its position and what happened there. SRender passes it on by state.
 */
public class TouchInfo 
{
	public static final int DOWN = 0;
	public static final int UP = 1;
	public static final int MOVE = 2;
	public static final int DOUBLE_TAP = 3;
	public float x;
	public float y;
	public int state;
	public TouchInfo(float _x, float _y, int _state)
	{
		x = _x;
		y = _y;
		state = _state;
	}
}
