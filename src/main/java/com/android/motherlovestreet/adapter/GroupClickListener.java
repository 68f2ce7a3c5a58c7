/*
 * Turns a group tap in a supplier's nested list into onGroupClick(supplier row, group index). It
 * always returns true, which consumes the tap, so groups expanded by bindGroupView do not
 * collapse.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Description: group 点击事件
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private int position;
    private final CartGroupAdapter adapter;

    GroupClickListener(CartGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        if (adapter.groupClickListener != null) {
            adapter.groupClickListener.onGroupClick(position, groupPosition);
        }
        return true;
    }

}
