/*
 * A confirm dialog that cannot be cancelled. newInstance stores a title and message in the
 * arguments bundle, and onCreateView shows the message and sends both buttons to onClick. Cancel
 * dismisses the dialog, while confirm only passes the clicked view to the listener given through
 * setListener.
 */
package com.android.motherlovestreet.customview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.listener.DialogDoneListener;

public class CartDeleteDialogFragment extends DialogFragment implements View.OnClickListener {

	private DialogDoneListener listener;


	/**
	 * The strings go into the arguments bundle rather than fields, so they are still there when
	 * the framework recreates the fragment.
	 */
	public static CartDeleteDialogFragment newInstance(String title, String message) {
		CartDeleteDialogFragment alertDialog = new CartDeleteDialogFragment();
		Bundle args = new Bundle();

		args.putString("alert-title", title);
		args.putString("alert-message", message);

		alertDialog.setArguments(args);
		return alertDialog;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Back presses and outside taps cannot close it; within this class, only the cancel button
		// dismisses it.
		setCancelable(false);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NobackDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.cart_delete_dialog, null);
		
		TextView messageText = (TextView) rootView.findViewById(R.id.gift_name);
		
		TextView cancle = (TextView) rootView.findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
		
		TextView confirm = (TextView) rootView.findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		
		messageText.setText(getMessage());
		
		return rootView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.cancle:
			dismiss();
			break;

		case R.id.confirm:
			// The dialog stays open here, and with no listener set, confirm does nothing.
			if (listener != null) {
				listener.onDialogDone(v);
			}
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
