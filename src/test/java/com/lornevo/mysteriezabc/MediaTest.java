/*
 * Checks SoundManager playback through the MediaPlayer objects it keeps, reached by reflection,
 * and texture loading from assets. The effective volume is the sound's volume times its group's,
 * forced to zero while the ringer is silent, and a finished sound is released on the next SUpdate.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class MediaTest extends GameCase {
    private MediaPlayer player(int aHandle) {
        // Reads the private mSoundStreams and mMediaPlayer fields by name, so renaming either
        // breaks these tests.
        List<SoundStream> streams = ReflectionHelpers.getField(SoundManager.instance, "mSoundStreams");
        return ReflectionHelpers.getField(streams.get(SoundManager.instance.GetIndexByHandle(aHandle)), "mMediaPlayer");
    }

    @Before
    public void giveSoundsADuration() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource aSource) {
                // Every source reports a 100 ms duration and no preparation delay, so playback can
                // end under simulated time.
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
    }

    @After
    public void destroySounds() {
        // Destroying after each test keeps one test's players out of the next.
        SoundManager.DestroySoundManager();
    }

    @Test
    public void soundsPlayPauseTakeVolumeTimesGroupVolumeMuteAndAreReleasedWhenDone() {
        SoundManager.CreateSoundManager(2);
        SoundManager.AddSoundInfo("sound.wav", 1);
        assertEquals(1, SoundManager.GetNumSounds());
        int handle = SoundManager.SPlaySound(0, false);
        assertTrue(SoundManager.SIsSoundPlaying(handle));
        SoundManager.SSetMasterVolume(1, 0.5f);
        SoundManager.SSetSoundVolume(handle, 0.5f);
        // A sound in group 1 at master volume 0.5, played at volume 0.5, comes out at 0.5 × 0.5 =
        // 0.25.
        assertEquals(0.25f, shadowOf(player(handle)).getLeftVolume(), 0.001f);
        SoundManager.SSetSoundPause(handle, true);
        assertTrue(SoundManager.SIsSoundPaused(handle) && SoundManager.SIsSoundPlaying(handle));
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        SoundManager.SSetSoundPause(handle, false);
        // Resuming while the ringer is silent applies volume 0 instead of 0.25.
        assertEquals(0f, shadowOf(player(handle)).getLeftVolume(), 0.001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // 200 ms is past the 100 ms duration; SUpdate is what then releases the sound and
        // invalidates the handle.
        SoundManager.SUpdate();
        assertFalse(SoundManager.SIsSoundHandleValid(handle));
        // Index 5 does not exist with one sound added, so the returned handle is invalid.
        assertFalse(SoundManager.SIsSoundHandleValid(SoundManager.SPlaySound(5, false)));
    }

    @Test
    public void aLoopingSoundPausesAndResumesWithTheAppAndIsReleasedWithTheManager() {
        SoundManager.CreateSoundManager(1);
        SoundManager.AddSoundInfo("sound.wav", 0);
        int handle = SoundManager.SPlaySound(0, true);
        controller.pause();
        assertFalse(player(handle).isPlaying());
        controller.resume();
        assertTrue(player(handle).isPlaying());
        MediaPlayer player = player(handle);
        SoundManager.DestroySoundManager();
        // The player is fetched before destruction; END is the state a MediaPlayer reaches after
        // release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aTextureLoadsFromAssetsAndAMissingOneIsNull() {
        Bitmap texture = Renderer.load_texture("texture.png");
        // texture.png in the test assets is 16 pixels wide; a missing asset gives null, not an
        // exception.
        assertEquals(16, texture.getWidth());
        assertNull(Renderer.load_texture("missing.png"));
    }
}
