package com.android.motherlovestreet.listener;

import android.view.View;

/**
 * 对话框中点击确定按钮后的回调
 */
public interface DialogDoneListener {

	/**
	 * v is the view whose click confirmed the dialog.
	 */
	void onDialogDone(View v);
}
