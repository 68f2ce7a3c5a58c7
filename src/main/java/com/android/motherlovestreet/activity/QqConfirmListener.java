/*
 * Confirm button for the QQ number input dialog. Empty text keeps the dialog open and shows a
 * prompt toast. Any other text is stored in the activity's qqNumber, shown in its label, and then
 * the dialog closes.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.customview.InputDialog;

class QqConfirmListener implements DialogInterface.OnClickListener {

    private final PersonalInfoActivity activity;
    private final InputDialog.CustomDialogBuilder dialogBuilder;

    QqConfirmListener(PersonalInfoActivity activity, InputDialog.CustomDialogBuilder dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only an empty string is refused; the text is not checked to be digits, so "abc" is saved
        // as typed.
        if (TextUtils.isEmpty(dialogBuilder.getEditText().getText().toString())) {
            Toast.makeText(activity, "请输入QQ号码", Toast.LENGTH_SHORT).show();
        } else {
            activity.qqNumber = dialogBuilder.getEditText().getText().toString();
            activity.qqInfoText.setText(activity.qqNumber);
            dialog.dismiss();
        }
    }

}
