/*
 * Shows the user's after-sales orders in a pull-to-refresh list. loadOrders posts the session key
 * to the after-sales list API through MyCustomerServiceListResponseHandler. parseOrders turns the
 * reply's ItemArray into AftermarketItem objects with their goods. The inner ServiceOrderAdapter
 * draws the shared orders list, showing either a single goods row or a horizontal strip of goods
 * images. A broadcast receiver, registered in onCreate and unregistered in onDestroy, listens for
 * an after-sales cancel action; one lazily inflated placeholder serves as the empty, network-error
 * and data-error view.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.model.AftermarketItem;
import com.android.motherlovestreet.model.AftermarketItem.AftermarketGoods;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的售后列表,主要功能,获取所有售后,并且用listView显示;
 */
public class MyCustomerService extends BaseTitleActivity {
	/**
	 * Inflated on first use and shared by the three placeholder methods at the end of the class.
	 */
	private View emptyView;
	private IntentFilter intentFilter = null;
	PullToRefreshListView listView = null;
	ServiceOrderAdapter adapter = null;
	private UserSession session = null;
	/**
	 * Used both for the single goods image in getView and for each image in the multi-goods strip.
	 */
	private ImageHelper imageLoader = null;
	/**
	 * The adapter's backing list: getCount and getView read it directly by position.
	 */
	ArrayList<AftermarketItem> orders = new ArrayList<AftermarketItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_my_customer_service);

		initViews();
		// The receiver is registered after the first load has been started by bindListeners.
		bindListeners();
		registerRefreshReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; both use the same refreshReceiver
		// instance.
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.my_customer_service);
		listView = (PullToRefreshListView) findViewById(R.id.list_service_order);
	}

	private void bindListeners() {
		// session and imageLoader must exist before loadOrders and getView use them, so they are
		// created here before the adapter is set and the first load starts.
		session = new UserSession(this);
		imageLoader = new ImageHelper(this);
		adapter = new ServiceOrderAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyCustomerServiceItemClickListener(this));
		listView.setOnRefreshListener(new MyCustomerServiceRefreshListener(this));

		loadOrders();
	}

	// 注册售后取消成功,然后再刷新
	private void registerRefreshReceiver() {
		intentFilter = new IntentFilter();
		// Only this one action is matched; the receiver gets no other broadcasts through this
		// filter.
		intentFilter
		.addAction("motherlovestreet.cancel.aftermarket.success.to.refresh");
		registerReceiver(refreshReceiver, intentFilter);
	}

	/**
	 * Initialized with the field, before onCreate runs, so it is non-null when
	 * registerRefreshReceiver and onDestroy use it.
	 */
	private BroadcastReceiver refreshReceiver = new MyCustomerServiceRefreshReceiver(this);

	final void loadOrders() {
		// When offline, the network placeholder is shown and onRefreshComplete is called, so a
		// pull-down that started this load stops refreshing.
		if (!isNetworkConnected(this)) {
			showNetworkError();
			listView.onRefreshComplete();
			return;
		}
		// The loading indicator is skipped during a pull refresh, which already shows its own
		// progress.
		if (!listView.isRefreshing()) {
			showLoading(true);
		}

		final String url = ApiUrls.AFTERMARKET_LIST;
		// The session key is the only request parameter.
		String key = session.getKey();
		HttpClient.post(url, this,
				new RequestParams().put("Key", key),
				new MyCustomerServiceListResponseHandler(this)
				);
	}
	/**
	 * 解析售后列表数据
	 *
	 * @param jsonObject 接口返回的数据
	 * @return 售后单列表
	 */
	public ArrayList<AftermarketItem> parseOrders(JSONObject jsonObject) {
		ArrayList<AftermarketItem> items = new ArrayList<AftermarketItem>();
		// The opt readers return null, an empty string or 0 for missing fields instead of
		// throwing. A malformed entry therefore gets default values rather than aborting the list,
		// and a missing ItemArray gives an empty list.
		JSONArray itemArray = jsonObject.optJSONArray("ItemArray");
		if (itemArray != null && itemArray.length() > 0) {
			for (int i = 0; i < itemArray.length(); i++) {

				JSONObject item = itemArray.optJSONObject(i);
				if (item != null) {

					AftermarketItem aOrder = new AftermarketItem();
					aOrder.itemNo = item.optString("AftermarketItemNo");
					// A missing Type reads as 0, which the adapter shows with the type 0 label.
					aOrder.type = item.optInt("Type");
					aOrder.progressStatus = item.optString("ProgressStatus");

					JSONArray goodsList = item.optJSONArray("GoodsArray");
					if (goodsList != null && goodsList.length() > 0) {
						for (int j = 0; j < goodsList.length(); j++) {
							final JSONObject goodsObject = goodsList.optJSONObject(j);
							if (goodsObject != null) {
								AftermarketGoods goods = new AftermarketGoods();
								goods.goodsId = goodsObject.optString("GoodsId");
								goods.productId = goodsObject.optString("ProductId");
								goods.goodsName = goodsObject.optString("GoodsName");
								goods.amount = goodsObject.optString("Amount");
								goods.imageUrl = goodsObject.optString("ImageUrl");
								goods.detail = goodsObject.optString("Detail");
								aOrder.goodsList.add(goods);
							}
						}
					}
					// An order is added even when its GoodsArray is missing or empty; it then
					// keeps whatever goodsList AftermarketItem starts with.
					items.add(aOrder);
				}
			}
		}
		return items;
	}

	public void showGoodsImages(LinearLayout goodsColumn, ArrayList<AftermarketItem.AftermarketGoods> goodsList, int position) {
		if (goodsList != null && goodsColumn != null) {
			// The strip is cleared first because it comes from a recycled row and may still hold
			// another order's images.
			goodsColumn.removeAllViews();
			for (int i = 0; i < goodsList.size(); i++) {
				// The strip is made visible only when there is at least one goods to show.
				goodsColumn.setVisibility(View.VISIBLE);
				// 得到商品图片地址
				final String imageUrl = goodsList.get(i).imageUrl;
				ImageView imageView = new ImageView(this);
				// Width wraps and height fills the strip; with adjustViewBounds, each image keeps
				// its aspect ratio, and each image after the first is spaced 20 pixels from the
				// one before.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				imageView.setAdjustViewBounds(true);
				// Each image carries its row position as its tag, the same value for every image
				// of one order, and all images get the same kind of click listener.
				imageView.setTag(position);
				params.leftMargin = 20;
				goodsColumn.addView(imageView, params);
				// 加载图片方法
				imageLoader.displayImage(imageUrl, imageView);
				imageView.setClickable(true);
				imageView.setOnClickListener(new MyCustomerServiceItemTagClickListener(this));
			}
		}
	}

	class ViewHolder {
		public TextView orderNumber = null;
		public ImageView goodsPic = null;
		public TextView goodsName = null;
		public TextView goodsProperty = null;
		public TextView serviceType = null;
		public TextView serviceStatus = null;
		public RelativeLayout oneGoodsColumn = null;
		public HorizontalScrollView moreGoodsScroll = null;
		public LinearLayout moreGoods = null;
	}

	/**
	 * Only getCount and getView use the data; getItem returns null and getItemId returns 0 for
	 * every row.
	 */
	class ServiceOrderAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ServiceOrderAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			ViewHolder holder;
			// Holder reuse: child views are looked up once per inflated row, kept in the row's
			// tag, and read back when the row is recycled.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.lay_service_orders_item, null);
				holder.orderNumber = (TextView) convertView.findViewById(R.id.service_order_number);
				holder.goodsPic = (ImageView) convertView.findViewById(R.id.goods_pic);
				holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
				holder.goodsProperty = (TextView) convertView.findViewById(R.id.goods_property);
				holder.serviceType = (TextView) convertView.findViewById(R.id.service_type);
				holder.serviceStatus = (TextView) convertView.findViewById(R.id.service_status);

				holder.oneGoodsColumn = (RelativeLayout) convertView.findViewById(R.id.one_goods_column);
				holder.moreGoodsScroll = (HorizontalScrollView) convertView.findViewById(R.id.more_goods_column);
				holder.moreGoods = (LinearLayout) convertView.findViewById(R.id.more_goods);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AftermarketItem aOrder = orders.get(position);
			holder.orderNumber.setText(aOrder.itemNo);

			if (aOrder.goodsList!= null && aOrder.goodsList.size() > 0) {
				// Exactly one goods shows the single row with its image, name and detail. Two or
				// more hide that row and fill the horizontal strip with one image per goods.
				if (aOrder.goodsList.size() == 1) {
					holder.oneGoodsColumn.setVisibility(View.VISIBLE);
					holder.moreGoodsScroll.setVisibility(View.GONE);

					AftermarketGoods good = aOrder.goodsList.get(0);
					imageLoader.displayImage(good.imageUrl, holder.goodsPic);
					holder.goodsName.setText(good.goodsName);
					// Concatenating with an empty string turns detail into a String for setText.
					holder.goodsProperty.setText(""+good.detail);
				} else {
					holder.oneGoodsColumn.setVisibility(View.GONE);
					holder.moreGoodsScroll.setVisibility(View.VISIBLE);

					showGoodsImages(holder.moreGoods, aOrder.goodsList, position);
				}
			}

			int type = orders.get(position).type;
			// Type codes 0, 1 and 2 map to three string resources.
			if (type == 0) {
				holder.serviceType.setText(getString(R.string.customer_service_type0));
			} else if (1 == type) {
				holder.serviceType.setText(getString(R.string.customer_service_type1));
			} else if (2 == type) {
				holder.serviceType.setText(getString(R.string.customer_service_type2));
			}

			holder.serviceStatus.setText(aOrder.progressStatus);

			return convertView;
		}
	}

	@Override
	public void showEmptyView() {
		super.showEmptyView();
		// No-data state: the placeholder is inflated once, then both the description and the
		// refresh link are hidden.
		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);

		}
		emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
		emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
		((ImageView)emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.no_order);
		((TextView)emptyView.findViewById(R.id.error_text)).setText(getString(R.string.no_order_msg));
		// Hides the list's previous empty view before replacing it; the exception when none is set
		// yet is caught and logged.
		try {
			listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.setEmptyView(emptyView);
	}

	@Override
	public void showNetworkError() {
		super.showNetworkError();
		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
		}
		emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
		// The network-error state shows the description asking the user to check the network and
		// pull to refresh.
		emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
		((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.wlan_error);
		((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.net_error));
		((TextView) emptyView.findViewById(R.id.error_des)).setText(getString(R.string.please_check_net_pull));
		try {
			listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.setEmptyView(emptyView);
	}

	@Override
	public void showDataError() {
		super.showDataError();
		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);

		}
		// The data-error state uses the same shared placeholder with the data error image and the
		// retry text.
		emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
		emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
		((ImageView)emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.data_error);
		((TextView)emptyView.findViewById(R.id.error_text)).setText(getString(R.string.net_error_again));
		emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
		try {
			listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.setEmptyView(emptyView);
	}
}
