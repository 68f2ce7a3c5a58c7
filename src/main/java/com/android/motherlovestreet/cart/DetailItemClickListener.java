/*
 * Opens the goods list for a sub-category tapped in CategoryFragment's grid.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.activity.GoodsListActivity;
import com.android.motherlovestreet.adapter.CategoryClassAdapter;

import java.util.HashMap;

class DetailItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryFragment fragment;

	DetailItemClickListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			// Reads the item from the adapter for the selected category rather than from the
			// grid's own adapter. An out-of-range index is caught below, and the tap then does
			// nothing.
			CategoryClassAdapter adapter = fragment.detailAdapters
					.get(fragment.currentChoice);
			HashMap<String, String> map = adapter.getData().get(
					position);
			String classId = map.get("SubclassId");

			// Without a SubclassId no screen is opened.
			if (!TextUtils.isEmpty(classId)) {
				Intent intent = new Intent(fragment.getActivity(),
						GoodsListActivity.class);
				// The sub-category id goes in as parentClassId, with empty keywords and sort order
				// and search mode off.
				intent.putExtra("parentClassId", classId);
				intent.putExtra("keyWords", "");
				intent.putExtra("isSearchIn", false);
				intent.putExtra("SortBy", "");
				fragment.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
