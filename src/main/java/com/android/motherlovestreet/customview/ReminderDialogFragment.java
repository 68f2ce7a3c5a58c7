/*
 * Cancelable notice dialog. newInstance puts a title and message into the arguments; onCreateView
 * shows the title as plain text and the message parsed as HTML, and the go button dismisses it. A
 * DialogDoneListener can be stored through setListener.
 */
package com.android.motherlovestreet.customview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.listener.DialogDoneListener;

public class ReminderDialogFragment extends DialogFragment implements View.OnClickListener {

	private DialogDoneListener listener;

	/**
	 * The strings are kept in the arguments bundle, so they survive the framework recreating the
	 * fragment.
	 */
	public static ReminderDialogFragment newInstance(String title, String message) {
		ReminderDialogFragment alertDialog = new ReminderDialogFragment();
		Bundle args = new Bundle();

		args.putString("alert-title", title);
		args.putString("alert-message", message);

		alertDialog.setArguments(args);
		return alertDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Back presses and outside taps can also close this dialog, not just the go button.
		setCancelable(true);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NobackDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.reminder_dialog_fragment, null);
		
		TextView titleTv = (TextView) rootView.findViewById(R.id.reminder_title);
		
		TextView msgTv = (TextView) rootView.findViewById(R.id.reminder_content);

		TextView go = (TextView) rootView.findViewById(R.id.reminder_go);
		go.setOnClickListener(this);

		titleTv.setText(getTitle());
		String str = getMessage();
		// Adding "" turns a null message into the text "null" before it reaches Html.fromHtml; for
		// example, "<b>3</b> items" shows the 3 in bold.
		msgTv.setText(Html.fromHtml(""+str));
		return rootView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.reminder_go:

			// Dismisses the dialog without passing the click to the stored listener.
			this.dismiss();
			break;

		default:
			break;
		}

	}

	private String getTitle() {
		return getArguments().getString("alert-title");
	}

	private String getMessage() {
		return getArguments().getString("alert-message");
	}

	public void setListener(DialogDoneListener listener) {
		this.listener = listener;
	}

}
