/*
 * Forwards a click on a photo slot's add control to the adapter's picture listener as a non-delete
 * action for that slot's position, and does nothing when no listener is set.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 添加照片按钮点击事件
 */
class AddPhotoClickListener implements View.OnClickListener {
    private final int position;
    private final RemarkGoodsActivity.PicAdapter holder;

    AddPhotoClickListener(RemarkGoodsActivity.PicAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (holder.picListener != null) {
            holder.picListener.onPicAction(false, position);
        }
    }
}
