/*
 * Handles the category request for CategoryFragment. It decodes the body, parses it with the
 * fragment's parseCategories, replaces the fragment's classList in place, creates one grid adapter
 * per category and selects the current category. Parse errors are only printed, and onFailure does
 * nothing.
 */
package com.android.motherlovestreet.cart;

import android.text.TextUtils;

import com.android.motherlovestreet.adapter.CategoryClassAdapter;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;

class CategoryResponseHandler extends JsonResponseHandler {

	final CategoryFragment fragment;

	CategoryResponseHandler(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String responseString = null;
		try {
			// If decoding fails the string stays null, and the isEmpty check below skips all work.
			responseString = new String(responseBody, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(responseString)) {
			try {

				List<HashMap<String, Object>> classList = fragment
						.parseCategories(responseString);
				if (fragment.classList != null) {
					fragment.classList.clear();
				}
				// parseCategories has just set resultCode from this response, so any ResultCode
				// other than -1 is accepted.
				if (fragment.resultCode != -1) {
					fragment.classList.addAll(classList);

					for (int i = 0; i < fragment.classList.size(); i++) {

						ArrayList<HashMap<String, String>> subArray = (ArrayList<HashMap<String, String>>) fragment.classList
								.get(i).get("subClassArray");
						CategoryClassAdapter adapter = new CategoryClassAdapter(
								fragment.getActivity(), subArray);
						// Adapters are appended, so their indexes match classList only while
						// detailAdapters starts out empty.
						fragment.detailAdapters.add(adapter);
					}

					if (!fragment.classList.isEmpty()) {
						fragment.detailAdapters.get(0).notifyDataSetChanged();
						// Shows the remembered category, which is the first one on a fresh load
						// because currentChoice starts at 0.
						fragment.selectCategory(fragment.currentChoice);
					}

				}

			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}
}
