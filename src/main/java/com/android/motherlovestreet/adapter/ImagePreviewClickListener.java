/*
 * Opens ImagePagerActivity for a comment's pictures. The row position is fixed when the listener
 * is built, while the tapped thumbnail's index comes from its tag. The URL list is read from the
 * adapter's comments when the click happens and sent as image_urls, along with image_index.
 */
package com.android.motherlovestreet.adapter;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.ImagePagerActivity;

import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener {
    final CommentsAdapter commentsAdapter;

    ImagePreviewClickListener(CommentsAdapter commentsAdapter, int position) {
        this.commentsAdapter = commentsAdapter;
        this.position = position;
    }

    final int position;

    @Override
    public void onClick(View v) {

        int index = (Integer) v.getTag();
        Intent intent = new Intent(commentsAdapter.context, ImagePagerActivity.class);
        intent.putExtra("image_index", index);
        intent.putExtra("image_urls", (ArrayList) commentsAdapter.comments.get(position).get("show_pics"));
        commentsAdapter.context.startActivity(intent);

    }
}
