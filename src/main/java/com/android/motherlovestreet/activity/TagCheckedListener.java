/*
 * Reacts when a property tag on the detail page is toggled. It stores the tag id in
 * selectedProperties at the tag's group index, or null when the tag is unchecked, so each group
 * holds at most one selection. It then syncs the image with that group, notifies the activity and
 * redraws the tags.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.carttag.TagData;
import com.android.motherlovestreet.carttag.TagListView;
import com.android.motherlovestreet.carttag.TagView;

class TagCheckedListener implements TagListView.TagCheckedCallback {

    final GoodsDetailActivityAgain activity;

    TagCheckedListener(GoodsDetailActivityAgain activity) {
        this.activity = activity;
    }

    @Override
    public void onTagChecked(TagView view, TagData data) {
        if (view.isChecked()) {
            // The group index must be within the length of selectedProperties. Checking a second
            // tag in the same group overwrites the first one's id.
            activity.selectedProperties[data.getGroupIndex()] = data.getId();
        } else {
            activity.selectedProperties[data.getGroupIndex()] = null;
        }

        activity.syncImageWithProperty(data.getGroupIndex(), view.isChecked());
        activity.onPropertyTagChecked(view);

        // The redraw runs last, so it sees the selection and image changes made above.
        activity.refreshPropertyTags();
    }
}
