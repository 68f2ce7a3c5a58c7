/*
 * Adds a shared title bar to BaseFragment. Subclasses assign rootView, call initTitleBar to look
 * up the return button, the title and three right-hand controls, then pick a layout with setTitle
 * or setRightButton.
 */
package com.android.motherlovestreet.cart;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;

public class BaseTitleFragment extends BaseFragment {
	protected View rootView;
	protected ImageButton returnButton;
	protected TextView titleView;
	protected TextView rightButton;
	protected ImageView rightSecondButton;
	protected ImageView rightThreeButton;

	protected void initTitleBar() {
		// rootView must already hold the inflated layout, or the lookups throw
		// NullPointerException.
		bindViews();
	}

	protected void bindViews() {
		returnButton = (ImageButton) rootView.findViewById(R.id.button_return);
		titleView = (TextView) rootView.findViewById(R.id.alter_title);
		rightSecondButton = (ImageView) rootView
				.findViewById(R.id.button_right_second);
		rightButton = (TextView) rootView.findViewById(R.id.button_right);
		rightThreeButton = (ImageView) rootView.findViewById(R.id.button_right_three);
	}

	/**
	 * Shows only the title; every button, including return, is hidden.
	 */
	public void setTitle(int resTitle) {
		titleView.setText(resTitle);
		returnButton.setVisibility(View.GONE);
		rightSecondButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		rightThreeButton.setVisibility(View.GONE);
	}

	/**
	 * Leaves the text button as the only visible control and attaches the listener to it.
	 */
	public void setRightButton(int resTitle, int resRight,
			View.OnClickListener rightOnClick) {
		titleView.setText(resTitle);
		returnButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		rightSecondButton.setVisibility(View.GONE);
		rightThreeButton.setVisibility(View.GONE);
		rightButton.setText(resRight);
		rightButton.setOnClickListener(rightOnClick);
	}
}
