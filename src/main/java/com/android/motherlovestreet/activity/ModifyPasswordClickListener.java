/*
 * Checks the three password fields of the change-password screen in a fixed order and submits only
 * when every check passes. Each failed check shows a centred toast. Except for the mismatch case,
 * it also moves focus to the field at fault. The first failing check wins, so later checks are not
 * reached.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;

class ModifyPasswordClickListener implements View.OnClickListener {

	final ModifyPasswordActivity activity;

	ModifyPasswordClickListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPassword = activity.oldPasswordView.getEditText();
		String newPassword = activity.newPasswordView.getEditText();
		String reNewPassword = activity.confirmPasswordView.getEditText();
		if (TextUtils.isEmpty(oldPassword)) {
			Toast toast = Toast.makeText(activity, R.string.pwd_empty_edit,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			activity.oldPasswordView.requestFocus();
		} else if (TextUtils.isEmpty(newPassword)) {
			Toast toast = Toast.makeText(activity, R.string.pwd_empty_edit,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			activity.newPasswordView.requestFocus();
		} else if (activity.hasBlank(newPassword)) {
			Toast toast = Toast.makeText(activity, R.string.pwd_blank_wrong,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			activity.newPasswordView.requestFocus();
		} else if (TextUtils.isEmpty(reNewPassword)) {
			Toast toast = Toast.makeText(activity, R.string.pwd_empty_edit,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			activity.confirmPasswordView.requestFocus();
		} else if (newPassword.length() > 16 || newPassword.length() < 6) {
			Toast toast = Toast.makeText(activity, R.string.pwd_format_wrong,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			activity.newPasswordView.requestFocus();
		} else if (!reNewPassword.equals(newPassword)) {
			Toast toast = Toast.makeText(activity, R.string.pwd_unsame,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// Reached only when all checks pass; the old and new values go to the activity's
			// static submit method.
			ModifyPasswordActivity.submitNewPassword(activity, oldPassword, newPassword);
		}
	}

}
