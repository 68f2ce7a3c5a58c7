/*
 * Clears the search history in memory and, when the database is open, every row of the
 * historySearch table. It then refreshes the list and swaps the history label and clear button for
 * the hot-search layout.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 清空搜索历史
 */
class ClearSearchHistoryClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    ClearSearchHistoryClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onClick(View view) {
        activity.historyList.clear();
        if (activity.database != null) {
            activity.database.delete("historySearch", null, null);
        }
        activity.historyAdapter.notifyDataSetChanged();
        activity.historyLabel.setVisibility(View.GONE);
        activity.clearHistoryButton.setVisibility(View.GONE);
        activity.hotSearchLayout.setVisibility(View.VISIBLE);
    }
}
