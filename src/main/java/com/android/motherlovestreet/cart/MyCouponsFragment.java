/*
 * Coupon list screen that asks for page 1 when it is created, resumed or shown again after being
 * hidden. It can also turn a demand-list JSON response into a list of maps.
 */
package com.android.motherlovestreet.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.motherlovestreet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponsFragment extends Fragment  {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.lay_my_coupons, container,
				false);

		initViews(rootView);
		setupAdapter();
		loadPage(1);
		return rootView;
	}

	private void setupAdapter() {

	}

	private void initViews(View rootView) {

	}

	/**
	 * Showing a hidden fragment does not resume it, so the page-1 load is triggered here as well
	 * as in onResume.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadPage(1);
		}
	}

	private void loadPage(int pageIndex) {
	}

	@Override
	public void onResume() {
		super.onResume();
		loadPage(1);
	}

	/**
	 * Returns one map per demand holding its string fields and, when the demand has icons, a
	 * demandIconArray list of maps keyed IconUrl. A ResultCode other than 0 only logs ErrMsg and
	 * returns an empty list.
	 */
	public ArrayList<HashMap<String, Object>> parseDemands(String responseBody) {
		Log.d("log", responseBody);
		ArrayList<HashMap<String, Object>> demandList = new ArrayList<HashMap<String, Object>>();
		try {

			JSONObject jsonObject = new JSONObject(responseBody);
			// getInt, getString and getJSONArray throw JSONException on a missing key, so any
			// absent field empties the whole result.
			int resultCode = jsonObject.getInt("ResultCode");
			if (resultCode != 0) {
				String errMsg = jsonObject.getString("ErrMsg");
				Log.d("log", errMsg);
			}

			else {
				HashMap<String, Object> task;
				JSONArray jsondemandArray = jsonObject
						.getJSONArray("DemandArray");

				if (jsondemandArray != null && jsondemandArray.length() > 0) {
					JSONObject jsonobj;
					JSONArray jsonIconArray;
					JSONObject jsonIcon;
					for (int i = 0; i < jsondemandArray.length(); i++) {
						// The cast throws ClassCastException if an array entry is not an object,
						// and only JSONException is caught here.
						jsonobj = (JSONObject) jsondemandArray.get(i);
						if (jsonobj != null) {
							task = new HashMap<String, Object>();
							task.put("demandId",
									jsonobj.getString("demandId"));
							task.put(
									"demandPromulgatorHeadIconUrl",
									jsonobj.getString("demandPromulgatorHeadIconUrl"));
							task.put(
									"demandPromulgatorTags",
									jsonobj.getString("demandPromulgatorTags"));
							task.put(
									"demandPromulgatorName",
									jsonobj.getString("demandPromulgatorName"));
							task.put(
									"demandCategoryTag",
									jsonobj.getString("demandCategoryTag"));
							task.put("demandSummary",
									jsonobj.getString("demandSummary"));
							task.put("demandDate",
									jsonobj.getString("demandDate"));
							task.put(
									"demandCommentCount",
									jsonobj.getString("demandCommentCount"));
							task.put(
									"demandCollectionCount",
									jsonobj.getString("demandCollectionCount"));

							jsonIconArray = jsonobj
									.getJSONArray("demandIconArray");
							task.put("demandPromulgatorNId",
									jsonobj.getString("demandPromulgatorNId"));

							// 解析需求的icon
							ArrayList<HashMap<String, Object>> demandIcon = new ArrayList<HashMap<String, Object>>();
							if (jsonIconArray != null
									&& jsonIconArray.length() > 0) {
								for (int child = 0; child < jsonIconArray
										.length(); child++) {
									jsonIcon = (JSONObject) jsonIconArray
											.get(child);
									if (jsonIcon != null) {
										HashMap<String, Object> iconMap = new HashMap<String, Object>();
										iconMap.put(
												"IconUrl",
												jsonIcon.getString("IconUrl"));
										demandIcon.add(iconMap);
									}
								}
								// The icon key is added only when the array has entries, so
								// readers must allow it to be absent.
								task.put("demandIconArray", demandIcon);
							}
							demandList.add(task);
						}
					}
				}
			}

		} catch (JSONException e) {
			Log.i("JsonParse", "-----json解析出现错误-----");
			// Entries parsed before the error are dropped: a failure on the third demand still
			// returns a list of size 0.
			demandList = new ArrayList<HashMap<String, Object>>();
			e.printStackTrace();
		}
		Log.d("log", "array的长度是：" + demandList.size());
		return demandList;
	}

}
