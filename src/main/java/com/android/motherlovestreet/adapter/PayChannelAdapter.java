/*
 * Shows payment channels held as string maps, one row per map, with a name, a detail line, a logo
 * loaded through ImageHelper and a radio-style icon marking the selected channel. Selection comes
 * only from each map's isSelected value, and the adapter itself never writes it.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付方式选择
 */
public class PayChannelAdapter extends BaseAdapter {
	/**
	 * Each map must hold PayName and PayDetail, because getView calls toString on both; PayLogo
	 * and isSelected may be absent.
	 */
	private ArrayList<HashMap<String, String>> payList = null;
	private LayoutInflater inflater;
	private ImageHelper imageLoader = null;

	public PayChannelAdapter(Context context,
			ArrayList<HashMap<String, String>> payList) {
		this.inflater = LayoutInflater.from(context);
		this.setPayList(payList);
		imageLoader = new ImageHelper(context);
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list must be set before the view asks for a count.
		return getPayList().size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is offered; callers index getPayList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class PayChannelViewHolder {
		public ImageView selectedIcon;
		public ImageView channelIcon;
		public TextView nameView;
		public TextView detailView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayChannelViewHolder viewHolder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.lay_select_pay_method_item,
					null);
			viewHolder = new PayChannelViewHolder();
			viewHolder.selectedIcon = ((ImageView) convertView.findViewById(R.id.is_choiced));
			viewHolder.channelIcon = ((ImageView) convertView.findViewById(R.id.alipay_icon));
			viewHolder.nameView = ((TextView) convertView.findViewById(R.id.pay_name));
			viewHolder.detailView = ((TextView) convertView.findViewById(R.id.pay_detail));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PayChannelViewHolder) convertView.getTag();
		}

		// 更新名字
		viewHolder.nameView.setText(getPayList().get(position).get("PayName").toString());

		// 更新详细描述信息
		viewHolder.detailView.setText(getPayList().get(position).get("PayDetail").toString());

		// 更新LOGO图标
		String url = getPayList().get(position).get("PayLogo");
		// The logo URL goes to ImageHelper with image_default as the placeholder resource.
		imageLoader.displayImageWithPlaceholder(url, viewHolder.channelIcon,
				R.mipmap.image_default);

		// 更新是否选中状态
		String isSelected = getPayList().get(position).get("isSelected");
		// Only a case-insensitive "true" picks the pressed icon, so "TRUE" shows pressed while
		// null, "", "false" or "1" show unpressed; both states are set because rows are recycled.
		if (TextUtils.isEmpty(isSelected)) {
			viewHolder.selectedIcon.setImageResource(R.mipmap.unpress_rdbtn);
		} else if ("true".equalsIgnoreCase(isSelected)) {
			viewHolder.selectedIcon.setImageResource(R.mipmap.press_rdbtn);
		} else {
			viewHolder.selectedIcon.setImageResource(R.mipmap.unpress_rdbtn);
		}

		return convertView;
	}

	public ArrayList<HashMap<String, String>> getPayList() {
		return payList;
	}

	public void setPayList(ArrayList<HashMap<String, String>> payList) {
		this.payList = payList;
	}
}
