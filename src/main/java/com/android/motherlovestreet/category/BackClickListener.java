package com.android.motherlovestreet.category;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：关闭页面
 */
class BackClickListener implements View.OnClickListener {

	final Activity owner;

	BackClickListener(Activity o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		// Finishes the activity given to the constructor, which removes it from the back stack.
		owner.finish();
	}
}
