/*
 * Keeps the game's sound registry and live playback streams behind one static instance, created by
 * CreateSoundManager with a fixed number of volume groups. The static S-prefixed wrappers forward
 * to that instance and return 0 or false when none exists. AddSoundInfo registers file names in
 * order, so a sound id is its index in mSoundInfos. Each PlaySound call builds a new SoundStream
 * with a fresh handle, and the stream stays in mSoundStreams until StopSound removes it or Update
 * finds it no longer playing. Group volumes and the global mute state are pushed into streams as
 * they start and change.
 */
package com.lornevo.mysteriezabc;

import android.util.Log;

import java.util.ArrayList;

public class SoundManager 
{
	/**
	 * Incremented before each play, so the first handle is 1 and handles are not reused within one
	 * manager. The 0 returned when there is no manager never matches a stream.
	 */
	private int mCurHandleIndex = 0;
	public static SoundManager instance = null;
	private ArrayList<SoundInfo> mSoundInfos = new ArrayList<SoundInfo>();
	private ArrayList<SoundStream> mSoundStreams = new ArrayList<SoundStream>();
	/**
	 * One entry per group, each starting at 1.0, indexed by group number.
	 */
	private ArrayList<Float> mGroupVolumes = new ArrayList<Float>();
	
	public SoundManager(int aNumGroups)
	{	
		for (int i = 0; i < aNumGroups; i++)
		{
			mGroupVolumes.add(1.0f);
		}
	}
	public void onApplicationPause()
	{
		for (int i = 0; i < mSoundStreams.size(); i++)
		{
			mSoundStreams.get(i).onApplicationPause();
		}
	}
	public void onApplicationResume()
	{
		// Mute is pushed to each stream before it restarts, so the restart applies the current
		// setting.
		boolean aIsAudioMuted = ABCMysteriezKindle.isAudioMuted();
		for (int i = 0; i < mSoundStreams.size(); i++)
		{
			mSoundStreams.get(i).SetMuted(aIsAudioMuted);
			mSoundStreams.get(i).onApplicationResume();
		}
	}
	public void AddInfo(String aFileName, int aGroop)
	{
		SoundInfo si = new SoundInfo(this, aFileName, aGroop);
		mSoundInfos.add(si);
	}
	public int GetNumBuffers()
	{
		return mSoundInfos.size();
	}
	public int LoadSound(String filename)
	{
		Log.e("JAVA", "LoadSound "+filename);
		return -1;
	}
    
    public void UnloadSound(int soundID)
    {
    	
    }
    
    public void LoadSoundBuffer(int aSoundID)
    {
    	
    }
    
    public void UploadSoundBuffer(int aSoundID)
    {
    	
    }
    
	public int PlaySound(int aSoundID, boolean aIsLooped)
	{
		// The handle advances even for an out-of-range id. With three sounds registered,
		// PlaySound(5, false) returns the next handle but creates no stream, so queries on that
		// handle report it invalid and not playing.
		mCurHandleIndex++;
		if (aSoundID < mSoundInfos.size())
		{
			SoundStream aSoundStream = new SoundStream(mCurHandleIndex, aSoundID,
					mSoundInfos.get(aSoundID).FileName(), aIsLooped, mSoundInfos.get(aSoundID).Groop());
			// Mute is set before Play so the volume applied on start already reflects it.
			aSoundStream.SetMuted(ABCMysteriezKindle.isAudioMuted());
			mSoundStreams.add(aSoundStream);
			aSoundStream.Play();
			// The sound's group must be below the group count given at construction, or this
			// lookup throws.
			aSoundStream.SetGroupVolume(mGroupVolumes.get(mSoundInfos.get(aSoundID).Groop()));
		}
		return mCurHandleIndex;
	}

	void StopSound(int aSoundHandle)
	{
		int aIndex = GetIndexByHandle(aSoundHandle);
		if (aIndex != -1)
		{
			mSoundStreams.get(aIndex).Stop();
			mSoundStreams.get(aIndex).Destroy();
			mSoundStreams.remove(aIndex);
		}
		
	}
		
	boolean IsSoundPlaying(int aSoundHandle)
	{
		int aIndex = GetIndexByHandle(aSoundHandle);
		if (aIndex == -1)
		{
			return false;
		}else
		{
			return mSoundStreams.get(aIndex).IsPlaying();
		}
	}
	
	void SetSoundPause(int aSoundHandle, boolean aIsPause)
	{
		int aIndex = GetIndexByHandle(aSoundHandle);
		if (aIndex != -1)
		{				
			mSoundStreams.get(aIndex).SetMuted(ABCMysteriezKindle.isAudioMuted());
			mSoundStreams.get(aIndex).SetPause(aIsPause);
		}
	}
	
