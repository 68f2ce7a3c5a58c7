package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 点击搜索历史或搜索建议：以该关键字搜索
 */
class SearchKeywordClickListener implements AdapterView.OnItemClickListener {

	final SearchActivity owner;

	/** 关键字在列表项中的键 */
	final String key;

	SearchKeywordClickListener(SearchActivity o, String key) {
		owner = o;
		this.key = key;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both lists hold HashMaps with the keyword stored under this listener's key.
		@SuppressWarnings("unchecked")
		HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
		// setText also fires SearchTextWatcher, which requests suggestions.
		owner.searchInput.setText(item.get(key));
		// Reuses the search button's own click handling.
		owner.findViewById(com.android.motherlovestreet.R.id.search_action).performClick();
	}
}
