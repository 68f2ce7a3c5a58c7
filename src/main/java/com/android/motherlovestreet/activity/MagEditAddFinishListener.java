/*
 * Dialog button handler that closes the dialog and then finishes the address-edit activity,
 * leaving the screen.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

class MagEditAddFinishListener implements DialogInterface.OnClickListener {

	final MagEditAddActivity activity;

	MagEditAddFinishListener(MagEditAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
