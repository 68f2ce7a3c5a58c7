package com.android.motherlovestreet.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片加载
 */
public class ImageLoadUtils {

	/**
	 * 加载网络图片
	 * @param loadingImage 加载中和地址为空时显示的图片
	 * @param errorImage 加载失败时显示的图片
	 */
	public static void loadImage(String url, ImageView imageView, int loadingImage, int errorImage) {
		// RGB_565 uses 2 bytes per pixel and drops alpha. EXACTLY_STRETCHED scales to the view
		// size, enlarging small images too.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageForEmptyUri(loadingImage).showImageOnFail(errorImage).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// ImageLoader must be initialised before this is called.
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
