/*
 * Holds the layout, style and length limits of one on-screen text field and polices edits to it.
 * beforeTextChanged saves the text before each edit, and onTextChanged puts it back when the edit
 * breaks a length limit or adds non-ASCII characters. onEditorAction hides the keyboard on Done
 * only when the length fits.
 */
package com.lornevo.mysteriezabc;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class TextInputInfo implements TextWatcher, TextView.OnEditorActionListener {

    public int mId;
    public int mX;
    public int mY;
    public int mWidth;
    public int mHeight;
    public int mFontSize;

    public String mText;
    public String mPlaceholder;
    public String mFontName;

    public int mTextAlignment;
    /**
     * A value of -1 leaves each limit off, since every check acts only on values above 0.
     */
    public int mMaxLength = -1;
    public int mMinLength = -1;

    /**
     * Channels run from 0 to 1; the manager scales them by 255 for Color.argb.
     */
    public float mColorAlpha = 1.0f;
    public float mColorRed = 0.0f;
    public float mColorGreen = 0.0f;
    public float mColorBlue = 0.0f;

    public boolean mIsRequestFocus = false;
    public boolean mIsInFocus = false;

    public EditText mEditText;

    private String mCurrentWord;
    /**
     * One encoder is shared by every instance.
     */
    static CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();

    public static boolean isPureAscii(String v) {
        return asciiEncoder.canEncode(v);
    }

    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved so that onTextChanged can restore the text as it was before this edit.
        mCurrentWord = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("JAVA", "onTextChanged");
        // Example: with max 5 and text "abcde", typing "f" at start 5 gives length 6, so "abcde"
        // is put back with the cursor at 5. The saved text is cut to the limit in case it was
        // already too long.
        if (mMaxLength > 0 && s.length() > mMaxLength) {
            String aStr = mCurrentWord;
            if (aStr.length() > mMaxLength) {
                aStr = aStr.subSequence(0, mMaxLength).toString();
            }

            mEditText.setText(aStr);
            mEditText.setSelection(start);
        } else if (mMinLength > 0 && s.length() < mMinLength && mCurrentWord.length() > s.length()) {
            mEditText.setText(mCurrentWord);
            mEditText.setSelection(start);
        }
        // This check runs after the length checks and uses the text as received, so any non-ASCII
        // character brings back the previous text.
        String aStr = s.toString();
        if (!isPureAscii(aStr)) {
            mEditText.setText(mCurrentWord);
            mEditText.setSelection(start);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.e("JAVA", "onEditorAction [" + actionId + "]");
        // The keyboard closes only when the length is within the limits, and the event is always
        // consumed.
        if (actionId==EditorInfo.IME_ACTION_UNSPECIFIED || actionId==EditorInfo.IME_ACTION_DONE) {
            boolean aIsLengthCorrect = true;
            if (mMaxLength > 0 && mEditText.getText().length() > mMaxLength) {
                aIsLengthCorrect = false;
            }
            if (mMinLength > 0 && mEditText.getText().length() < mMinLength) {
                aIsLengthCorrect = false;
            }
            if (aIsLengthCorrect) {
                // Clearing the flag lets the manager's isKeyboardVisible stop counting this field.
                mIsInFocus = false;
                ABCMysteriezKindle.instance.HideKeyboard();
            }
            return true;
        }
        return true;
    }
}
