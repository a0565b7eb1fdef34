package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

public class TextInputTest extends GameCase {
    /** The input's field once the next tick has made it; Robolectric's activity is told its focus. */
    private EditText field(int aId) {
        tick();
        for (TextInputInfo info : TextInputsManager.mTextInfos) {
            if (info.mId == aId) {
                shadowOf(activity).setCurrentFocus(info.mEditText);
                return info.mEditText;
            }
        }
        return null;
    }

    @Test
    public void doneClosesTheKeyboardOnlyWithinTheLengthLimits() {
        int id = TextInputsManager.SCreateInput(10, 20, 200, 40, 12, 1.0f, 0, "name", "font");
        TextInputsManager.SSetMinLength(id, 3);
        TextInputsManager.SSetFocus(id);
        EditText edit = field(id);
        edit.setText("ab");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(TextInputsManager.SIsKeyboardVisible());
        edit.setText("abc");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(TextInputsManager.SIsKeyboardVisible());
    }
}
