/*
 * Drives the text prompt screen end to end under Robolectric and checks what it returns. answer
 * builds the activity from an intent and finds the AlertDialog it shows. It checks that the input
 * starts with the "edit_text" extra, types new text, presses one dialog button and waits for the
 * screen to finish. The test expects the positive button to return RESULT_OK with the typed text
 * under "edttext_path", and the negative button to return RESULT_CANCELED with no result intent.
 * TextActivityTest reuses answer to reply to the editors that TextActivity starts.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.Garlevan.Royal.Studio.piclabphotoeditor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditTextDialogActivityTest {
    /** Opens the prompt as {@code intent} asks, types {@code typed} and presses {@code button}. */
    static EditTextDialogActivity answer(Intent intent, String typed, int button) {
        EditTextDialogActivity screen = Robolectric.buildActivity(EditTextDialogActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view sits in a FrameLayout at android.R.id.custom, and its first
        // child is taken as the input field.
        EditText input = (EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(intent.getStringExtra("edit_text"), input.getText().toString());
        input.setText(typed);
        dialog.getButton(button).performClick();
        // Finishing can lag behind the click, so polling isFinishing before returning keeps the
        // caller's result checks from reading an unset result.
        TestSupport.waitUntil(screen::isFinishing);
        return screen;
    }

    @Test
    public void okReturnsTypedTextAndCancelReturnsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTextDialogActivity.class)
                .putExtra("edit_text", "Old");
        EditTextDialogActivity ok = answer(intent, "New", AlertDialog.BUTTON_POSITIVE);
        assertEquals(RESULT_OK, shadowOf(ok).getResultCode());
        assertEquals("New", shadowOf(ok).getResultIntent().getStringExtra("edttext_path"));

        // The same intent builds a second, separate activity, so this cancel result does not
        // depend on the OK run above.
        EditTextDialogActivity cancel = answer(intent, "New", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(RESULT_CANCELED, shadowOf(cancel).getResultCode());
        assertNull(shadowOf(cancel).getResultIntent());
    }
}
