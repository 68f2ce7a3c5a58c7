/*
 * Shows one of three message lists picked by the "MessageType" extra: "1", "2" or "3" sets the
 * title and the request URL, which both the adapter and the loader use. initViews connects the
 * pull-to-refresh list to a MessageAdapter and starts loadMessages. loadMessages either shows the
 * network-error page or posts the session key to the URL. MessageListResponseHandler gets the
 * reply, and parseMessages turns the JSON into MessageItem objects. Row taps come back through
 * onAction, which opens a link, an order detail, the home tab or a category list. The three show*
 * overrides share one failure view and restyle it for each case.
 */
package com.android.motherlovestreet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.MessageAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.listener.MessageActionListener;
import com.android.motherlovestreet.model.MessageItem;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的消息列表页面，其中包含系统消息，物流消息，优惠促销，并处理JS跳转
 */
public class MymessageActivity extends BaseTitleActivity implements
		MessageActionListener<MessageItem> {
	/**
	 * 消息列表适配器
	 */
	MessageAdapter messageAdapter;

	/**
	 * 消息列表控件
	 */
	PullToRefreshListView messageList;

	/**
	 * 消息类型
	 */
	private String messageType;
	/**
	 * Endpoint chosen from messageType in initViews. It stays null when the type is not "1", "2"
	 * or "3", and is passed to both the adapter and loadMessages.
	 */
	String requestUrl;

	/**
	 * 网络错误页面
	 */
	private View emptyView;

	private SharedPreferences preferences = null;
	SharedPreferences.Editor preferencesEditor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews runs, because initViews branches on it to choose the title and
		// URL.
		messageType = getIntent().getStringExtra("MessageType");
		setContentView(R.layout.lay_mymessage);
		this.initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();

		setTitleOnly("");
		// 初始化 sharePreferences
		preferences = getSharedPreferences("hot", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		// For any other type value neither title nor URL is set, so the title stays the empty text
		// set just above.
		if ("1".equals(messageType)) {
			titleText.setText("系统消息");
			requestUrl = ApiUrls.SYSTEM_MESSAGE_URL;
		} else if ("2".equals(messageType)) {
			titleText.setText("物流消息");
			requestUrl = ApiUrls.LOGISTICS_MESSAGE_URL;
		} else if ("3".equals(messageType)) {
			titleText.setText("优惠促销");
			requestUrl = ApiUrls.PROMOTION_MESSAGE_URL;
		}

		// 初始化消息列表
		messageList = (PullToRefreshListView) findViewById(R.id.my_message_list);
		messageList
				.setOnRefreshListener(new MessageListRefreshListener(this));

		// 消息列表
		messageAdapter = new MessageAdapter(this, requestUrl);
		// The adapter reports row taps back to onAction through this listener.
		messageAdapter.setActionListener(this);
		messageList.setAdapter(messageAdapter);

		// The inherited loadingDialog field is set here, before the first loadMessages call.
		loadingDialog = new LoadingDialog(this);

		// 加载消息列表
		loadMessages(requestUrl);
	}

	/**
	 * Offline, this shows the network-error page and ends any pull in progress. Online, it posts
	 * the user's key to requestUrl, and MessageListResponseHandler receives the reply.
	 */
	void loadMessages(String requestUrl) {
		if (!this.isNetworkConnected(this)) {
			showNetworkError();
			// Ends the refresh state, so a pull started while offline does not leave the list
			// stuck in refreshing mode.
			messageList.onRefreshComplete();
		} else {
			// The loading dialog appears only for loads not started by a pull, since a pull
			// already shows its own progress header.
			if (!messageList.isRefreshing()) {
				showLoading(true);
			}

			RequestParams requestParams = new RequestParams().add("Key",
					new UserSession(this).getKey());
			HttpClient.request(requestUrl, this, requestParams,
					new MessageListResponseHandler(this, requestUrl));
		}
	}

	/**
	 * 解析返回的消息数据
	 * 
	 * @param array
	 * @return
	 */
	ArrayList<MessageItem> parseMessages(JSONArray array) {
		// Always returns a list, which is empty when array is null. Entries that are not JSON
		// objects are skipped, so the result can be shorter than array.length().
		ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj != null) {
					MessageItem item = new MessageItem();
					// optString returns "" for a missing key, so absent fields become empty
					// strings rather than null. Key spellings such as "OrderNO" and lowercase
					// "url" must match the server exactly as written.
					item.setMessageId(obj.optString("MessageId"));
					item.setContent(obj.optString("Content"));
					item.setDate(obj.optString("Date"));
					item.setDeliverId(obj.optString("DeliverId"));
					item.setOrderNo(obj.optString("OrderNO"));
					item.setOrderStatus(obj.optString("OrderStatus"));
					item.setJsonUrl(obj.optString("JsonUrl"));
					item.setUrl(obj.optString("url"));
					item.setTitle(obj.optString("Title"));
					messages.add(item);
				}
			}
		}
		return messages;
	}

	@Override
	public void onAction(int actionKey, MessageItem item) {
		// Key 1 opens the link, 2 opens the order detail, 3 opens the home screen and 4 parses
		// JsonUrl. Any other key does nothing.
		switch (actionKey) {
		case 1:
			onViewLink(item.getUrl());
			break;
		case 2:
			onGotoOrderDetial(item);
			break;
		case 3:
			// 跳转到首页
			Intent intent = new Intent();
			intent.setClass(MymessageActivity.this, HomeActivity.class);
			// Passes tab index 0 to HomeActivity under "setTabIndex".
			intent.putExtra("setTabIndex", 0);
			startActivity(intent);

			break;
		case 4:
			// 处理JS跳转
			String jsStr = item.getJsonUrl();
			// JsonUrl has the form "Module:{json}": text before the first colon is the module
			// name, and the rest is parsed as a JSON object. For example,
			// "CategoryGoodsList:{\"ActivityId\":\"12\",\"SortBy\":\"1\"}" opens
			// OneCategoryGoodsList2 with ActivityId "12" and SortBy "1". A null string, no colon
			// (indexOf gives -1 and substring throws) or bad JSON ends in the catch, so the tap
			// does nothing. Other module names are ignored.
			try {
				int pos = jsStr.indexOf(':');
				String moduleName = jsStr.substring(0, pos);
				String modulePara = jsStr.substring(pos + 1);
				JSONObject jo = new JSONObject(modulePara);

				if ("CategoryGoodsList".equalsIgnoreCase(moduleName)) {
					// 商品分类列表
					if (jo != null) {
						// getString throws when a key is absent, so both ActivityId and SortBy are
						// required.
						String activityId = jo.getString("ActivityId");
						String SortBy = jo.getString("SortBy");

						Intent intent2 = new Intent();
						intent2.putExtra("ActivityId", activityId);
						intent2.putExtra("SortBy", SortBy);
						intent2.setClass(MymessageActivity.this,
								OneCategoryGoodsList2.class);
						startActivity(intent2);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}

	/**
	 * 查看消息里面的连接
	 * 
	 * @param url
	 */
	private void onViewLink(String url) {
		// Only system messages open their URL. Logistics and promotion messages just show a toast
		// naming the type, and an empty URL does nothing.
		if ("1".equals(messageType)) {
			if (!TextUtils.isEmpty(url)) {
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					startActivity(intent);
				} catch (Exception e) {
					// startActivity throws when no app can handle the VIEW intent, and this toast
					// asks the user to install a browser.
					Toast.makeText(MymessageActivity.this, "请安装浏览器",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		} else if ("2".equals(messageType)) {
			// 查看物流信息
			Toast.makeText(MymessageActivity.this, "物流消息", Toast.LENGTH_SHORT)
					.show();

		} else if ("3".equals(messageType)) {
			Toast.makeText(MymessageActivity.this, "优惠促销", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 查看相关的订单详情
	 * 
	 * @param item
	 */
	private void onGotoOrderDetial(MessageItem item) {
		// Passes the message's order number, delivery id and order status straight through to
		// OrderDetailActivity.
		Intent intent = new Intent();
		intent.putExtra("orderNo", item.getOrderNo());
		intent.putExtra("DeliverId", item.getDeliverId());
		intent.putExtra("orderStatus", item.getOrderStatus());
		intent.setClass(MymessageActivity.this, OrderDetailActivity.class);

		startActivity(intent);

	}

	@Override
	public void showEmptyView() {
		super.showEmptyView();

		// All three show* methods share this lazily inflated view. Each one sets the image, the
		// main text and the visibility of both error_des and to_refresh, so whichever method ran
		// last fully decides how it looks.
		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(
					R.layout.layout_load_fail, null);
		}

		emptyView.findViewById(R.id.error_des)
				.setVisibility(View.GONE);

		emptyView.findViewById(R.id.to_refresh)
				.setVisibility(View.GONE);
		((ImageView) (emptyView.findViewById(R.id.image)))
				.setImageResource(R.mipmap.icon_data_empty);

		((TextView) (emptyView.findViewById(R.id.error_text)))
				.setText(getString(R.string.empty_data));

		try {
			// Hides the list's previous empty view before it is replaced. On the first call
			// getEmptyView returns null, and the resulting exception is caught and ignored.
			messageList.getRefreshableView().getEmptyView()
					.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The list shows this view only while the adapter has no items.
		messageList.setEmptyView(emptyView);

	}

	@Override
	public void showNetworkError() {
		super.showNetworkError();

		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(
					R.layout.layout_load_fail, null);
		}
		emptyView.findViewById(R.id.to_refresh)
				.setVisibility(View.GONE);

		emptyView.findViewById(R.id.error_des)
				.setVisibility(View.VISIBLE);

		((ImageView) (emptyView.findViewById(R.id.image)))
				.setImageResource(R.mipmap.wlan_error);

		((TextView) (emptyView.findViewById(R.id.error_text)))
				.setText(getString(R.string.net_error));
		((TextView) (emptyView.findViewById(R.id.error_des)))
				.setText(getString(R.string.please_check_net_pull));

		try {
			// Same step as in showEmptyView: hide the old empty view, tolerating null on the first
			// call.
			messageList.getRefreshableView().getEmptyView()
					.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		messageList.setEmptyView(emptyView);
	}

	@Override
	public void showDataError() {
		super.showDataError();
		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(
					R.layout.layout_load_fail, null);
		}
		emptyView.findViewById(R.id.to_refresh)
				.setVisibility(View.GONE);

		emptyView.findViewById(R.id.error_des)
				.setVisibility(View.VISIBLE);

		((ImageView) (emptyView.findViewById(R.id.image)))
				.setImageResource(R.mipmap.data_error);

		((TextView) (emptyView.findViewById(R.id.error_text)))
				.setText(getString(R.string.net_error_again));

		// error_des, made visible above, is hidden again here, so the data-error page shows only
		// the icon and the main text.
		emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);

		try {
			messageList.getRefreshableView().getEmptyView()
					.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		messageList.setEmptyView(emptyView);
	}
}
