/*
 * Shows and dismisses blocking progress dialogs by numeric handle through a lazily created static
 * manager. ShowSpinneredView builds a SpinneredView, whose dialog is created by a runnable posted
 * to the activity's handler, and returns its handle. HideSpinneredView finds that handle and posts
 * a dismiss to the same handler. Because both runnables go through one handler queue, a dismiss
 * posted after its show runs after the dialog exists.
 */
package com.lornevo.mysteriezabc;

import android.app.ProgressDialog;
import android.util.Log;

import java.util.ArrayList;

public class SpinneredViewManager {

    public static SpinneredViewManager instance = null;

    private ArrayList<SpinneredView> mSpinneredViews;
    private int counter = 0;

    public SpinneredViewManager() {
        // Each construction replaces the static instance, so the static methods always use the
        // most recently built manager.
        instance = this;
        mSpinneredViews = new ArrayList<SpinneredView>();
    }

    /**
     * Handles start at 1 because counter is incremented before use.
     */
    private int AddSpinneredView(String text) {
        counter++;
        SpinneredView spinneredView = new SpinneredView(counter, text);
        mSpinneredViews.add(spinneredView);
        return counter;
    }

    private void RemoveSpinneredView(int id) {
        // Walks backward so that remove(i) doesn't shift entries not yet visited; an unknown id
        // does nothing.
        for(int i = mSpinneredViews.size()-1; i >=0; i--) {
            if(id == mSpinneredViews.get(i).GetId()) {
                mSpinneredViews.get(i).Hide();
                mSpinneredViews.remove(i);
            }
        }
    }

    public static int ShowSpinneredView(String text) {
        Log.e("SpinneredViewManager", "ShowSpinneredView [" + text + "]");
        if(instance == null) {
            instance = new SpinneredViewManager();
        }
        return instance.AddSpinneredView(text);
    }

    public static void HideSpinneredView(int id) {
        Log.e("SpinneredViewManager", "HideSpinneredView");
        if (instance != null) {
            instance.RemoveSpinneredView(id);
        }
    }

    class SpinneredView {

        private int id = 0;

        private ProgressDialog progressDialog;

        SpinneredView(int id, final String text) {
            this.id = id;

            class DialogRunnable implements Runnable {
                public void run() {
                    // The dialog can't be cancelled by the user (fourth argument false), and it is
                    // assigned only once the posted runnable runs.
                    progressDialog = ProgressDialog.show(ABCMysteriezKindle.instance , "", text, false);
                }
            }
            ABCMysteriezKindle.instance.mHandler.post(new DialogRunnable());
        }

        void Hide() {
            class DialogRunnable implements Runnable {
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
            ABCMysteriezKindle.instance.mHandler.post(new DialogRunnable());
        }

        int GetId() {
            return this.id;
        }
    }
}
