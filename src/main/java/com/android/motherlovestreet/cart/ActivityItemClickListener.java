/*
 * Opens the goods list for one promotion activity when a row of the collection fragment's activity
 * list is tapped, passing that row's activity id and an empty sort order.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.activity.OneCategoryGoodsList2;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final CollectionFragment listFragment;

    ActivityItemClickListener(CollectionFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(listFragment.getActivity(), OneCategoryGoodsList2.class);
        intent.putExtra("SortBy", "");
        // The clicked position indexes the fragment's activityList directly, so that list must
        // match the adapter row for row; an entry without "ActivityId" gives a null extra.
        String activityId = (String) listFragment.activityList.get(position).get("ActivityId");
        intent.putExtra("ActivityId", activityId);
        // Started through the fragment, so the result with request code 1 comes back to the
        // fragment rather than its activity.
        listFragment.startActivityForResult(intent, 1);
    }
}
