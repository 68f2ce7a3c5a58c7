package com.android.motherlovestreet.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.motherlovestreet.R;

/**
 * 自定义提示对话框：标题、提示文字，确定和取消两个按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.NobackDialog);
	}

	public static class Builder {
		private Context context;
		private String title;
		private boolean showTitle = false;
		private DialogInterface.OnClickListener closeListener;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private CustomDialog dialog;

		public Builder(Context context) {
			this.context = context;
			this.positiveText = context.getString(R.string.dialog_ok);
			this.negativeText = context.getString(R.string.dialog_cancel);
		}

		public Builder setTitle(String title) {
			this.title = title;
			// This overload shows the title bar only for non-empty text and never adds a close
			// button.
			this.showTitle = !TextUtils.isEmpty(title);
			return this;
		}

		/**
		 * 设置标题
		 * @param title 标题文字
		 * @param showTitle 是否显示标题栏
		 * @param closeListener 标题栏关闭按钮的监听，为空时不显示关闭按钮
		 */
		public Builder setTitle(String title, boolean showTitle, DialogInterface.OnClickListener closeListener) {
			this.title = title;
			this.showTitle = showTitle;
			this.closeListener = closeListener;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** 确定按钮 */
		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/** 取消按钮 */
		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Each create makes a new dialog and replaces the one show would reuse.
			dialog = new CustomDialog(context);
			View layout = View.inflate(context, R.layout.lay_custom_dialog, null);

			if (showTitle) {
				layout.findViewById(R.id.dialog_title_layout).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
				if (closeListener != null) {
					View close = layout.findViewById(R.id.dialog_close);
					close.setVisibility(View.VISIBLE);
					// The close button reports BUTTON_NEUTRAL to its listener.
					close.setOnClickListener(new DialogButtonClickListener(dialog, closeListener, DialogInterface.BUTTON_NEUTRAL));
				}
			}
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);

			// 只设置了确定按钮时只显示确定按钮
			Button positiveButton = (Button) layout.findViewById(R.id.dialog_positive);
			// Shown when it has a listener or when neither listener is set, so the dialog always
			// has a button; with no listener it only dismisses.
			if (positiveListener != null || negativeListener == null) {
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setText(positiveText);
				positiveButton.setOnClickListener(new DialogButtonClickListener(dialog, positiveListener, DialogInterface.BUTTON_POSITIVE));
			}
			Button negativeButton = (Button) layout.findViewById(R.id.dialog_negative);
			if (negativeListener != null) {
				negativeButton.setVisibility(View.VISIBLE);
				negativeButton.setText(negativeText);
				negativeButton.setOnClickListener(new DialogButtonClickListener(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE));
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * 显示对话框，未创建时先创建
		 */
		public CustomDialog show() {
			// Reuses a dialog from an earlier create or show, so setters called after that do not
			// change it.
			if (dialog == null) {
				create();
			}
			dialog.show();
			return dialog;
		}
	}

	/**
	 * 提示对话框的另一个名字，用法同 Builder
	 */
	public static class AlertDialogBuilder extends Builder {

		/**
		 * Adds nothing to Builder.
		 */
		public AlertDialogBuilder(Context context) {
			super(context);
		}
	}
}
