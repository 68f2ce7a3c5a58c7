package com.android.motherlovestreet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.PromotionActivityItem;
import com.android.motherlovestreet.util.AlertHelper;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.List;

/**
 * 支付结果页的更多特卖活动列表适配器
 */
public class MoreSalesAdapter extends BaseAdapter {

	private List<PromotionActivityItem> items;
	private LayoutInflater inflater;
	private ImageHelper imageLoader;
	private AlertHelper helper;

	public MoreSalesAdapter(List<PromotionActivityItem> items, AlertHelper helper, Activity activity) {
		this.items = items;
		this.helper = helper;
		inflater = LayoutInflater.from(activity);
		imageLoader = new ImageHelper(activity);
	}

	/**
	 * A null list is allowed. getCount then reports 0 rows.
	 */
	public void setItems(List<PromotionActivityItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list means getItem and getView are never asked for a row.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreSalesViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lay_special_sale_item, null);
			holder = new MoreSalesViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.sp_sale_pic);
			holder.nameText = (TextView) convertView.findViewById(R.id.sp_sale_name);
			holder.discountText = (TextView) convertView.findViewById(R.id.sale_discount);
			// The 120dp square size is set only when the row is first inflated. A recycled row
			// keeps the params it already has.
			int size = helper.dpToPx(120);
			holder.picture.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			convertView.setTag(holder);
		} else {
			holder = (MoreSalesViewHolder) convertView.getTag();
		}
		PromotionActivityItem item = items.get(position);
		imageLoader.displayImageWithPlaceholder(item.getImageUrl(), holder.picture, R.mipmap.image_default);
		holder.nameText.setText(item.getActivityName());
		holder.discountText.setText(item.getDiscount());
		return convertView;
	}

	static class MoreSalesViewHolder {
		private ImageView picture;
		private TextView nameText;
		private TextView discountText;
	}
}
