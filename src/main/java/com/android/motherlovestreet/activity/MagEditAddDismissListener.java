/*
 * Dialog button handler that only closes the dialog, leaving the address-edit activity and what
 * the user entered open.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

class MagEditAddDismissListener implements DialogInterface.OnClickListener {

	final MagEditAddActivity activity;

	MagEditAddDismissListener(MagEditAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
