package com.android.motherlovestreet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.TrackListActivity;
import com.android.motherlovestreet.adapter.GoodsListAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.share.ShareContent;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 明细列表中一种排序的活动商品列表
 */
public class TrackListFragment extends Fragment {

	/** 每页商品数 */
	static final int PAGE_COUNT = 10;

	/** 排序类型：1-人气，2-折扣，3-价格升序，4-价格降序 */
	private int typeId;

	/** 是否仅显示有货 */
	private boolean onlyInStock;

	/**
	 * Package-private so the item click listener can pass it to the detail page.
	 */
	String activityId;

	private String attachGoodsId;

	/**
	 * 1-based page; the refresh listener changes it before calling loadGoods.
	 */
	int pageNum = 1;

	PullToRefreshGridView goodsGrid;

	GoodsListAdapter adapter;

	/** 分享信息 */
	private String activityName = "", lowestDiscount = "", shareImage = "", shareUrl = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are required; "isClick" carries the in-stock flag.
		Bundle args = getArguments();
		typeId = args.getInt("typeId");
		onlyInStock = args.getBoolean("isClick");
		activityId = args.getString("ActivityId");
		attachGoodsId = args.getString("AttachGoodsId");

		View view = inflater.inflate(R.layout.lay_track_list_fragment, container, false);
		goodsGrid = (PullToRefreshGridView) view.findViewById(R.id.track_list_grid);
		adapter = new GoodsListAdapter(getActivity());
		goodsGrid.setAdapter(adapter);
		// Pull down reloads page 1, pull up loads the next page.
		goodsGrid.setMode(PullToRefreshBase.Mode.BOTH);
		goodsGrid.setOnRefreshListener(new TrackListRefreshListener(this));
		goodsGrid.setOnItemClickListener(new TrackListItemClickListener(this));
		loadGoods();
		return view;
	}

	/**
	 * 加载当前页的商品
	 */
	final void loadGoods() {
		RequestParams params = new RequestParams()
				.add("Key", new UserSession(getActivity()).getKey())
				.add("sequencing", sortCode())
				.add("ActivityId", activityId)
				.add("ShowStock", onlyInStock ? "1" : "0")
				.add("pageNum", "" + pageNum)
				.add("pageCount", "" + PAGE_COUNT);
		// AttachGoodsId is sent only for the first page of sort type 1.
		if (pageNum == 1 && typeId == 1 && attachGoodsId != null) {
			params.add("AttachGoodsId", attachGoodsId);
		}
		// The response goes to TrackListCallback, which calls showGoods.
		HttpClient.post(ApiUrls.goodsListUrl, getActivity(), params, new TrackListCallback(this));
	}

	/**
	 * 排序类型对应的接口排序值
	 */
	private String sortCode() {
		// Any typeId other than 2, 3 or 4 uses the same value as type 1.
		switch (typeId) {
		case 2:
			return "8";
		case 3:
			return "0";
		case 4:
			return "1";
		default:
			return "7";
		}
	}

	/**
	 * 处理商品列表数据：显示商品，并通知页面收藏状态和标题
	 */
	final void showGoods(JSONObject json) {
		activityName = json.optString("ActivityName");
		lowestDiscount = json.optString("LowestDiscount", "");
		shareImage = json.optString("ShareImage", "");
		shareUrl = json.optString("Shareactivegoodsurl", "");

		ArrayList<HashMap<String, String>> goods = new ArrayList<HashMap<String, String>>();
		JSONArray itemArray = json.optJSONArray("ItemArray");
		if (itemArray != null) {
			for (int i = 0; i < itemArray.length(); i++) {
				JSONObject item = itemArray.optJSONObject(i);
				// Entries that are not objects are skipped.
				if (item == null) {
					continue;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("goods_id", item.optString("GoodsId"));
				map.put("goods_name", item.optString("GoodsName"));
				map.put("img_url", item.optString("ImageUrl"));
				map.put("sales_price", item.optString("OnSalePrice"));
				map.put("market_price", item.optString("MarketPrice"));
				map.put("discount", item.optString("Discount"));
				goods.add(map);
			}
		}
		// Page 1 replaces the list; later pages append to it.
		if (pageNum == 1) {
			adapter.getDataList().clear();
		}
		adapter.getDataList().addAll(goods);
		adapter.notifyDataSetChanged();
		// A short page ends paging; e.g. 7 items on page 3 leaves pull-down only. A full page of
		// exactly 10 keeps pull-up.
		goodsGrid.setMode(goods.size() < PAGE_COUNT ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);

		// The fragment may be detached by the time the response arrives, which makes getActivity()
		// null.
		TrackListActivity activity = (TrackListActivity) getActivity();
		if (activity != null) {
			// 0表示已收藏
			activity.handler.sendEmptyMessage(json.optInt("IsActivityCollected") == 0 ? 0 : 1);
			// Message 2 carries the activity name as its obj.
			activity.handler.obtainMessage(2, activityName).sendToTarget();
		}
	}

	/**
	 * 当前活动的分享内容
	 */
	public ShareContent getShareContent() {
		ShareContent shareContent = new ShareContent();
		shareContent.setContent("优品汇，全场低至1折起，100%正品！");
		// E.g. discount "3.5" and name "Sale" give "3.5折起,Sale"; both are empty before the first
		// response.
		shareContent.setTitle(lowestDiscount + "折起," + activityName);
		shareContent.setImageUrl(shareImage);
		shareContent.setLink(shareUrl);
		return shareContent;
	}
}
