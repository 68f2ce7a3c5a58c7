/*
 * Acts on picture-slot events from RemarkGoodsActivity's adapter. A delete removes the bitmap and
 * path at the same position and refreshes the grid. An add opens the picker unless the adapter
 * already reports six or more items.
 */
package com.android.motherlovestreet.activity;

import android.widget.Toast;

/**
 * 从拍照或者相册选取，管理图片
 */
class RemarkPhotoListener implements RemarkGoodsActivity.PicActionListener {

    private final RemarkGoodsActivity activity;

    RemarkPhotoListener(RemarkGoodsActivity remarkGoodsActivity) {
        this.activity = remarkGoodsActivity;
    }

    @Override
    public void onPicAction(boolean delete, int position) {
        if (delete) {
            // 删除图片
            activity.picBitmaps.remove(position);
            activity.picPaths.remove(position);
            activity.picAdapter.notifyDataSetChanged();
        } else {
            // 选择图片
            if (activity.picAdapter.getCount() >= 6) {
                // 最多上传五张
                Toast.makeText(activity, "最多上传五张", Toast.LENGTH_SHORT).show();
            } else {
                activity.showPicker();
            }
        }
    }

}
