/*
 * Checks how lifecycle steps, screen broadcasts, the accelerometer and configuration changes reach
 * the engine. Pause and resume are forwarded once each; behind the lock screen a resume is held
 * back until a screen-on that comes soon enough or until the user is present.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import engine.Engine;
import engine.Start;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class LifecycleTest extends GameCase {
    private int count(String aCall) {
        return Collections.frequency(calls(), aCall);
    }

    private void screen(String aAction) {
        // Broadcasts are delivered through the main looper, so it is idled before anything is
        // asserted.
        activity.sendBroadcast(new Intent(aAction));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screen off, then the activity paused and resumed behind the lock screen. */
    private void lock() {
        screen(Intent.ACTION_SCREEN_OFF);
        controller.pause().resume();
        // The record is cleared after locking so each test's counts start from zero.
        Engine.sCalls.clear();
    }

    @Test
    public void pauseAndResumeReachTheEngineOnce() {
        Engine.sCalls.clear();
        controller.pause();
        // A second pause with no resume between adds no second onApplicationPause.
        controller.pause();
        assertEquals("[onApplicationPause()]", calls().toString());
        controller.resume();
        assertEquals("[onApplicationPause(), onApplicationResume()]", calls().toString());
    }

    @Test
    public void destroyStopsTheTimer() {
        controller.pause().stop().destroy();
        // On a live activity this would start Wi-Fi settings on the next tick; after destroy the
        // tick starts nothing, showing the timer is gone.
        ABCMysteriezKindle.OpenWifiSettings();
        tick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void behindTheLockScreenResumeWaitsForTheUserAfterALateScreenOn() {
        lock();
        assertEquals(0, count("onApplicationResume()"));
        // After 5600 ms a screen-on must not resume by itself; only USER_PRESENT does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        screen(Intent.ACTION_SCREEN_ON);
        assertEquals(0, count("onApplicationResume()"));
        screen(Intent.ACTION_USER_PRESENT);
        assertEquals(1, count("onApplicationResume()"));
    }

    @Test
    public void aQuickScreenOnResumesAtOnceAndTheUserPresentAfterItIsSkipped() {
        lock();
        screen(Intent.ACTION_SCREEN_ON);
        assertEquals(1, count("onApplicationResume()"));
        controller.pause().resume();
        screen(Intent.ACTION_USER_PRESENT);
        // Two resumes in all: a USER_PRESENT after the screen-on resume must not add a third.
        assertEquals(2, count("onApplicationResume()"));
    }

    @Test
    public void accelerometerReadingsReachTheEngineInGUntilStopped() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The activity is launched again after the sensor is added; the one from launch() in
        // GameCase was made before it existed.
        activity = Start.launch().get();
        ABCMysteriezKindle.StartAccelerometer(0);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[] {SensorManager.GRAVITY_EARTH, 0, -2 * SensorManager.GRAVITY_EARTH}).build());
        // Readings are divided by standard gravity: GRAVITY_EARTH, 0 and -2 × GRAVITY_EARTH arrive
        // as 1.0, 0.0 and -2.0.
        assertTrue(calls().contains("onDidAccelerate(1.0, 0.0, -2.0)"));
        ABCMysteriezKindle.StopAccelerometer();
        // StopAccelerometer must unregister the activity itself as listener.
        assertFalse(shadowOf(sensors).hasListener(activity));
    }

    @Test
    public void orientationIsSetAndAChangeIsReportedWithoutARestart() {
        ABCMysteriezKindle.SSetUiOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        // The same activity instance afterwards means the change was handled without recreating
        // it.
        assertSame(activity, controller.get());
        assertTrue(calls().contains("onOrientationChange(" + Configuration.ORIENTATION_PORTRAIT + ")"));
    }
}
