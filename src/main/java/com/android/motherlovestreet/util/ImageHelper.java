/*
 * Wraps the shared Universal Image Loader singleton with a few display presets, each building
 * fresh DisplayImageOptions on every call. All presets cache in memory and on disk and stretch the
 * image to the view size; they differ in placeholder, bitmap format, listener and rounded corners.
 * The singleton must have been initialized with a configuration before any displayImage call.
 */
package com.android.motherlovestreet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.motherlovestreet.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageHelper {
	private ImageLoader imageLoader = null;

	public ImageHelper(Context context) {
		imageLoader = ImageLoader.getInstance();
	}

	public void displayImage(String url, ImageView imageView) {
		// Shows the app's default image both when loading fails and when the URL is null or empty.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.image_default).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageForEmptyUri(R.mipmap.image_default).cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader.displayImage(url, imageView, options);
	}

	public void displayImageWithPlaceholder(String url, ImageView imageView, int defaultImage) {
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, e.g. 20,000
		// instead of 40,000 bytes for a 100x100 image.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage).showImageOnFail(defaultImage).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showImageForEmptyUri(defaultImage).cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader.displayImage(url, imageView, options);
	}
	
	public void displayImageWithListener(String url, ImageView imageView,int defaultImage,ImageLoadingListener imageLoadingListener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(defaultImage).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageForEmptyUri(defaultImage).cacheInMemory(true).cacheOnDisk(true).build();
		// The listener receives the loader's start, failure, completion and cancel callbacks for
		// this request.
		imageLoader.displayImage(url, imageView, options, imageLoadingListener);
	}

	public void displayRoundedImage(String url, ImageView imageView, int cornerRadius) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_launcher).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(cornerRadius)).cacheOnDisk(true).build();

		if(!TextUtils.isEmpty(url) && (url.contains("http://") || url.contains("https://"))) {
			imageLoader.displayImage(url, imageView, options);
		}
		else {
			imageLoader.displayImage("drawable://2130837615", imageView, options);
		}
	}

	public void displayRoundedImageWithPlaceholder(String url, ImageView imageView, int cornerRadius, int defaultImage) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(defaultImage).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageForEmptyUri(defaultImage).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(cornerRadius)).cacheOnDisk(true).build();
		
		if(!TextUtils.isEmpty(url) && (url.contains("http://") || url.contains("https://"))) {
			imageLoader.displayImage(url, imageView, options);
		}
		else {
			imageLoader.displayImage("drawable://"+defaultImage, imageView, options);

		}		
	}
}
