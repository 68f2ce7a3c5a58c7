package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

/**
 * 旧版商品列表：无结果时回到首页
 */
class GoToHomeClickListener implements View.OnClickListener {

	final GoodsListActivity_old owner;

	GoToHomeClickListener(GoodsListActivity_old o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		// Activities are finished through app before HomeActivity starts.
		owner.app.finishAllActivities();
		Intent intent = new Intent(owner, HomeActivity.class);
		owner.startActivity(intent);
	}
}
