package com.android.motherlovestreet.category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.SearchActivity;

/**
 * 搜索栏：打开搜索页面
 */
class SearchClickListener implements View.OnClickListener {

	final Activity owner;

	SearchClickListener(Activity o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		// Opens search with no extras; the current activity stays on the back stack.
		Intent intent = new Intent(owner, SearchActivity.class);
		owner.startActivity(intent);
	}
}
