package com.android.motherlovestreet.customview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.motherlovestreet.R;

/**
 * 提示对话框：一段提示文字，确定和取消两个按钮
 */
public class AlertDialogBuilder {

	private Context context;
	private String message;
	private DialogInterface.OnClickListener confirmListener;
	private DialogInterface.OnClickListener cancelListener;

	public AlertDialogBuilder(Context context) {
		this.context = context;
	}

	public AlertDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	/** 确定按钮 */
	public AlertDialogBuilder setConfirmListener(DialogInterface.OnClickListener listener) {
		this.confirmListener = listener;
		return this;
	}

	/** 取消按钮 */
	public AlertDialogBuilder setCancelListener(DialogInterface.OnClickListener listener) {
		this.cancelListener = listener;
		return this;
	}

	/**
	 * Each call builds a new dialog from the current settings.
	 */
	public Dialog create() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// A null listener still shows the button; the platform dialog then just dismisses on
		// click.
		builder.setPositiveButton(context.getString(R.string.dialog_ok), confirmListener);
		builder.setNegativeButton(context.getString(R.string.dialog_cancel), cancelListener);
		return builder.create();
	}
}
