package com.android.motherlovestreet.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.HashMap;

/**
 * 我的收藏：收藏的专场
 */
class ActivityAdapter extends BaseAdapter {
	/**
	 * The adapter holds the activity, not the list, and reads activityList on every call.
	 * Replacing that list in MyCollection then needs only notifyDataSetChanged.
	 */
	final MyCollection activity;
	private final LayoutInflater inflater;
	private final ImageHelper imageLoader;

	ActivityAdapter(Context context, MyCollection activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageHelper(context);
	}

	@Override
	public int getCount() {
		return activity.activityList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityHolder holder;
		if (convertView == null) {
			// With a null parent, the root's layout_* attributes are not applied.
			convertView = inflater.inflate(R.layout.lay_my_collection_activity_item, null);
			holder = new ActivityHolder();
			holder.activityPic = (ImageView) convertView.findViewById(R.id.activity_pic);
			holder.examplePic = (ImageView) convertView.findViewById(R.id.example_goods_pic);
			holder.name = (TextView) convertView.findViewById(R.id.special_field_name);
			holder.preferential = (TextView) convertView.findViewById(R.id.preferential_info);
			holder.onSaleRemind = (TextView) convertView.findViewById(R.id.on_sale_remind);
			holder.enterButton = (Button) convertView.findViewById(R.id.click_to_special_field);
			holder.deleteCover = (RelativeLayout) convertView.findViewById(R.id.delete_cover);
			convertView.setTag(holder);
		} else {
			holder = (ActivityHolder) convertView.getTag();
		}
		// Each item is a HashMap keyed by the server's field names. Every value is cast to String,
		// except the countdown.
		HashMap item = (HashMap) activity.activityList.get(position);
		imageLoader.displayImage((String) item.get("ActivityImg"), holder.activityPic);
		imageLoader.displayImage((String) item.get("ActivityExampleImg"), holder.examplePic);
		holder.name.setText((String) item.get("ActivityName"));
		holder.preferential.setText((String) item.get("ActivityPreferentialInfo"));
		// OnSaleCountDownTime must hold an Integer; a missing value throws NullPointerException on
		// unboxing. A value above 0 means the field is not yet on sale.
		int countDown = (Integer) item.get("OnSaleCountDownTime");
		if (countDown > 0) {
			// 未开始：显示开售倒计时
			holder.onSaleRemind.setVisibility(View.VISIBLE);
			holder.onSaleRemind.setText(activity.formatCountdown(countDown));
			holder.enterButton.setVisibility(View.GONE);
		} else {
			holder.onSaleRemind.setVisibility(View.GONE);
			holder.enterButton.setVisibility(View.VISIBLE);
		}
		// A focusable button inside a list row takes the tap, so the row's OnItemClickListener
		// would never fire.
		holder.enterButton.setFocusable(false);
		holder.enterButton.setClickable(false);
		// This is set on every bind because recycled rows keep the last visibility.
		holder.deleteCover.setVisibility(activity.editMode ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ActivityHolder {
		ImageView activityPic;
		ImageView examplePic;
		TextView name;
		TextView preferential;
		TextView onSaleRemind;
		Button enterButton;
		RelativeLayout deleteCover;
	}
}