	// Releases streams that have finished playing
	public void Update()
	{
		// Walks backwards so that removing index i does not shift entries still to be visited.
		for (int i = mSoundStreams.size()-1; i >= 0; i--)
		{
			if (mSoundStreams.get(i).IsPlaying() == false)
			{
				mSoundStreams.get(i).Destroy();
				mSoundStreams.remove(i);
			}
		}
	}
	
	/**
	 * A linear search that returns the first matching index, or -1 when the handle is unknown or
	 * already removed.
	 */
	int GetIndexByHandle(int aSoundHandle)
	{
		for (int i = 0; i < mSoundStreams.size(); i++)
		{
			if (mSoundStreams.get(i).GetSoundHandle() == aSoundHandle)
				return i;
		}
		return -1;
	}
	void SetSoundVolume(int aSoundHandle, float aVolume)
	{
		int aIndex = GetIndexByHandle(aSoundHandle);
		if (aIndex != -1)
		{
			mSoundStreams.get(aIndex).SetVolume(aVolume);
		}
	}
	
	void SetMasterVolume(int aGroup, float aVolume)
	{
		if (aGroup < mGroupVolumes.size())
		{
			// Stored so that streams started later in this group pick it up in PlaySound.
			mGroupVolumes.set(aGroup, aVolume);
	
			for (int i = 0; i < mSoundStreams.size(); i++)
			{
				if (mSoundStreams.get(i).Group() == aGroup)
				{
					// The stream plays at its own volume times this group volume; for example, 0.5
					// × 0.4 gives 0.2.
					mSoundStreams.get(i).SetGroupVolume(aVolume);
				}
			}
		}else Log.e("JAVA ERROR", "SetMasterVolume groop: "+aGroup);
	}
	
	boolean IsSoundHandleValid(int aSoundHandle)
	{
		return (GetIndexByHandle(aSoundHandle)!= -1);
	}
	
	boolean IsSoundPaused(int aSoundHandle)
	{
		int aIndex = GetIndexByHandle(aSoundHandle);
		if (aIndex == -1)
		{
			return false;
		}else
		{
			return mSoundStreams.get(aIndex).IsPaused();
		}
	}
	
	
	
	
	public static void CreateSoundManager(int aNumGroups)
	{
		Log.e("JAVA", "CreateSoundManager");
		instance = new SoundManager(aNumGroups);
	}
	public static void DestroySoundManager()
	{
		Log.e("JAVA", "DestroySoundManager");
		if (instance != null)
		{
			// Streams still playing or looping are released with the manager.
			for (int i = 0; i < instance.mSoundStreams.size(); i++)
			{
				instance.mSoundStreams.get(i).Destroy();
			}
		}
		instance = null;
	}
	public static void AddSoundInfo(String aFileName, int aGroop)
	{
		if (instance != null)
		{
			instance.AddInfo(aFileName,aGroop);
		}
	}
	
	public static void LoadSound(int aSoundID)
	{
		if (instance != null)
		{
			instance.LoadSoundBuffer(aSoundID);
		}
	}
	public static void UploadSound(int aSoundID)
	{
		if (instance != null)
		{
			instance.UploadSoundBuffer(aSoundID);
		}
	}
	public static int GetNumSounds()
	{
		if (instance != null)
		{
			return instance.GetNumBuffers();
		}
		return 0;
	}
	public static int SPlaySound(int aSoundID, boolean aIsLooped)
	{
		if (instance != null)
		{
			return instance.PlaySound(aSoundID,aIsLooped);
		}
		return 0;
	}
	
	public static void SUpdate()
	{
		if (instance != null)
		{
			instance.Update();
		}
	}
	
	public static void SSetMasterVolume(int aGroup, float aVolume)
	{
		if (instance != null)
		{
			instance.SetMasterVolume(aGroup, aVolume);
		}
	}
	
	public static void SSetSoundVolume(int aSoundHandle, float aVolume)
	{
		if (instance != null)
		{
			instance.SetSoundVolume(aSoundHandle, aVolume);
		}
	}
	
	public static void SStopSound(int aSoundHandle)
	{
		if (instance != null)
		{
			instance.StopSound(aSoundHandle);
		}
	}
	
	public static boolean SIsSoundPlaying(int aSoundHandle)
	{
		if (instance != null)
		{
			return instance.IsSoundPlaying(aSoundHandle);
		}
		return false;
	}
	
	public static void SSetSoundPause(int aSoundHandle, boolean aIsPause)
	{
		if (instance != null)
		{
			instance.SetSoundPause(aSoundHandle, aIsPause);
		}
	}
	
	public static boolean SIsSoundHandleValid(int aSoundHandle)
	{
		if (instance != null)
		{
			return instance.IsSoundHandleValid(aSoundHandle);
		}
		return false;
	}
	
	public static boolean SIsSoundPaused(int aSoundHandle)
	{
		if (instance != null)
		{
			return instance.IsSoundPaused(aSoundHandle);
		}
		return false;
	}
}
