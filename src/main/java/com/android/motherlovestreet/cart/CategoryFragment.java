/*
 * Shows a two-pane category browser: a list of top-level categories and a grid of the selected
 * category's sub-categories. onCreateView inflates the layout once and binds the list and grid
 * adapters to classList and subClassList. On a fresh start onActivityCreated requests the
 * categories, and CategoryResponseHandler fills classList, builds one adapter per category in
 * detailAdapters and calls selectCategory. List taps go through TitleItemClickListener to
 * selectCategory, grid taps through DetailItemClickListener. The selection indexes and both lists
 * are saved in the instance state and handed back to the adapters in onStart.
 */
package com.android.motherlovestreet.cart;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CategoryClassAdapter;
import com.android.motherlovestreet.adapter.CategoryListAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {

	private ListView titleListView;
	private GridView detailGridView;

	private CategoryListAdapter titleAdapter;
	private CategoryClassAdapter detailAdapter;
	/**
	 * Each map holds classId, className, imageUrl and subClassArray; subClassArray is that
	 * category's list of sub-category maps.
	 */
	List<HashMap<String, Object>> classList;
	/**
	 * The list the grid adapter shows; selectCategory refills it in place so the same adapter sees
	 * the new contents.
	 */
	private ArrayList<HashMap<String, String>> subClassList;
	int currentChoice = 0;// 初始选中项。
	/**
	 * -1 means no category has been shown yet. Comparing it with currentChoice stops a repeated
	 * tap on the same row from refilling the grid.
	 */
	private int shownChoice = -1;// 当前被显示的id

	/**
	 * Set from the response's ResultCode by parseCategories; the response handler adds the parsed
	 * categories only when it is not -1.
	 */
	int resultCode = -1;
	/**
	 * One adapter per category, in classList order, built by the response handler;
	 * DetailItemClickListener reads the tapped item from the entry at currentChoice.
	 */
	ArrayList<CategoryClassAdapter> detailAdapters = new ArrayList<CategoryClassAdapter>();

	private View contentView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Restore saved instance state
		if (savedInstanceState != null) {
			// With saved state the request is not repeated. The restored lists replace the ones
			// onCreateView created, and onStart passes them to the adapters.
			this.currentChoice = savedInstanceState.getInt("curChoice", 0);
			this.shownChoice = savedInstanceState.getInt("shownChoice", -1);
			this.subClassList = (ArrayList<HashMap<String, String>>) savedInstanceState
					.getSerializable("Hash");
			this.classList = (List<HashMap<String, Object>>) savedInstanceState
					.getSerializable("List");
		} else {
			loadCategories();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view recreations and is detached from its old parent before
		// being returned again, since a view cannot have two parents.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			try {
				contentView = LayoutInflater
						.from(getActivity()).inflate(
								R.layout.lay_category_title_list, container,
								false);

				titleListView = (ListView) contentView
						.findViewById(R.id.titlelist);
				detailGridView = (GridView) contentView
						.findViewById(R.id.detaillist);
				titleListView.setOnItemClickListener(new TitleItemClickListener(
						this));
				detailGridView
						.setOnItemClickListener(new DetailItemClickListener(
								this));
				classList = new ArrayList<HashMap<String, Object>>();
				titleAdapter = new CategoryListAdapter(getActivity(),
						classList);
				titleListView.setAdapter(titleAdapter);

				subClassList = new ArrayList<HashMap<String, String>>();
				detailAdapter = new CategoryClassAdapter(getActivity(),
						subClassList);
				detailGridView.setAdapter(detailAdapter);

			} catch (InflateException e) {
			}
		}

		// Stays null if inflation threw InflateException.
		return contentView;
	}

	private void loadCategories() {
		String url = ApiUrls.CATEGORY_URL;

		RequestParams params = new RequestParams();
		HttpClient.request(url, getActivity(),
				params, new CategoryResponseHandler(this));
	}

	List<HashMap<String, Object>> parseCategories(String responseBody)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(responseBody);
		JSONArray jsonarray = null;
		if (jsonObject != null) {
			// getInt and getJSONArray throw JSONException when a key is missing, so a body without
			// ClassArray fails the whole parse.
			resultCode = jsonObject.getInt("ResultCode");
			jsonarray = jsonObject.getJSONArray("ClassArray");
		}
		List<HashMap<String, Object>> classList = new ArrayList<HashMap<String, Object>>();
		if (jsonarray != null) {
			for (int i = 0; i < jsonarray.length(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject product = jsonarray.getJSONObject(i);
				String classId = product.getString("ClassID");
				String className = product.getString("ClassName");
				String imageUrl = product.getString("ImageUrl");
				map.put("classId", classId);
				map.put("className", className);
				map.put("imageUrl", imageUrl);

				// SubClassArray is required on each category; its entries are stored under
				// SubclassId, subclassName and subClassImageUrl.
				JSONArray subClassArr = product.getJSONArray("SubClassArray");
				List<HashMap<String, String>> subClassList = new ArrayList<HashMap<String, String>>();
				if (subClassArr != null) {
					for (int j = 0; j < subClassArr.length(); j++) {
						HashMap<String, String> subClassMap = new HashMap<String, String>();
						JSONObject subClassObj = subClassArr.getJSONObject(j);
						String subClassId = subClassObj.getString("ClassID");
						String subClassName = subClassObj
								.getString("ClassName");
						String subClassImageUrl = subClassObj
								.getString("ImageUrl");
						subClassMap.put("SubclassId", subClassId);
						subClassMap.put("subclassName", subClassName);
						subClassMap.put("subClassImageUrl", subClassImageUrl);
						subClassList.add(subClassMap);
					}
				}
				map.put("subClassArray", subClassList);
				classList.add(map);
			}
		}

		// Returns a new list, which the caller copies into the fragment's own classList.
		return classList;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("curChoice", currentChoice);
		outState.putInt("shownChoice", shownChoice);
		// The cast relies on classList being serializable, as the ArrayList created in
		// onCreateView and in the parse is.
		outState.putSerializable("List", (Serializable) classList);
		outState.putSerializable("Hash", subClassList);
		super.onSaveInstanceState(outState);
	}

	void selectCategory(final int position) {
		currentChoice = position;
		titleListView.setItemChecked(position, true);
		titleAdapter.setSelectedPosition(position);
		titleAdapter.notifyDataSetChanged();
		// For example, tapping row 2 while row 0 is shown clears subClassList, copies the maps
		// from classList[2].subClassArray into it and notifies the grid adapter. Tapping row 2
		// again changes only the list highlight.
		if (shownChoice != currentChoice) {
			subClassList.clear();
			// The cast holds because parseCategories stores an ArrayList under subClassArray.
			ArrayList<HashMap<String, String>> subArray = (ArrayList<HashMap<String, String>>) classList
					.get(position).get("subClassArray");
			subClassList.addAll(subArray);
			if (detailAdapter == null) {
				detailAdapter = new CategoryClassAdapter(getActivity(),
						subClassList);
				Log.d("mmmm", "detailAdapter  null");
			}
			if (detailAdapter != null) {
				Log.d("mmmm", "detailAdapter not null");
				detailAdapter.notifyDataSetChanged();
			}

			shownChoice = position;
		}

	}

	/**
	 * Unlike selectCategory, it swaps the grid to the per-category adapter instead of copying
	 * data, and needs detailAdapters to hold an entry at position.
	 */
	void selectDetailAdapter(int position, int classIndex) {
		currentChoice = position;
		titleListView.setItemChecked(position, true);
		titleAdapter.setSelectedPosition(position);
		titleAdapter.notifyDataSetChanged();
		if (shownChoice != currentChoice) {

			detailGridView.setAdapter(detailAdapters.get(position));
			shownChoice = position;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("test", "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("test", "onCreate");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Once a category has been shown, the adapters are pointed back at the current lists.
		// After a restore these are the deserialized lists, not the ones given to the adapters in
		// onCreateView.
		if (shownChoice != -1) {
			if (subClassList != null && detailAdapter != null) {
				detailAdapter.setData(subClassList);
				detailAdapter.notifyDataSetChanged();
			}
			if (classList != null && titleAdapter != null) {
				titleAdapter.setData(classList);
				titleAdapter.notifyDataSetChanged();
			}
		}

	}

}
