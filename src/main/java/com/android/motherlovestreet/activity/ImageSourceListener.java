/*
 * Acts on the choice made in the image source dialog of AccountManageActivity2. Button index 1
 * starts a camera capture with request code 2015. Any other index opens a content picker for
 * images with request code 2014, and the activity tells the two results apart by these codes.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

class ImageSourceListener implements DialogInterface.OnClickListener {

    final AccountManageActivity2 activity;

    ImageSourceListener(AccountManageActivity2 accountManageActivity2) {
        this.activity = accountManageActivity2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1) {

            Intent tIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The output file is set only when external storage is mounted, and it is stored on
            // the activity as cameraFile. Without EXTRA_OUTPUT, camera apps usually return only a
            // small thumbnail in the result intent.
            if (activity.isSdCardMounted()) {
                // 生成相机所需要传入的文件名
                activity.cameraFile = new File(Environment.getExternalStorageDirectory(),
                        "temp_photo.png");

                tIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
            }
            // The capture is started even when no output file was attached.
            activity.startActivityForResult(tIntent, 2015);
        } else {
            Intent tIntent = new Intent();
            tIntent.setAction(Intent.ACTION_GET_CONTENT);
            tIntent.addCategory(Intent.CATEGORY_OPENABLE);
            tIntent.setType("image/*");
            activity.startActivityForResult(tIntent, 2014);
        }
    }
}
