/*
 * Receives the per-image messages sent by PicFavoriteChecker. msg.what is an image index. When
 * that index is within imageUrls and loaded marks it usable, the image is shown in the matching
 * view, with a default placeholder while it loads.
 */
package com.android.motherlovestreet.activity;

import android.os.Handler;
import android.os.Message;

import com.android.motherlovestreet.R;

/**
 * 图片加载。
 */
class PicLoadHandler extends Handler {

    PicLoadHandler(GoodsPicDetailActivity activity) {
        this.activity = activity;
    }

    final GoodsPicDetailActivity activity;

    @Override
    public void handleMessage(Message msg) {
        int position = msg.what;
        // Only imageUrls bounds are checked, so loaded and views must have at least as many
        // entries for the same index.
        if (activity.imageUrls != null && position >= 0
                && position < activity.imageUrls.size()
                && activity.loaded.get(msg.what)) {
            activity.imageHelper.displayImageWithPlaceholder(activity.imageUrls
                    .get(position), activity.views.get(position),
                    R.mipmap.image_default);
        }
    }
}
