/*
 * Shows product property values as buttons, one per PropertyValue, styled from a parallel list of
 * state maps. The constructor gives each value a map with state 1, index -1 and Pid 0, and callers
 * can replace the whole list through setStates. getView uses the state code only when a map's
 * index equals its own position; otherwise it falls back to the plain normal drawable. With the
 * initial maps, every button therefore looks normal.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.PropertyValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品属性adapter
 * 
 *
 */
public class PropertyAdapter extends BaseAdapter {

	private ArrayList<PropertyValue> values = null;
	/**
	 * Must have an entry with index and state keys for every position in values; a missing key
	 * makes the int unboxing in getView throw NullPointerException.
	 */
	private ArrayList<HashMap<String, Integer>> states = null;
	private int selectedIndex = -1;
	LayoutInflater inflater = null;

	public PropertyAdapter(Context context, ArrayList<PropertyValue> values) {
		inflater = LayoutInflater.from(context);
		this.values = values;
		states = new ArrayList<HashMap<String, Integer>>();
		// values must be non-null here, since its size is read to build one state map per value.
		for (int i = 0; i < this.values.size(); i++) {
			HashMap<String, Integer> state = new HashMap<String, Integer>();
			state.put("state", 1);
			state.put("index", -1);
			state.put("Pid", 0);
			states.add(state);
		}
	}

	public void setStates(ArrayList<HashMap<String, Integer>> map) {
		this.states = map;
	}

	public ArrayList<HashMap<String, Integer>> getStates() {
		return this.states;
	}

	public ArrayList<PropertyValue> getValues() {
		return this.values;
	}

	class PropertyHolder {
		TextView itemButton;
	}

	@Override
	public int getCount() {

		return values == null ? 0 : values.size();
	}

	@Override
	public Object getItem(int position) {

		return values == null ? null : values.get(position);
	}

	@Override
	public long getItemId(int position) {

		return values == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PropertyHolder holder = null;

		if (convertView == null) {
			holder = new PropertyHolder();
			convertView = inflater.inflate(R.layout.goods_detail_property_item,
					null);
			holder.itemButton = (TextView) convertView.findViewById(R.id.item_btn);
			convertView.setTag(holder);
		} else {
			holder = (PropertyHolder) convertView.getTag();
		}
		String name = values.get(position).getName();
		String id = values.get(position).getPropertyId();
		holder.itemButton.setText(name);
		HashMap<String, Integer> state = states.get(position);
		int index = state.get("index");
		int ps = state.get("state");
		if (index == position) {
			// State 0 uses the no-data drawable with #EEEEEE text and 2 uses the pressed drawable.
			// A state of 1 or any other code uses the highlighted normal drawable. These
			// 2-suffixed drawables apply only to a position its map marks.
			switch (ps) {
			case 0:
				holder.itemButton
						.setBackgroundResource(R.drawable.property_item_nodata2);
				holder.itemButton.setTextColor(Color.parseColor("#EEEEEE"));
				break;
			case 1:
				holder.itemButton
						.setBackgroundResource(R.drawable.property_item_normal2);
				holder.itemButton.setTextColor(Color.parseColor("#555555"));
				break;
			case 2:
				holder.itemButton
						.setBackgroundResource(R.drawable.property_item_pressed2);
				holder.itemButton.setTextColor(Color.parseColor("#555555"));
				break;
			default:
				holder.itemButton
						.setBackgroundResource(R.drawable.property_item_normal2);
				holder.itemButton.setTextColor(Color.parseColor("#555555"));
			}
		} else {
			holder.itemButton.setBackgroundResource(R.drawable.property_item_normal);
			holder.itemButton.setTextColor(Color.parseColor("#555555"));
		}
		// The button's tag holds the property id, not the position.
		holder.itemButton.setTag(id);
		return convertView;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

}
