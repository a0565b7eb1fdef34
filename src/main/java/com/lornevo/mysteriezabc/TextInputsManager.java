/*
 * Keeps the game's text fields in two stages. CreateInput queues a record and returns its id at
 * once; Update later turns queued records into live views through the game and moves them into the
 * static mTextInfos list, then removes those whose deletion was queued. Each setter writes to the
 * matching queued record, so the value is applied when the view is made, and to the matching live
 * record, where it is also pushed to the view. onApplicationPause tears down the live views but
 * keeps their records, so onApplicationResume can rebuild them. The static S-prefixed methods
 * forward to the manager held by the game activity.
 */
package com.lornevo.mysteriezabc;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public class TextInputsManager {

    /**
     * Records created but not yet turned into views; Update drains it.
     */
    private ArrayList<TextInputInfo> mWaitInputs;
    /**
     * Ids of live fields waiting to be destroyed on the next Update.
     */
    private ArrayList<Integer> mWaitDeleteInputs;

    /**
     * Static, so the live records outlive any single manager.
     */
    public static ArrayList<TextInputInfo> mTextInfos = new ArrayList<TextInputInfo>();

    private int counter = 0;
    private ABCMysteriezKindle game;

    public TextInputsManager(ABCMysteriezKindle game) {
        this.game = game;

        mWaitInputs = new ArrayList<TextInputInfo>();
        mWaitDeleteInputs = new ArrayList<Integer>();
    }

    /**
     * Additions run before deletions within one call, and each list is cleared once it has been
     * processed.
     */
    public void Update() {
        if (mWaitInputs.size() > 0) {
            for (int i = 0; i < mWaitInputs.size(); i++) {
                // What is stored is whatever AddTextInput returns, not necessarily the queued
                // record itself.
                mTextInfos.add(game.AddTextInput(mWaitInputs.get(i)));
            }
            mWaitInputs.clear();
        }

        if (mWaitDeleteInputs.size() > 0) {
            for (int i = 0; i < mWaitDeleteInputs.size(); i++) {
                int aId = mWaitDeleteInputs.get(i);
                // Walks backward so that removals don't skip entries; every live record with the
                // id is destroyed.
                for (int j = mTextInfos.size() - 1; j >= 0; j--) {
                    if (mTextInfos.get(j).mId == aId) {
                        game.DestroyTextInput(mTextInfos.get(j).mEditText);
                        mTextInfos.remove(j);
                    }
                }
            }
            mWaitDeleteInputs.clear();
        }
    }

    public int CreateInput(int aX, int aY, int aWidth, int aHeight, int aFontSize, float aAlpha, int aTextAlignment, String aPlaceholder, String aFontName) {
        Log.e("JAVA", "CreateInput");
        TextInputInfo aInfo = new TextInputInfo();
        // Post-increment makes ids start at 0. The id is usable at once, though no view exists
        // until Update.
        aInfo.mId = counter++;
        aInfo.mX = aX;
        aInfo.mY = aY;
        aInfo.mWidth = aWidth;
        aInfo.mHeight = aHeight;
        aInfo.mFontSize = aFontSize;
        aInfo.mColorAlpha = aAlpha;
        aInfo.mTextAlignment = aTextAlignment;
        aInfo.mPlaceholder = aPlaceholder;
        aInfo.mFontName = aFontName;
        mWaitInputs.add(aInfo);
        return aInfo.mId;
    }

    public void DeleteInput(int aIndex) {
        Log.e("JAVA", "DeleteInput");
        // A field still in the queue is simply dropped, so no view is ever built for it. Only ids
        // not found there are queued for destruction, and an unknown id is queued too and later
        // matches nothing.
        boolean isFound = false;
        for (int i = 0; i < mWaitInputs.size(); i++) {
            if (mWaitInputs.get(i).mId == aIndex) {
                isFound = true;
                mWaitInputs.remove(i);
            }
        }
        if (!isFound) {
            mWaitDeleteInputs.add(aIndex);
        }
    }

    public void SetString(final int aIndex, final String aString) {
        for (int i = 0; i < mWaitInputs.size(); i++) {
            if (mWaitInputs.get(i).mId == aIndex) {
                mWaitInputs.get(i).mText = aString;
            }
        }
        // Live fields get the text through their EditText, which is where GetString reads it from.
        for (int i = 0; i < mTextInfos.size(); i++) {
            if (mTextInfos.get(i).mId == aIndex) {
                mTextInfos.get(i).mEditText.setText(aString);
            }
        }
    }

    /**
     * Searches the queue first and returns "" when no field has the id.
     */
    public String GetString(int aIndex) {
        for (int i = 0; i < mWaitInputs.size(); i++) {
            if (mWaitInputs.get(i).mId == aIndex) {
                return mWaitInputs.get(i).mText;
            }
        }
        for (int i = 0; i < mTextInfos.size(); i++) {
            if (mTextInfos.get(i).mId == aIndex) {
                return mTextInfos.get(i).mEditText.getText().toString();
            }
        }
        return "";
    }

    public void SetMaxLength(final int aIndex, int aMaxLength) {
        for (int i = 0; i < mWaitInputs.size(); i++) {
            if (mWaitInputs.get(i).mId == aIndex) {
                mWaitInputs.get(i).mMaxLength = aMaxLength;
            }
        }
        // Only stored here; TextInputInfo reads it on the next edit or Done action.
        for (int i = 0; i < mTextInfos.size(); i++) {
            if (mTextInfos.get(i).mId == aIndex) {
                mTextInfos.get(i).mMaxLength = aMaxLength;

            }
        }
    }

    public void SetMinLength(final int aIndex, int aMinLength) {
        for (int i = 0; i < mWaitInputs.size(); i++) {
            if (mWaitInputs.get(i).mId == aIndex) {
                mWaitInputs.get(i).mMinLength = aMinLength;
            }
        }
        for (int i = 0; i < mTextInfos.size(); i++) {
            if (mTextInfos.get(i).mId == aIndex) {
                mTextInfos.get(i).mMinLength = aMinLength;

            }
        }
    }

    public void SetTextColor(final int aIndex, float red, float green, float blue, float alpha) {
        for (int i = 0; i < mWaitInputs.size(); i++) {
            if (mWaitInputs.get(i).mId == aIndex) {
                mWaitInputs.get(i).mColorAlpha = alpha;
                mWaitInputs.get(i).mColorRed = red;
                mWaitInputs.get(i).mColorGreen = green;
                mWaitInputs.get(i).mColorBlue = blue;
            }
        }
        for (int i = 0; i < mTextInfos.size(); i++) {
            if (mTextInfos.get(i).mId == aIndex) {
                mTextInfos.get(i).mColorAlpha = alpha;
                mTextInfos.get(i).mColorRed = red;
                mTextInfos.get(i).mColorGreen = green;
                mTextInfos.get(i).mColorBlue = blue;
                final TextInputInfo aInfo = mTextInfos.get(i);

                // Color.argb takes 0 to 255 per channel, so each float is scaled and truncated:
                // alpha 0.5 gives (int)127.5 = 127.
                mTextInfos.get(i).mEditText.setTextColor(Color.argb((int)(aInfo.mColorAlpha*255), (int)(aInfo.mColorRed*255), (int)(aInfo.mColorGreen*255), (int)(aInfo.mColorBlue*255)));
            }
        }
    }

    public void SetPosition(final int aIndex, float aX, float aY) {
        for (int i = 0; i < mWaitInputs.size(); i++) {
            if (mWaitInputs.get(i).mId == aIndex) {
                mWaitInputs.get(i).mX = (int) aX;
                mWaitInputs.get(i).mY = (int) aY;
            }
        }
        for (int i = 0; i < mTextInfos.size(); i++) {
            if (mTextInfos.get(i).mId == aIndex) {
                mTextInfos.get(i).mX = (int)aX;
                mTextInfos.get(i).mY = (int)aY;

                // The game moves the existing view to the new integer position; the casts drop any
                // fraction.
                game.MoveTextInput(mTextInfos.get(i).mEditText, mTextInfos.get(i).mX, mTextInfos.get(i).mY);

            }
        }
    }

    public void SetFocus(int aIndex) {
        for (int i = 0; i < mWaitInputs.size(); i++) {
            if (mWaitInputs.get(i).mId == aIndex) {
                // mIsRequestFocus makes isKeyboardVisible report true while the field has no view
                // yet.
                mWaitInputs.get(i).mIsRequestFocus = true;
                mWaitInputs.get(i).mIsInFocus = true;
            }
        }
        for (int i = 0; i < mTextInfos.size(); i++) {
            if (mTextInfos.get(i).mId == aIndex) {
                mTextInfos.get(i).mIsInFocus = true;
                game.RequestFocusForTextInput(mTextInfos.get(i).mEditText);
            }
        }
    }

    /**
     * True if a queued field asked for focus or a live field is in focus; TextInputInfo clears
     * mIsInFocus when Done closes the keyboard.
     */
    public boolean isKeyboardVisible() {
        for (int i = 0; i < mWaitInputs.size(); i++) {
            if (mWaitInputs.get(i).mIsRequestFocus==true) {
                return true;
            }
        }
        for (int i = 0; i < mTextInfos.size(); i++) {
            if (mTextInfos.get(i).mIsInFocus==true) {
                return true;
            }
        }
        return false;
    }

    public void onApplicationPause() {
        Log.e("JAVA", "TextInputsManager.onApplicationPause");
        for (int j = 0; j < mTextInfos.size(); j++) {
            Log.e("JAVA", "game.DestroyTextInput");
            game.DestroyTextInput(mTextInfos.get(j).mEditText);
            // The records stay in mTextInfos without a view until onApplicationResume rebuilds
            // them.
            mTextInfos.get(j).mEditText = null;
        }
    }

    public void onApplicationResume() {
        Log.e("JAVA", "TextInputsManager.onApplicationResume");
        for (int j = 0; j < mTextInfos.size(); j++) {
            Log.e("JAVA", "game.AddTextInput");
            // Unlike Update, this call doesn't store the returned record, so the list keeps the
            // same record objects.
            game.AddTextInput(mTextInfos.get(j));
        }
    }


    public static int SCreateInput(int aX, int aY, int aWidth, int aHeight, int aFontSize, float aAlpha, int aTextAlignment, String aPlaceholder, String aFontName) {
        return ABCMysteriezKindle.GetTextInputsManager().CreateInput(aX, aY, aWidth, aHeight, aFontSize, aAlpha, aTextAlignment, aPlaceholder, aFontName);
    }

    public static void SDeleteInput(int aIndex) {
        ABCMysteriezKindle.GetTextInputsManager().DeleteInput(aIndex);
        // Deleting a field also hides the keyboard, even when that field wasn't focused.
        ABCMysteriezKindle.instance.HideKeyboard();
    }

    public static void SSetString(final int aIndex, final String aString) {
        ABCMysteriezKindle.GetTextInputsManager().SetString(aIndex, aString);
    }

    public static void SSetMaxLength(final int aIndex, int aMaxLength) {
        ABCMysteriezKindle.GetTextInputsManager().SetMaxLength(aIndex, aMaxLength);
    }

    public static void SSetMinLength(final int aIndex, int aMinLength) {
        ABCMysteriezKindle.GetTextInputsManager().SetMinLength(aIndex, aMinLength);
    }

    public static String SGetString(int aIndex) {
        return ABCMysteriezKindle.GetTextInputsManager().GetString(aIndex);
    }

    public static void SSetTextColor(final int aIndex, float red, float green, float blue, float alpha) {
        ABCMysteriezKindle.GetTextInputsManager().SetTextColor(aIndex, red, green, blue, alpha);
    }

    public static void SSetPosition(final int aIndex, float aX, float aY) {
        ABCMysteriezKindle.GetTextInputsManager().SetPosition(aIndex, aX, aY);
    }

    public static void SSetFocus(int aIndex) {
        ABCMysteriezKindle.GetTextInputsManager().SetFocus(aIndex);
    }

    public static boolean SIsKeyboardVisible() {
        return ABCMysteriezKindle.GetTextInputsManager().isKeyboardVisible();
    }
}
