/*
 * Drives TextInputsManager through its static S-prefixed calls and checks the EditText each input
 * becomes. Fields are built on a later tick, so values set before then are kept and applied;
 * placement goes through the engine's viewport offset and scale, while length and character rules
 * are enforced on typed text.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import engine.Engine;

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
        // null means no input with that id existed after the tick.
        return null;
    }

    @Test
    public void doneClosesTheKeyboardOnlyWithinTheLengthLimits() {
        int id = TextInputsManager.SCreateInput(10, 20, 200, 40, 12, 1.0f, 0, "name", "font");
        TextInputsManager.SSetMinLength(id, 3);
        TextInputsManager.SSetFocus(id);
        EditText edit = field(id);
        edit.setText("ab");
        // With min length 3, two characters leave the keyboard up on Done; three close it.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(TextInputsManager.SIsKeyboardVisible());
        edit.setText("abc");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(TextInputsManager.SIsKeyboardVisible());
    }

    @Test
    public void anInputIsPlacedThroughTheViewportAndTakesTextColourAndPosition() {
        Engine.sViewportX = 40;
        Engine.sViewportScaleX = 1.5f;
        int id = TextInputsManager.SCreateInput(100, 20, 200, 40, 12, 1.0f, 0, "name", "font");
        // Set before the field exists, the string is kept and appears once the field is built.
        TextInputsManager.SSetString(id, "early");
        assertEquals("early", TextInputsManager.SGetString(id));
        EditText edit = field(id);
        // x 100 through offset 40 and scale 1.5 gives 40 + 100 × 1.5 = 190; width 200 becomes max
        // width 300.
        assertEquals(190, ((AbsoluteLayout.LayoutParams) edit.getLayoutParams()).x);
        assertEquals(300, edit.getMaxWidth());
        assertEquals("early", edit.getText().toString());
        TextInputsManager.SSetString(id, "late");
        assertEquals("late", TextInputsManager.SGetString(id));
        TextInputsManager.SSetTextColor(id, 1.0f, 0.5f, 0.0f, 1.0f);
        // Channels scale by 255 and drop the fraction: 0.5 gives 127.
        assertEquals(Color.argb(255, 255, 127, 0), edit.getCurrentTextColor());
        TextInputsManager.SSetPosition(id, 10.9f, 30);
        // 10.9 becomes 10 with the offset and scale still set, so this position is truncated and
        // not passed through the viewport.
        assertEquals(10, ((AbsoluteLayout.LayoutParams) edit.getLayoutParams()).x);
        // An id with no input reads as an empty string.
        assertEquals("", TextInputsManager.SGetString(id + 1));
    }

    @Test
    public void typingPastTheMaxLengthOrOutsideAsciiIsUndone() {
        int id = TextInputsManager.SCreateInput(0, 0, 200, 40, 12, 1.0f, 0, "name", "font");
        TextInputsManager.SSetMaxLength(id, 5);
        EditText edit = field(id);
        edit.append("abcde");
        edit.append("f");
        // With max length 5, appending a sixth character is undone.
        assertEquals("abcde", edit.getText().toString());
        edit.setText("abc");
        edit.append("\u00e9");
        // A non-ASCII character is undone the same way.
        assertEquals("abc", edit.getText().toString());
    }

    @Test
    public void deleteRemovesTheFieldOnTheNextTick() {
        // Deleting an input whose field was never built must not disturb the next one.
        TextInputsManager.SDeleteInput(TextInputsManager.SCreateInput(0, 0, 200, 40, 12, 1.0f, 0, "name", "font"));
        int id = TextInputsManager.SCreateInput(0, 0, 200, 40, 12, 1.0f, 0, "name", "font");
        EditText edit = field(id);
        TextInputsManager.SDeleteInput(id);
        tick();
        // Deletion takes effect on the next tick, when the field is detached.
        assertNull(edit.getParent());
        assertEquals("", TextInputsManager.SGetString(id));
    }

    @Test
    public void fieldsAreRebuiltAfterAPause() {
        int id = TextInputsManager.SCreateInput(0, 0, 200, 40, 12, 1.0f, 0, "name", "font");
        EditText edit = field(id);
        controller.pause();
        // Pausing detaches the field; resume builds a new one from the stored input, hint
        // included.
        assertNull(edit.getParent());
        controller.resume();
        EditText rebuilt = TextInputsManager.mTextInfos.get(0).mEditText;
        assertEquals("name", rebuilt.getHint().toString());
        assertTrue(rebuilt.getParent() != null);
    }
}
