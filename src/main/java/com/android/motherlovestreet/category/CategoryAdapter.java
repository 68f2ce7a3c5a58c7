package com.android.motherlovestreet.category;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.f.OnItemClickListener;

import java.util.ArrayList;

/**
 * 左侧一级分类列表的适配器，选中项高亮，选中时通知点击回调
 */
public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CategoryBean> data = new ArrayList<CategoryBean>();

	/** 选中的位置 */
	private int selectedPosition = -1;

	/** 点击回调 */
	private OnItemClickListener onItemClickListener;

	public CategoryAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<CategoryBean> data) {
		// The list is kept as given, not copied, and callers must call notifyDataSetChanged; null
		// gives an empty list.
		this.data = data;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**
	 * 选中某一项并通知点击回调
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Repaints the highlight before calling back. Reselecting the same position still calls
		// back, and an out-of-range position passes null.
		notifyDataSetChanged();
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(position, getCategory(position));
		}
	}

	/**
	 * 获取某一位置的分类，位置无效时为null
	 */
	public CategoryBean getCategory(int position) {
		if (data == null || position < 0 || position >= data.size()) {
			return null;
		}
		return data.get(position);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lay_category_title_item, null);
			nameView = (TextView) convertView.findViewById(R.id.category_title);
			// The TextView is cached in the row's tag so recycled rows skip findViewById.
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		nameView.setText(data.get(position).getName());
		// A new listener on every bind, because a recycled row can show a different position.
		convertView.setOnClickListener(new CategoryPositionClickListener(this, position));
		// Both branches set colors, or a recycled row would keep another row's highlight.
		if (position == selectedPosition) {
			nameView.setTextColor(context.getResources().getColor(R.color.home_tab_text_color_pressed));
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			nameView.setTextColor(context.getResources().getColor(R.color.home_tab_text_color_normal));
			convertView.setBackgroundColor(Color.rgb(0xf6, 0xf6, 0xf6));
		}
		return convertView;
	}
}
