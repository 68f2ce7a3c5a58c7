package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.motherlovestreet.R;

import java.util.HashMap;
import java.util.List;

/**
 * 分类页左侧的一级分类列表适配器，选中项高亮
 */
public class CategoryListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/** 一级分类，每项含 classId、className、imageUrl、subClassArray */
	private List<HashMap<String, Object>> data;

	/** 选中的位置 */
	private int selectedPosition = 0;

	public CategoryListAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public void setData(List<HashMap<String, Object>> data) {
		this.data = data;
	}

	/**
	 * Does not redraw. The caller must call notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		// Null data counts as zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lay_category_title_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.category_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// className must be stored as a String, or the cast throws.
		holder.nameView.setText((String) data.get(position).get("className"));
		// Both branches set color and background, because a recycled row keeps the previous row's
		// state.
		if (position == selectedPosition) {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.home_tab_text_color_pressed));
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.home_tab_text_color_normal));
			convertView.setBackgroundColor(Color.rgb(0xf6, 0xf6, 0xf6));
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
	}
}
