/*
 * Shows nothing but a modal text-entry dialog over a transparent full-screen window and hands the
 * typed text back to the caller. onCreate reads the starting text from the "edit_text" extra and
 * then opens the dialog. OK puts the text in the result under "edttext_path" with RESULT_OK. Any
 * dismissal finishes the activity through the dismiss listener, so Cancel ends it without setting
 * a result.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.ErrorLogger;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;

public class EditTextDialogActivity extends StoragePermissionActivity {
    /**
     * Only one dialog at a time; dismissDialog clears it before a new one is built.
     */
    private AlertDialog dialog;
    String text = "";

    /**
     * Dismisses and cancels any earlier dialog and drops the reference, so calling showTextDialog
     * again does not stack dialogs.
     */
    private void dismissDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
    public void showTextDialog() {
        try {
            dismissDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    CommonUtils.getDialogThemeWrapper(getHostActivity()));
            builder.setTitle(R.string.enter_text);

            // Set up the input
            builder.setCancelable(false);
            // The edit field is the dialog's whole content view and is captured by the OK listener
            // so it can read the text on click.
            final EditText editText = new EditText(getHostActivity());
            // Specify the type of input expected;
            editText.setHint(R.string.enter_your_text);
            // Pre-fills with the field, which stays "" unless onCreate found an "edit_text" extra.
            editText.setText(text);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(editText);
            // Set up the buttons
            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        if (arg0 != null)
                            arg0.dismiss();
                        // This local shadows the field, so the field keeps the original text.
                        String text = editText.getText().toString();
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("edttext_path", text);
                        setResult(RESULT_OK,resultIntent);
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null)
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            ErrorLogger.logException(e);
                        }
                }
            });
            // Finishing here covers OK and Cancel alike, so the activity never stays open without
            // its dialog.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog = builder.create();
            dialog.show();
            // AlertDialog creates its buttons only once shown, so the colouring must follow
            // show().
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.tool_bar));
            dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.tool_bar));

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_text_dialog);
        // The transparent, full-size window leaves the dialog as the only visible content.
        getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("edit_text"))
            text = getIntent().getExtras().getString("edit_text");
        // Runs after the text is read so the dialog opens pre-filled.
        showTextDialog();
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

    }
}
