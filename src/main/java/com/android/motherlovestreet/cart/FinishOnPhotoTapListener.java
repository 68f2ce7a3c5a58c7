/*
 * Closes the host activity of an ImageFragment when the zoomable photo is tapped, so a tap on the
 * image dismisses the viewer.
 */
package com.android.motherlovestreet.cart;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class FinishOnPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

	final ImageFragment fragment;

	FinishOnPhotoTapListener(ImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		fragment.getActivity().finish();
	}
}
