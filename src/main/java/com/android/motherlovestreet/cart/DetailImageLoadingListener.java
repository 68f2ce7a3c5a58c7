package com.android.motherlovestreet.cart;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 大图加载：加载时显示进度，完成后隐藏进度并刷新缩放
 */
class DetailImageLoadingListener extends SimpleImageLoadingListener {

	final ImageFragment owner;

	DetailImageLoadingListener(ImageFragment o) {
		owner = o;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		owner.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		owner.loadingBar.setVisibility(View.GONE);
		// The fragment may already be detached when loading fails. Without an activity, no toast
		// is shown.
		if (owner.getActivity() != null) {
			Toast.makeText(owner.getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		owner.loadingBar.setVisibility(View.GONE);
		// update makes the zoom handler re-read the new image size, so zoom limits match the
		// loaded bitmap.
		owner.photoAttacher.update();
	}
}
