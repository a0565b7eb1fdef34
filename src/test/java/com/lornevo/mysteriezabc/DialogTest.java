/*
 * Drives the activity's dialog, spinner, intent and exit helpers and checks what they leave in
 * Robolectric's shadows. Dialog outcomes are reported to the engine tagged with the handler id
 * each dialog was given, and the recorded calls are compared afterwards. getNextStartedActivity
 * consumes one started intent per call, so each check reads exactly the intent it expects.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import engine.Engine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DialogTest extends GameCase {
    private AlertDialog dialog(int aHandlerId) {
        // The handler id passed here is echoed back in whichever engine callback the dialog's
        // outcome produces.
        ABCMysteriezKindle.showDialog("Title", "Text", "OK", "Cancel", aHandlerId, true);
        // Idling runs the work showDialog queued on the main thread, so the dialog exists before
        // the latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void okCancelAndBackEachReportOnce() {
        Engine.sCalls.clear();
        AlertDialog ok = dialog(1);
        assertEquals("Text", shadowOf(ok).getMessage().toString());
        ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog(2).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissing with back is reported as onDialogError, distinct from the cancel button.
        dialog(3).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Each dialog must report exactly once, in the order its outcome happened.
        assertEquals("[onDialogOk(1), onDialogCancel(2), onDialogError(3)]", calls().toString());
    }

    @Test
    public void anAlertShowsItsText() {
        ABCMysteriezKindle.showAlert("Title", "Hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aSpinnerShowsUntilHidden() {
        int id = SpinneredViewManager.ShowSpinneredView("Loading");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A hide with an id not returned by ShowSpinneredView leaves the spinner showing; only its
        // own id hides it.
        SpinneredViewManager.HideSpinneredView(id + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SpinneredViewManager.HideSpinneredView(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void urlShareWifiSettingsAndExit() {
        ABCMysteriezKindle.OpenUrl("http://example.test/page");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://example.test/page", view.getAction() + " " + view.getDataString());
        ABCMysteriezKindle.Share("Title", "Subject", "Body");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " Subject Body", chooser.getAction() + " "
                + send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
        ABCMysteriezKindle.OpenWifiSettings();
        // The Wi-Fi settings intent is not started at once but on the next timer tick, and only
        // once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tick();
        assertEquals("com.android.settings.wifi.WifiSettings",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ABCMysteriezKindle.Exit();
        assertTrue(activity.isFinishing());
    }
}
