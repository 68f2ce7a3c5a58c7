/*
 * Adapter that shows a list of strings. Each row is inflated once and reused through a ViewHolder
 * kept in the row's tag, and every row gets the same launcher icon.
 */
package com.android.motherlovestreet.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this list with the caller's own reference, so the caller's later
	 * changes appear after notifyDataSetChanged.
	 */
	private ArrayList<String> items = new ArrayList<String>();

	private Context context;

	public ListItemAdapter(ArrayList<String> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// holder from its tag.
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_list_view_item, null);
			ViewHolder holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avator);
			holder.itemText = (TextView) convertView.findViewById(R.id.item_tv);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.avatar.setImageResource(R.drawable.ic_launcher);
		holder.itemText.setText(items.get(position));

		return convertView;
	}

	class ViewHolder {
		ImageView avatar;
		TextView itemText;
	}

}
