package com.android.motherlovestreet.customview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 自定义对话框按钮点击：交给调用方的监听处理，未设置监听时关闭对话框
 */
class DialogButtonClickListener implements View.OnClickListener {

	final Dialog dialog;
	final DialogInterface.OnClickListener listener;
	final int which;

	DialogButtonClickListener(Dialog dialog, DialogInterface.OnClickListener listener, int which) {
		this.dialog = dialog;
		this.listener = listener;
		this.which = which;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// A set listener must dismiss the dialog itself if it should close; only the
			// no-listener case dismisses here.
			listener.onClick(dialog, which);
		} else {
			dialog.dismiss();
		}
	}
}
