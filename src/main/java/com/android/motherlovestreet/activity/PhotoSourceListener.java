package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 选择照片来源：0 相册，1 相机；结果回到页面的 onActivityResult
 */
class PhotoSourceListener implements DialogInterface.OnClickListener {
	/** 请求相册中的图片（与页面的 REQUEST_PICK_IMAGE 相同） */
	static final int REQUEST_ALBUM = 2014;
	/** 请求相机拍照（与页面的 REQUEST_CAPTURE_IMAGE 相同） */
	static final int REQUEST_CAMERA = 2015;

	final Activity activity;

	PhotoSourceListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only index 0 opens the gallery; any other index, not just 1, opens the camera. The result is
	 * delivered to the activity passed in, not to the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// 相册
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, REQUEST_ALBUM);
		} else {
			// 相机
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			activity.startActivityForResult(intent, REQUEST_CAMERA);
		}
	}
}
