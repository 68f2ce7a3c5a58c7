package com.android.motherlovestreet.category;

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

/**
 * 二级分类网格的适配器
 */
public class SubCategoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageHelper imageLoader;
	private ArrayList<SubCategoryBean> data;

	public SubCategoryAdapter(Context context, ArrayList<SubCategoryBean> data) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageHelper(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid; getItem and getView only get positions below this
		// count.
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
			convertView = inflater.inflate(R.layout.lay_category_class_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.class_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.class_name);
			// The holder is cached in the tag so recycled cells skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SubCategoryBean item = data.get(position);
		holder.nameView.setText(item.getName());
		// Rebound on every call so a recycled cell does not keep another item's picture.
		imageLoader.displayImageWithPlaceholder(item.getImageUrl(), holder.imageView, R.mipmap.image_default);
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView nameView;
	}
}
