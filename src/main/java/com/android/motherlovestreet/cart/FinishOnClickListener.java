/*
 * Closes the host activity of an ImageFragment when its root view is clicked.
 */
package com.android.motherlovestreet.cart;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

	final ImageFragment fragment;

	FinishOnClickListener(ImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
