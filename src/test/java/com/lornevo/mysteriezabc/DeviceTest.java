/*
 * Checks the activity's static device queries against Robolectric's system services: the secure
 * ANDROID_ID setting, the default locale, a feature flag, string lookup by name, connectivity and
 * the ringer mode. Each assertion first sets one service state and then reads, so the order of
 * steps matters.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DeviceTest extends GameCase {
    @Test
    public void idLanguageFeatureAndStrings() {
        // GetDeviceId must read the value written to the secure settings provider, so this put has
        // to come before the call.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
        assertEquals("device42", ABCMysteriezKindle.GetDeviceId());
        // Robolectric's default locale is English, so "en" is expected without setup.
        assertEquals("en", ABCMysteriezKindle.GetLanguage());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertFalse(ABCMysteriezKindle.hasFeatureTelephony());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        assertTrue(ABCMysteriezKindle.hasFeatureTelephony());
        assertEquals("Game", ABCMysteriezKindle.getStringByIdentifier("app_name"));
        // An unknown resource name gives an empty string rather than an error.
        assertEquals("", ABCMysteriezKindle.getStringByIdentifier("no_such_string"));
    }

    @Test
    public void connectingCountsAsOnlineButWifiMustBeConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network and the Wi-Fi network are the same CONNECTING instance, so the two
        // queries below differ only in how each treats a network not yet connected.
        NetworkInfo connecting = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING);
        shadowOf(connectivity).setActiveNetworkInfo(connecting);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connecting);
        assertTrue(ABCMysteriezKindle.isOnline());
        assertFalse(ABCMysteriezKindle.isWifiConnected());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ABCMysteriezKindle.isWifiConnected());
        // With no active network at all, isOnline must report false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(ABCMysteriezKindle.isOnline());
    }

    @Test
    public void silentAndVibrateCountAsMuted() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate and silent both read as muted; only normal counts as audible.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(ABCMysteriezKindle.isAudioMuted());
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertTrue(ABCMysteriezKindle.isAudioMuted());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertFalse(ABCMysteriezKindle.isAudioMuted());
    }
}
