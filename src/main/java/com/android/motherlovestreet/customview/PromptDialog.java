package com.android.motherlovestreet.customview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.listener.DialogDoneListener;

/**
 * 提示对话框：标题、提示内容，取消和确定按钮，确定时回调 DialogDoneListener
 */
public class PromptDialog extends DialogFragment implements View.OnClickListener {

	private DialogDoneListener listener;

	public static PromptDialog newInstance(String title, String message) {
		PromptDialog dialog = new PromptDialog();
		Bundle args = new Bundle();

		args.putString("alert-title", title);
		args.putString("alert-message", message);

		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCancelable(true);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NobackDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.prompt_dialog, null);

		TextView titleTv = (TextView) rootView.findViewById(R.id.prompt_title);
		TextView msgTv = (TextView) rootView.findViewById(R.id.prompt_message);

		TextView cancel = (TextView) rootView.findViewById(R.id.prompt_cancel);
		cancel.setOnClickListener(this);

		TextView confirm = (TextView) rootView.findViewById(R.id.prompt_confirm);
		confirm.setOnClickListener(this);

		titleTv.setText(getArguments().getString("alert-title"));
		msgTv.setText(getArguments().getString("alert-message"));
		return rootView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.prompt_cancel:
			dismiss();
			break;

		case R.id.prompt_confirm:
			if (listener != null) {
				listener.onDialogDone(v);
			}
			break;

		default:
			break;
		}
	}

	public void setListener(DialogDoneListener listener) {
		this.listener = listener;
	}
}
