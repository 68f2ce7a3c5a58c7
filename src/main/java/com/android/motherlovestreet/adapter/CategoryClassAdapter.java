package com.android.motherlovestreet.adapter;

import android.content.Context;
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
 * 分类页右侧的子分类网格适配器
 */
public class CategoryClassAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageHelper imageLoader;

	/** 子分类，每项含 SubclassId、subclassName、subClassImageUrl */
	private ArrayList<HashMap<String, String>> data;

	public CategoryClassAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageHelper(context);
		this.data = data;
	}

	public ArrayList<HashMap<String, String>> getData() {
		return data;
	}

	/**
	 * Does not refresh the list. The caller must call notifyDataSetChanged.
	 */
	public void setData(ArrayList<HashMap<String, String>> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// Null data counts as zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes data is non-null, which holds whenever getCount is above 0.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so it changes whenever the data does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, and the holder avoids repeated findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lay_category_class_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.class_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.class_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> item = data.get(position);
		holder.nameView.setText(item.get("subclassName"));
		// The placeholder shows while the image loads or when there is no URL.
		imageLoader.displayImageWithPlaceholder(item.get("subClassImageUrl"), holder.imageView, R.mipmap.image_default);
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView nameView;
	}
}
