/*
 * Binds a list of ReceiverInfo entries to ListView rows, one row per entry, and reuses row views
 * through an AddressViewHolder kept as the view tag. On each bind it resets the widths of the info
 * area and of a right-hand area that is rightWidth pixels wide, then fills in the name, phone and
 * address. The icons follow the edit mode: in edit mode an arrow shows, and otherwise a tick marks
 * entries whose selected flag is "1". setItems and setEditMode both rebind the visible rows
 * through notifyDataSetChanged.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.SwipeListView;
import com.android.motherlovestreet.model.ReceiverInfo;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

	Context context;
	Handler handler;
	private View.OnClickListener clickListener;
	
	List<ReceiverInfo> items = new ArrayList<ReceiverInfo>();
	SwipeListView swipeListView;
	
	private boolean editMode = false;
	/**
	 * Width in pixels of the right-hand row area that holds the edit and delete text buttons. It
	 * stays 0 until the constructor sets it, and every bind then applies it.
	 */
	private int rightWidth = 0;
	
	
	public AddressAdapter(Context context, List<ReceiverInfo> items, View.OnClickListener clickListener,int rightWidth, SwipeListView swipeListView,Handler handler) {
		this.context = context;
		this.items = items;
		this.clickListener = clickListener;
		this.rightWidth = rightWidth;
		this.swipeListView = swipeListView;
		this.handler = handler;
	}
	
	public void setItems(List<ReceiverInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getView never reaches
		// items.get with a null list.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items == null ? 0 : position;
	}
	
	/**
	 * Switching mode rebinds every visible row, so the tick and arrow icons are recomputed for
	 * each one.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AddressViewHolder holder;
		if (convertView == null) {
			
			convertView = View.inflate(context, R.layout.view_address_list_item, null);
			holder = new AddressViewHolder();
			
			
			holder.receiverInfoLayout = (RelativeLayout) convertView.findViewById(R.id.receiver_info_lay);
			
			holder.itemRightLayout = (RelativeLayout) convertView.findViewById(R.id.item_right_lay);
			
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_ad_selected);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.right_arrowhead_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.receiver_name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.receiver_phone);
			holder.addressView = (TextView) convertView.findViewById(R.id.receiver_address);
			
			holder.editButton = (TextView) convertView.findViewById(R.id.edit_right_txt);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.del_right_txt);
			
			//设置选中图标不拦截事件
			holder.selectedIcon.setFocusable(false);
			
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		
		// The layout params are rebuilt on every bind, recycled rows included. They are
		// LinearLayout params, so both areas must sit directly inside a LinearLayout in
		// view_address_list_item. The info area fills the width, and the right area is exactly
		// rightWidth wide.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.receiverInfoLayout.setLayoutParams(lp1);
		
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemRightLayout.setLayoutParams(lp2);
		
		
		ReceiverInfo info = items.get(position);
		if (info != null) {
			holder.nameView.setText(info.getName());
			holder.phoneView.setText(info.getPhone());
			holder.addressView.setText(info.getAddress());
			
			// 编辑模式
			if (editMode) {
				holder.selectedIcon.setVisibility(View.GONE);
				holder.arrowIcon.setVisibility(View.VISIBLE);
			}
			// 非编辑模式
			else {
				// The flag is compared as a string, so only exactly "1" shows the tick. Any other
				// value hides it, which also clears a tick left over from a recycled row.
				if(items.get(position).getSelectedFlag().equals("1")){
					
					holder.selectedIcon.setVisibility(View.VISIBLE);
					
				} else{
					holder.selectedIcon.setVisibility(View.GONE);
					
				}
				
				// Outside edit mode the arrow is hidden. Each branch sets both icons because the
				// row view may have been reused from another position.
				holder.arrowIcon.setVisibility(View.GONE);
			}
		}
		
		// New listeners are attached on every bind, so a recycled row reports its current position
		// and not the one it was first inflated for.
		holder.editButton.setOnClickListener(new EditAddressClickListener(this, position));		
		holder.deleteButton.setOnClickListener(new ItemClickListener(this, position));
		
		return convertView;
	}
	
	/**
	 * Caches a row's child views, so findViewById runs only once for each inflated row.
	 */
	static class AddressViewHolder {
		
		private RelativeLayout receiverInfoLayout;
		private RelativeLayout itemRightLayout;
		
		private TextView nameView;
		private TextView phoneView;
		private TextView addressView;
		
		private ImageView selectedIcon;
		private ImageView arrowIcon;
		
		private FrameLayout frameLayout; 
        private TextView editButton;
        private TextView deleteButton;
	}

	
	
}
