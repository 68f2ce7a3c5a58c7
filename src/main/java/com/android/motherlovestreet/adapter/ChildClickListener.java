/*
 * Consumes every goods click in a nested list by returning true, so a click has no default
 * handling and calls nothing here.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Description: 响应ExpandableListView的子项点击事件
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

    private final CartGroupAdapter adapter;

    ChildClickListener(CartGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        return true;
    }

}
