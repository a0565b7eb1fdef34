/*
 * Holds a file name and the id that SoundManager.LoadSound returned for it. Unload hands that id
 * back to UnloadSound and resets it to -1.
 */
package com.lornevo.mysteriezabc;

import android.util.Log;

public class SoundBuffer 
{
	public SoundBuffer(SoundManager aSoundManager, String aFileName)
	{
		mSoundManager = aSoundManager;
		mFileName = aFileName;
		
	}
	public void Load()
	{
		Log.e("JAVA","SoundBuffer Load "+mFileName);
		mSoundId = mSoundManager.LoadSound(mFileName);
		// Marks that Load ran, whatever id came back.
		mLoaded = true;
	}
	public void Unload()
	{
		mSoundManager.UnloadSound(mSoundId);
		mSoundId = -1;
		mLoaded = false;
	}
	public boolean IsLoaded() { return mLoaded; }
	public int SoundId() { return mSoundId; }
	public SoundManager GetSoundManager() { return mSoundManager; }
	public String FileName() { return mFileName; }
	private SoundManager mSoundManager;
	private int mSoundId = -1;
	private String mFileName;
	private boolean mLoaded = false;
}
