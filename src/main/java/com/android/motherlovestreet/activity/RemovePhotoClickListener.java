/*
 * Forwards a click on a photo slot's remove control to the adapter's picture listener as a delete
 * action for that slot's position, and does nothing when no listener is set.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 删除选中的单个照片
 */
class RemovePhotoClickListener implements View.OnClickListener {
    private final RemarkGoodsActivity.PicAdapter holder;
    private final int position;

    RemovePhotoClickListener(RemarkGoodsActivity.PicAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (holder.picListener != null) {
            holder.picListener.onPicAction(true, position);
        }
    }
}
