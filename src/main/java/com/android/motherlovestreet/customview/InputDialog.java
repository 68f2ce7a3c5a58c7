package com.android.motherlovestreet.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.motherlovestreet.R;

/**
 * 带输入框的对话框：标题、提示文字、输入框，确定和取消两个按钮
 */
public class InputDialog extends Dialog {

	public InputDialog(Context context) {
		super(context, R.style.NobackDialog);
	}

	public static class CustomDialogBuilder {
		private Context context;
		private String title;
		private String message;
		private String text;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private View layout;
		private EditText editText;

		public CustomDialogBuilder(Context context) {
			this.context = context;
			this.layout = View.inflate(context, R.layout.lay_input_dialog, null);
			this.editText = (EditText) layout.findViewById(R.id.dialog_edit);
		}

		public CustomDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public CustomDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** 输入框的初始文字 */
		public CustomDialogBuilder setText(String text) {
			this.text = text;
			return this;
		}

		/** 确定按钮 */
		public CustomDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		/** 取消按钮 */
		public CustomDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeListener = listener;
			return this;
		}

		/** 取消（关闭对话框）按钮 */
		public CustomDialogBuilder setOnDismissListener(DialogInterface.OnClickListener listener) {
			this.negativeListener = listener;
			return this;
		}

		public EditText getEditText() {
			return editText;
		}

		public InputDialog create() {
			InputDialog dialog = new InputDialog(context);

			if (!TextUtils.isEmpty(title)) {
				TextView titleText = (TextView) layout.findViewById(R.id.dialog_title);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(title);
			}
			if (!TextUtils.isEmpty(message)) {
				TextView messageText = (TextView) layout.findViewById(R.id.dialog_message);
				messageText.setVisibility(View.VISIBLE);
				messageText.setText(message);
			}
			if (text != null) {
				editText.setText(text);
				editText.setSelection(text.length());
			}

			Button positiveButton = (Button) layout.findViewById(R.id.dialog_positive);
			positiveButton.setText(R.string.dialog_ok);
			positiveButton.setOnClickListener(new DialogButtonClickListener(dialog, positiveListener, DialogInterface.BUTTON_POSITIVE));
			Button negativeButton = (Button) layout.findViewById(R.id.dialog_negative);
			negativeButton.setText(R.string.dialog_cancel);
			negativeButton.setOnClickListener(new DialogButtonClickListener(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE));

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
