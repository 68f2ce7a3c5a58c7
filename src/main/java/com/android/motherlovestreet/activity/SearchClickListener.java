package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

/**
 * 旧版商品列表：点击搜索框打开搜索页面
 */
class SearchClickListener implements View.OnClickListener {

	final GoodsListActivity_old owner;

	SearchClickListener(GoodsListActivity_old o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, SearchActivity.class);
		owner.startActivity(intent);
		// The old list is finished, so Back from search does not return to it.
		owner.finish();
	}
}
