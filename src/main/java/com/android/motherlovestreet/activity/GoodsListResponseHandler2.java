/*
 * Applies a goods-list reply to OneCategoryGoodsList2. A page-1 result replaces goodsData, later
 * pages are appended, and the pull mode follows whether more pages may exist. The first successful
 * load also refreshes the header, and an empty goodsData shows the empty view.
 */
package com.android.motherlovestreet.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

class GoodsListResponseHandler2 extends BaseFragmentActivity.ResponseHandler
{
	final OneCategoryGoodsList2 oneCategoryGoodsList;
	final boolean mainPage;
	final String type;

	GoodsListResponseHandler2(OneCategoryGoodsList2 list, boolean mainPage, String type)
	{
		list.super();
		this.oneCategoryGoodsList = list;
		this.mainPage = mainPage;
		this.type = type;
	}

	@Override
	public void handleErrorMessage(int code, Header[] headers, String message)
	{
		super.handleErrorMessage(code, headers, message);
		// An error clears all goods and allows only pull-down, so the user can retry from page 1.
		this.oneCategoryGoodsList.goodsData.clear();
		this.oneCategoryGoodsList.goodsListView.onRefreshComplete();
		this.oneCategoryGoodsList.goodsAdapter.notifyDataSetChanged();
		this.oneCategoryGoodsList.goodsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void onResult(int code, Header[] headers, JSONObject response)
	{
		this.oneCategoryGoodsList.goodsListView.onRefreshComplete();
		if (code == 0)
		{
			ArrayList<HashMap<String, String>> items = this.oneCategoryGoodsList.parseGoodsList(response);
			// A null or empty page leaves goodsData and the adapter untouched, even on page 1.
			if ((items != null) && (items.size() > 0))
			{
				if (this.oneCategoryGoodsList.pageNum == 1)
				{
					this.oneCategoryGoodsList.goodsListView.setMode(PullToRefreshBase.Mode.BOTH);
					this.oneCategoryGoodsList.goodsData.clear();
				}
				this.oneCategoryGoodsList.goodsData.addAll(items);
				// Off the main page with type "7", the first item of the whole list gets the
				// isMainPageRecomm flag, even on later pages.
				if ((!this.mainPage) && (this.type.equalsIgnoreCase("7")))
					this.oneCategoryGoodsList.goodsData.get(0).put("isMainPageRecomm", "true");
				this.oneCategoryGoodsList.goodsAdapter.notifyDataSetChanged();
				// Fewer than 10 items, for example 4, marks the last page by dropping pull-up.
				if (items.size() < 10)
					this.oneCategoryGoodsList.goodsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			if (this.oneCategoryGoodsList.firstLoad)
			{
				this.oneCategoryGoodsList.firstLoad = false;
				this.oneCategoryGoodsList.refreshHeader();
			}
			if ((this.oneCategoryGoodsList.goodsData == null) || (this.oneCategoryGoodsList.goodsData.size() == 0))
				this.oneCategoryGoodsList.showEmptyView();
		}
	}
}
