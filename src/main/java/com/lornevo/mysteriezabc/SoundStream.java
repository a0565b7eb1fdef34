/*
 * Plays one asset through its own MediaPlayer, which the constructor prepares synchronously. If
 * the asset cannot be opened or prepared, the player stays null, every method then does nothing,
 * and IsPlaying reports false. Three flags decide the output: mPaused for game pauses,
 * mIsApplicationPaused for lifecycle pauses, and mIsAudioMuted. The volume sent to the player is
 * mVolume times mGroupVolume, or zero while muted, and AdjustVolume reapplies it after each start.
 */
package com.lornevo.mysteriezabc;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

public class SoundStream 
{
	public SoundStream(int aSoundHandle, int aSoundID, String aFileName, boolean aIsLooped,int aGroup)
	{
		mSoundHandle = aSoundHandle;
		mSoundID = aSoundID;
		mLooped = aIsLooped;
		mVolume = 1.0f;
		mPaused = false;
		mIsApplicationPaused = false;
		mGroup = aGroup;
		mGroupVolume = 1.0f;
		AssetFileDescriptor afd;
		try
		{
		    afd = ABCMysteriezKindle.instance.getAssets().openFd(aFileName);
		}catch (Exception e)
		{
			Log.e("Java Error", "CANNOT FIND SOUND IN ASSETS: "+aFileName);
			// Returning before the player exists leaves mMediaPlayer null.
			return;
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.reset();
		try 
		{
			mMediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			// prepare blocks until the player can start, so Play can call start directly.
			mMediaPlayer.prepare();
		} catch (Exception e) 
		{
			Log.e("Java Error", "CANNOT READ SOUND FILE IN ASSETS: "+aFileName);
			// Released and cleared, as when the asset is missing, so later calls are no-ops.
			Destroy();
			return;
		} finally
		{
			// The player keeps its own copy of the descriptor.
			try { afd.close(); } catch (Exception e) { }
		}
		mMediaPlayer.setLooping(mLooped);
	}
	
	public void Destroy()
	{
		if (mMediaPlayer != null)
		{
			mMediaPlayer.release();
		}
		// Clearing the field makes a second Destroy, and every other call, skip the released
		// player.
		mMediaPlayer = null;
	}
	
	public void onApplicationPause()
	{
		mIsApplicationPaused = true;
		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
		{
			mMediaPlayer.pause();
		}
	}

	public void onApplicationResume()
	{
		mIsApplicationPaused = false;
		// A stream the game paused stays paused through an application resume.
		if (mMediaPlayer != null && !mPaused)
		{
			mMediaPlayer.start();
			AdjustVolume();
		}
	}
	
	public int GetSoundHandle() { return mSoundHandle; }
	public int GetSoundID() { return  mSoundID; }
	public int Group() { return mGroup; }
	public void SetGroupVolume(float aGroupVolume)
	{
		mGroupVolume = aGroupVolume;
		if (mMediaPlayer != null)
		{
			mMediaPlayer.setVolume(mVolume * mGroupVolume, mVolume * mGroupVolume);
		}
		// Overrides the value just set with zero when muted.
		AdjustVolume();
	}
	public void SetVolume(float aVolume)
	{
		mVolume = aVolume;
		if (mMediaPlayer != null)
		{
			mMediaPlayer.setVolume(mVolume * mGroupVolume, mVolume * mGroupVolume);
		}
		AdjustVolume();
	}
	public void AdjustVolume()	
	{
		if (mMediaPlayer != null)
		{
			if (mIsAudioMuted)
			{
				mMediaPlayer.setVolume(0,0);	
			}else
			{	
				mMediaPlayer.setVolume(mVolume * mGroupVolume, mVolume * mGroupVolume);
			}
		}
	}
	
	public void Play()
	{
		mPaused = false;
		// While the application is paused only the flag changes; onApplicationResume starts the
		// player later.
		if (!mIsApplicationPaused)
		{
			if (mMediaPlayer != null)
			{
				mMediaPlayer.start();
				AdjustVolume();
			}
		}
	}
	public void Stop()
	{
		mPaused = false;
		if (mMediaPlayer != null)
		{
			// A stopped MediaPlayer must be prepared again before it can restart, so SoundManager
			// destroys the stream right after stopping it.
			mMediaPlayer.stop();
		}
	}
	void SetPause(boolean aIsPause)
	{
		// Repeating the current state does nothing, so a second pause does not call pause again.
		if (mPaused != aIsPause)
		{
			mPaused = aIsPause;
			if (mMediaPlayer != null)
			{
				if (mPaused)
				{
					mMediaPlayer.pause();
				}else
				{
					mMediaPlayer.start();
					AdjustVolume();
				}
			}
		}
	}
	void SetMuted(boolean aMuted)
	{
		mIsAudioMuted = aMuted;
		AdjustVolume();
	}
	boolean IsPaused() { return mPaused; }
	boolean IsLooped() { return mLooped; }
	// A paused stream counts as playing so it is not released
	boolean IsPlaying() 
	{ 
		if (mMediaPlayer == null)
		{	 
			return false;
		}else
		if (mPaused)
		{
			return true;
		}else
		{
			return mMediaPlayer.isPlaying();
		}
	}
	private int mSoundHandle = -1;
	private int mSoundID = -1;
	private boolean mLooped;
	private float mGroupVolume;
	private float mVolume;
	private boolean mPaused;
	private boolean mIsApplicationPaused;
	private MediaPlayer mMediaPlayer;
	private int mGroup;
	private boolean mIsAudioMuted;
}
