/*
 * Handles a message-list reply for MymessageActivity. The URL that was requested picks the
 * category: that category's read flag is saved to preferences, a "readed" broadcast is sent, and
 * the category's JSON array is parsed into the adapter. An error empties the list.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;

import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.MessageItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

class MessageListResponseHandler extends BaseFragmentActivity.ResponseHandler
{
	final MymessageActivity mymessageActivity;
	/**
	 * Compared with equals against the three ApiUrls message constants; any other URL leaves items
	 * null.
	 */
	final String requestUrl;

	MessageListResponseHandler(MymessageActivity activity, String requestUrl)
	{
		activity.super();
		this.mymessageActivity = activity;
		this.requestUrl = requestUrl;
	}

	@Override
	public void handleErrorMessage(int code,
			Header[] headers,
			String message)
	{
		super.handleErrorMessage(code, headers, message);
		this.mymessageActivity.messageList.onRefreshComplete();
		ArrayList<MessageItem> emptyList = new ArrayList<MessageItem>();
		// On error an empty list is set, not null, so the adapter has nothing to draw.
		this.mymessageActivity.messageAdapter.setMessages(emptyList);
		this.mymessageActivity.messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResult(int code,
			Header[] headers,
			JSONObject response)
	{
		this.mymessageActivity.messageList.onRefreshComplete();
		if (code == 0)
		{
			ArrayList items = null;
			if (this.requestUrl.equals(ApiUrls.sysMessageList))
			{
				// commit writes synchronously, so the flag is stored before the broadcast below is
				// sent.
				this.mymessageActivity.preferencesEditor.putBoolean("isSys", true);
				this.mymessageActivity.preferencesEditor.commit();
				this.mymessageActivity.sendBroadcast(new Intent().setAction("com.android.motherlovestreet.sysmessage.readed"));
				items = this.mymessageActivity.parseMessages(response.optJSONArray("SysMessageArray"));
			}
			else if (this.requestUrl.equals(ApiUrls.logisticsMessageList))
			{
				this.mymessageActivity.preferencesEditor.putBoolean("isLog", true);
				this.mymessageActivity.preferencesEditor.commit();
				this.mymessageActivity.sendBroadcast(new Intent().setAction("com.android.motherlovestreet.logisticsmessage.readed"));
				items = this.mymessageActivity.parseMessages(response.optJSONArray("LogisticsMessageArray"));
			}
			else if (this.requestUrl.equals(ApiUrls.discountMessageList))
			{
				this.mymessageActivity.preferencesEditor.putBoolean("isDis", true);
				this.mymessageActivity.preferencesEditor.commit();
				this.mymessageActivity.sendBroadcast(new Intent().setAction("com.android.motherlovestreet.discountmessage.readed"));
				items = this.mymessageActivity.parseMessages(response.optJSONArray("DiscountMessageArray"));
				// Only the discount category limits the list to pull-down refresh.
				this.mymessageActivity.messageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			// Null or empty items show the empty view. The adapter still receives items as they
			// are, null included.
			if ((items == null) || (items.isEmpty()))
				this.mymessageActivity.showEmptyView();
			this.mymessageActivity.messageAdapter.setMessages(items);
			this.mymessageActivity.messageAdapter.notifyDataSetChanged();
		}
	}
}
