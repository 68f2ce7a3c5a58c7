/*
 * Goes through imageUrls of GoodsPicDetailActivity in order and checks each URL with isUrlBroken.
 * It stores whether each image is usable in loaded at the same index, then sends one message per
 * image to the activity's handler, with the index as what.
 */
package com.android.motherlovestreet.activity;

/**
 * 逐张检查图片，并通知加载可显示的图片。
 */
class PicFavoriteChecker implements Runnable {

    PicFavoriteChecker(GoodsPicDetailActivity activity) {
        this.activity = activity;
    }

    final GoodsPicDetailActivity activity;

    @Override
    public void run() {
        if (activity.imageUrls != null && !activity.imageUrls.isEmpty()) {
            for (int index = 0; index < activity.imageUrls
                    .size(); index++) {
                String pictureUrl = activity.imageUrls.get(index);
                boolean isAvailable = !activity.isUrlBroken(pictureUrl);
                if (activity.loaded != null) {
                    // set replaces the entry at index, so loaded must already hold a slot for
                    // every image URL.
                    activity.loaded.set(index, isAvailable);
                    // One message is sent per image, so each usable image can be shown as soon as
                    // its own check finishes.
                    activity.handler.obtainMessage(index, activity.loaded).sendToTarget();
                }
            }
        }
    }
}
