/*
 * Reloads MymessageActivity's messages from its current requestUrl whenever the list is pulled, so
 * the same message category is fetched again.
 */
package com.android.motherlovestreet.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final MymessageActivity mymessageActivity;

	MessageListRefreshListener(MymessageActivity activity)
	{
		this.mymessageActivity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		this.mymessageActivity.loadMessages(this.mymessageActivity.requestUrl);
	}
}
