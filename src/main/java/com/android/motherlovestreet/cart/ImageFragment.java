/*
 * Shows one image, loaded from a URL, as a zoomable photo; a tap on the photo or on the
 * surrounding view finishes the host activity. newInstance stores the URL in the arguments and
 * onCreate reads it back. onCreateView builds the views and tap handlers, and onActivityCreated
 * starts the load through the shared ImageLoader.
 */
package com.android.motherlovestreet.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.motherlovestreet.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment {

	private String imageUrl;
	PhotoViewAttacher photoAttacher;
	private ImageView imageView;
	ProgressBar loadingBar;

	/**
	 * Passing the URL through the arguments lets it survive the system recreating the fragment.
	 */
	public static ImageFragment newInstance(String imageUrl) {
		final ImageFragment f = new ImageFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URL is null.
		imageUrl = getArguments() != null ? getArguments().getString("url")
				: null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		imageView = ((ImageView) v.findViewById(R.id.image));
		// The attacher adds zoom gestures to the image view and reports taps to the listener set
		// on the next line.
		photoAttacher = new PhotoViewAttacher(imageView);
		photoAttacher.setOnPhotoTapListener(new FinishOnPhotoTapListener(this));
		loadingBar = (ProgressBar) v.findViewById(R.id.loading);
		v.setOnClickListener(new FinishOnClickListener(this));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so imageView is set; the load reports its progress to a
		// DetailImageLoadingListener given this fragment.
		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				new DetailImageLoadingListener(this));
	}
}
