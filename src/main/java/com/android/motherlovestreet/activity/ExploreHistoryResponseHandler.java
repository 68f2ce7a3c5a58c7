/*
 * Fills MyExploreHistory's pull-to-refresh list from a paged browse-history reply. Page 1 replaces
 * the adapter's contents, later pages are appended, and a short page turns off pulling up for
 * more.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.model.ExploreHistoryInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

class ExploreHistoryResponseHandler extends
		BaseFragmentActivity.ResponseHandler
{
	final MyExploreHistory myExploreHistory;

	ExploreHistoryResponseHandler(MyExploreHistory history)
	{
		history.super();
		this.myExploreHistory = history;
	}

	@Override
	public void handleErrorMessage(int code,
			Header[] headers,
			String message)
	{
		// On error the list is emptied, so rows from an earlier load do not stay on screen.
		this.myExploreHistory.listView.onRefreshComplete();
		this.myExploreHistory.adapter.setGoodsList(new ArrayList<ExploreHistoryInfo>());
		this.myExploreHistory.adapter.notifyDataSetChanged();
		super.handleErrorMessage(code, headers, message);
	}

	@Override
	public void onResult(int code,
			Header[] headers,
			JSONObject response)
	{
		this.myExploreHistory.listView.onRefreshComplete();
		if (code == 0)
		{
			ArrayList items = this.myExploreHistory.parseGoodsList(response.optJSONArray("ItemArray"));
			if (this.myExploreHistory.pageNum == 1)
			{
				this.myExploreHistory.adapter.setGoodsList(items);
				this.myExploreHistory.adapter.notifyDataSetChanged();
			}
			else
			{
				this.myExploreHistory.adapter.appendGoods(items);
			}
			// A page with fewer than 10 items is taken as the last one. For example, 7 items
			// leaves only pull-down refresh, while a full page of 10 keeps pull-up enabled.
			if (items.size() < 10)
				this.myExploreHistory.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			else
				this.myExploreHistory.listView.setMode(PullToRefreshBase.Mode.BOTH);
			if (this.myExploreHistory.adapter.getCount() == 0)
				this.myExploreHistory.showEmptyView();
		}
	}
}
