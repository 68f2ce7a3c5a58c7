/*
 * Shows the filter groups that the server offers for a keyword, class and brand, and returns the
 * chosen values to the caller. The three search values come from intent extras and are sent in
 * requestFilters. parseFilters turns the JSON reply into ChoiceData groups, each with its first
 * option preselected. filterItems is the shared list: FilterAdapter draws each group's name and
 * selected option from it, applySubFilter changes one group's selection, and buildResultIntent
 * reads the selections back out as brandId, classId and priceId extras.
 */
package com.android.motherlovestreet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.FilterDialogFragment;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.ChoiceData;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：筛选商品列表
 */
public class FilterActivity extends BaseTitleActivity implements FilterDialogFragment.FilterSelectListener {

	ListView filterList = null;
	/**
	 * Search criteria taken from the launching intent. They stay null if the extra is absent.
	 */
	private String classId = "";
	private String keyWords = "";
	private String brandId = "";

	TextView emptyView = null;

	/**
	 * Group list that the adapter, applySubFilter and buildResultIntent all index by the same
	 * position.
	 */
	ArrayList<ChoiceData> filterItems = new ArrayList<ChoiceData>();
	FilterAdapter filterAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_filter_page);
		classId = getIntent().getStringExtra("classId");
		keyWords = getIntent().getStringExtra("keyWords");
		brandId = getIntent().getStringExtra("BrandId");
		initViews();
		initList();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleWithRightTextFinish(R.string.filter,R.string.adds_complete, new FilterConfirmClickListener(this));
		emptyView = (TextView) findViewById(R.id.no_filter_info);
		filterList = (ListView) findViewById(R.id.list_filter);
	}

	private void initList() {
		filterAdapter = new FilterAdapter(this);
		filterList.setAdapter(filterAdapter);
		filterList.setOnItemClickListener(new FilterItemClickListener(this));
		requestFilters(keyWords, classId, brandId);
	}

	private void requestFilters(String keyWords, String classId, String brandId) {
		// Shows the loading dialog before the request. The response handler receives this
		// activity.
		loadingDialog.show("");
		HttpClient.request(ApiUrls.FILTER_URL, this, new RequestParams()
				.put("keyWords", keyWords).put("ClassId", classId)
				.put("BrandId", brandId),
				new FilterResponseHandler(this));
	}

	/**
	 * parentPos is the group's list position written as a decimal string. A non-numeric value
	 * throws NumberFormatException, and an out-of-range value throws IndexOutOfBoundsException.
	 * Redrawing the list makes the row show the new option name.
	 */
	public void applySubFilter(ChoiceData.AddressItem address, String parentPos) {
		Log.i("test", "subFilter selected completed:parent position = "
				+ parentPos);
		int pos = Integer.parseInt(parentPos);
		filterItems.get(pos).selected = address;
		filterAdapter.notifyDataSetChanged();
	}

	/**
	 * @param jsonString
	 * @return 解析到的筛选项列表
	 */
	public ArrayList<ChoiceData> parseFilters(String jsonString) {
		// Each FilterArray entry becomes one group, named from FilterName, and each SubFilterArray
		// entry becomes an option holding its id, name and BelongKey. A group with an empty option
		// array is never added, so every returned group has a non-null selection. Example: two
		// groups where the second has zero options give a list of size 1. Any JSONException
		// discards the partial result and returns an empty list.
		ArrayList<ChoiceData> filters = new ArrayList<ChoiceData>();
		try {
			JSONObject mainJson = new JSONObject(jsonString);
			JSONArray rooms = mainJson.getJSONArray("FilterArray");
			if (rooms != null && rooms.length() > 0) {
				for (int i = 0; i < rooms.length(); i++) {
					JSONObject item = (JSONObject) rooms.get(i);
					if (item != null) {
						ChoiceData data = new ChoiceData();
						data.name = item.getString("FilterName");
						JSONArray subFilters = item.getJSONArray("SubFilterArray");
						if (subFilters != null && subFilters.length() > 0) {
							for (int j = 0; j < subFilters.length(); j++) {
								JSONObject item2 = (JSONObject) subFilters.get(j);
								if (item2 != null) {
									ChoiceData.AddressItem filter = new ChoiceData.AddressItem();
									filter.id = item2.getString("SubFilterId");
									filter.name = item2.getString("SubFilterName");
									filter.belongKey= item2.getString("BelongKey");
									data.subFilters.add(filter);
									if (j == 0) { //默认选择item的第一个元素
										data.selected = filter;
									}
								}
							}
							filters.add(data);
						}
					}
				}
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			filters = new ArrayList<ChoiceData>();
			e.printStackTrace();
		}
		return filters;
	}
	
	/**
	 * All three extras default to an empty string. Each group's selected option writes its id
	 * under the extra matching its BelongKey, compared case-insensitively. Other keys are ignored.
	 * If two groups share a key, the later group wins. Example: BelongKey "priceid" with id "3"
	 * sets priceId to "3".
	 */
	final Intent buildResultIntent() {
		Intent intent = new Intent();
		intent.putExtra("brandId", "");
		intent.putExtra("classId", "");
		intent.putExtra("priceId", "");
		if (filterItems != null && filterItems.size() > 0) {
			for (int i = 0; i < filterItems.size(); i++) {
				ChoiceData.AddressItem filterItem = filterItems.get(i).selected;
				String key = filterItem.belongKey;
				if ("BrandId".equalsIgnoreCase(key)) {
					intent.putExtra("brandId", filterItem.id);
				} else if ("ClassId".equalsIgnoreCase(key)) {
					intent.putExtra("classId", filterItem.id);
				} else if ("PriceId".equalsIgnoreCase(key)) {
					intent.putExtra("priceId", filterItem.id);
				}
			}
		}
		return intent;
	}

	@Override
	public void onFilterSelected(final ChoiceData.AddressItem address,final String position, String id) {
		applySubFilter(address, position);
	}

	/**
	 * 功能描述：筛选项适配器
	 */
	class FilterAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public FilterAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Rows map one-to-one to filterItems. getItem and getItemId return placeholders, so
			// clicks must look up rows by position.
			return filterItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.lay_filter_parent_item, null);
				holder.nameView = (TextView) view
						.findViewById(R.id.filter_item_name);
				holder.actionView = (TextView) view.findViewById(R.id.filter_item_action);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.nameView.setText(filterItems.get(position).name);
			// Depends on parseFilters having given each group a selected option.
			holder.actionView.setText(filterItems.get(position).selected.name);
			return view;
		}
	}

	class ViewHolder {
		public TextView nameView = null;
		public TextView actionView = null;
	}

}
