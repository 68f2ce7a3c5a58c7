/*
 * Runs a search from the input box. The keyword is trimmed and validated, and any history entry
 * with the same text is removed before saveHistory records it. The input is then cleared and
 * GoodsListActivity is opened in search mode with the keyword, before SearchActivity closes.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;

/**
 * 确认搜索
 */
class SearchSubmitClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    SearchSubmitClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(activity.searchInput.getText())) {
            // trim strips leading and trailing whitespace, so "  milk " becomes "milk", and input
            // made only of spaces becomes empty and gets the toast below.
            String searchKey = activity.searchInput.getText().toString().trim();
            while (searchKey.startsWith(" ")) {
                searchKey = searchKey.trim();
            }
            if (TextUtils.isEmpty(searchKey)) {
                Toast.makeText(activity,
                        "请输入商品相关内容",
                        Toast.LENGTH_SHORT).show();
            } else {
                // 判断历史中是否已有该关键字
                String key;
                for (int i = 0; i < activity.historyList.size(); i++) {
                    // A null entry triggers a removal by the keyword and is then skipped, since it
                    // has no keyword to compare.
                    if (null == activity.historyList.get(i)) {
                        activity.removeFromHistory(searchKey);
                        continue;
                    }
                    key = activity.historyList.get(i).get("keyword").trim();
                    // The comparison is exact and case-sensitive after both sides are trimmed. For
                    // example, a stored " milk" matches the search milk, but Milk does not.
                    if (searchKey.equals(key)) {
                        activity.removeFromHistory(searchKey);
                    }
                }
                // saveHistory runs for every accepted keyword, after the matching entries above
                // have been removed.
                activity.saveHistory(searchKey);
                activity.searchInput.setText("");
                Intent intent = new Intent();
                intent.setClass(activity, GoodsListActivity.class);
                intent.putExtra("isSearchIn", true);
                intent.putExtra("parentClassId", "");
                intent.putExtra("keyWords", searchKey);
                intent.putExtra("SortBy", "");
                activity.startActivity(intent);
                // SearchActivity finishes after starting the list, so going back from the results
                // does not return to the search screen.
                activity.finish();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.please_input_search_key), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
