package com.android.motherlovestreet.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.HashMap;

/**
 * 我的收藏：收藏的商品
 */
class GoodsAdapter extends BaseAdapter {
	final MyCollection activity;
	private final LayoutInflater inflater;
	private final ImageHelper imageLoader;

	GoodsAdapter(Context context, MyCollection activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageHelper(context);
	}

	@Override
	public int getCount() {
		// Reads goodsList on each call, so a list replaced in GoodsListCallback shows after
		// notifyDataSetChanged.
		return activity.goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when an item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lay_my_collection_goods_item, null);
			holder = new GoodsHolder();
			holder.goodsPic = (ImageView) convertView.findViewById(R.id.goods_pic);
			holder.sellOut = (ImageView) convertView.findViewById(R.id.sell_out);
			holder.goodsInfo = (TextView) convertView.findViewById(R.id.goods_info);
			holder.onSalePrice = (TextView) convertView.findViewById(R.id.onsale_price);
			holder.marketPrice = (TextView) convertView.findViewById(R.id.market_price);
			holder.discount = (TextView) convertView.findViewById(R.id.discount);
			holder.clockColumn = (LinearLayout) convertView.findViewById(R.id.on_sale_clock_column);
			holder.countDown = (TextView) convertView.findViewById(R.id.time_count_down);
			holder.deleteCover = (RelativeLayout) convertView.findViewById(R.id.delete_cover);
			holder.deleteCheck = (CheckBox) convertView.findViewById(R.id.is_delete_selected);
			convertView.setTag(holder);
		} else {
			holder = (GoodsHolder) convertView.getTag();
		}
		// Each item is a map keyed by the server's field names; text fields are cast to String.
		HashMap item = (HashMap) activity.goodsList.get(position);
		imageLoader.displayImage((String) item.get("ImageUrl"), holder.goodsPic);
		holder.goodsInfo.setText((String) item.get("GoodsName"));
		holder.onSalePrice.setText((String) item.get("OnSalePrice"));
		holder.marketPrice.setText((String) item.get("MarketPrice"));
		holder.discount.setText((String) item.get("Discount") + activity.getString(R.string.discount));
		// Sold-out shows only for an Integer 1; any other value or type hides it.
		holder.sellOut.setVisibility(Integer.valueOf(1).equals(item.get("IsSellOut")) ? View.VISIBLE : View.GONE);
		// OnSaleCountDownTime must be an Integer; the clock row shows only when it is above 0.
		int countDown = (Integer) item.get("OnSaleCountDownTime");
		if (countDown > 0) {
			holder.clockColumn.setVisibility(View.VISIBLE);
			holder.countDown.setText((String) activity.buildCountdown(countDown).get("timestr"));
		} else {
			holder.clockColumn.setVisibility(View.GONE);
		}
		holder.deleteCover.setVisibility(activity.editMode ? View.VISIBLE : View.GONE);
		// Recycled rows are unchecked every time, so a check never carries over to another item.
		holder.deleteCheck.setChecked(false);
		return convertView;
	}

	/**
	 * Holds a row's views so findViewById runs only once per inflated row.
	 */
	static class GoodsHolder {
		ImageView goodsPic;
		ImageView sellOut;
		TextView goodsInfo;
		TextView onSalePrice;
		TextView marketPrice;
		TextView discount;
		LinearLayout clockColumn;
		TextView countDown;
		RelativeLayout deleteCover;
		CheckBox deleteCheck;
	}
}
