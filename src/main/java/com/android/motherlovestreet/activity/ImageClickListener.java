/*
 * Opens ImagePagerActivity at the tapped image. It sends the view's tag as "image_index" and the
 * detail activity's imageUrls as "image_urls".
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final GoodsDetailActivityAgain activity;

    ImageClickListener(GoodsDetailActivityAgain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        // The tapped view's tag must be an Integer. A missing tag or one of another type throws
        // here.
        int imageIndex = ((Integer) v.getTag()).intValue();
        intent.putExtra("image_index", imageIndex);
        intent.putExtra("image_urls", activity.imageUrls);
        activity.startActivity(intent);
    }
}
