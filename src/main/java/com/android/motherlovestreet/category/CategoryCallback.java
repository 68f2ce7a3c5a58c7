package com.android.motherlovestreet.category;

import com.android.motherlovestreet.activity.BaseFragmentActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 加载全部分类的回调
 */
class CategoryCallback extends BaseFragmentActivity.ResponseHandler {

	final CategoryActivityL owner;

	CategoryCallback(CategoryActivityL o) {
		// Qualified super call: the handler is an inner class of BaseFragmentActivity and needs
		// the activity as its outer instance.
		o.super();
		owner = o;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		// Any non-zero code leaves the list as it was.
		if (resultCode != 0) {
			return;
		}
		ArrayList<CategoryBean> categories = owner.parseCategories(result);
		if (categories.isEmpty()) {
			owner.showEmptyView();
		} else {
			owner.adapter.setData(categories);
			owner.adapter.notifyDataSetChanged();
			// Selecting the first item also fires the click callback for it.
			owner.adapter.setSelectedPosition(0);
		}
	}
}
