/*
 * Click handler that dismisses the given popup window; PcdPopupWindow uses it for its close
 * button.
 */
package com.android.motherlovestreet.customview;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final PcdPopupWindow dialog;

	DismissClickListener(PcdPopupWindow dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
