/*
 * Holds a registered sound's asset file name and volume group, which SoundManager reads when
 * starting a stream.
 */
package com.lornevo.mysteriezabc;

public class SoundInfo 
{
	public SoundInfo(SoundManager aSoundManager, String aFileName, int aGroop)
	{
		mFileName = aFileName;
		mGroop = aGroop;
	}
	public String FileName() { return mFileName; }
	public int Groop() { return mGroop; }
	private String mFileName;
	private int mGroop;
}
