package com.android.motherlovestreet.category;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.activity.GoodsListActivity;

/**
 * 点击二级分类：打开该分类的商品列表
 */
class SubCategoryClickListener implements AdapterView.OnItemClickListener {

	final CategoryFragment owner;

	SubCategoryClickListener(CategoryFragment o) {
		owner = o;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SubCategoryBean sub = (SubCategoryBean) parent.getItemAtPosition(position);
		// Sub-categories with a null or empty ID do nothing when clicked.
		if (!TextUtils.isEmpty(sub.getId())) {
			Intent intent = new Intent(owner.getActivity(), GoodsListActivity.class);
			intent.putExtra("parentClassId", sub.getId());
			// Empty keywords, empty sort and isSearchIn false open a category listing, not a
			// search.
			intent.putExtra("keyWords", "");
			intent.putExtra("isSearchIn", false);
			intent.putExtra("SortBy", "");
			owner.startActivity(intent);
		}
	}
}
