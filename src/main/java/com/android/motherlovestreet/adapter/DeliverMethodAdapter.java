/*
 * Shows OrderGoods entries as single-choice delivery rows, each with a name, a price and a radio
 * button. The checked state lives in checkedMap, keyed by row position as a string, not in the
 * views. getView stores false for any position it has not seen yet and sets each radio button from
 * the map. DeliverMethodClickListener clears the map, marks the tapped position and sends the
 * position to the handler. getCheckedMap returns this same map, so callers see the live selection.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.OrderGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配送方式
 * @ClassName: DeliverMethodAdapter
 */
public class DeliverMethodAdapter extends BaseAdapter {

	private List<OrderGoods> items = new ArrayList<OrderGoods>();
	private Context context;
	 private LayoutInflater inflater;
    Handler handler;
	 
    /**
     * The keys are positions, so if setItems changes the list, the selection stays with the
     * position and not with the entry.
     */
    HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();
    
	public DeliverMethodAdapter(Context context, List<OrderGoods> deliverMethods, 
			Handler handler) {
        inflater = LayoutInflater.from(context);
        
        this.items = deliverMethods;
        this.handler = handler;
	}
	
	@Override
	public int getCount() {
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
    
    public void setItems(List<OrderGoods> items) {
    	this.items = items;
    	this.notifyDataSetChanged();
    }
    
    public HashMap<String, Boolean> getCheckedMap() {
		return checkedMap;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DeliverMethodViewHolder holder;
		if (convertView == null) {
			holder = new DeliverMethodViewHolder();
			convertView = inflater.inflate(R.layout.lay_delivermethod_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.deliver_method_name_tv);
			holder.priceView = (TextView) convertView.findViewById(R.id.deliver_method_price_tv);
   
			convertView.setTag(holder);
		} else {
			holder = (DeliverMethodViewHolder) convertView.getTag();
		} 
		
		// The radio button is looked up on every bind instead of being cached with the other
		// views. Its listener is rebuilt so that it carries the current position.
		RadioButton rb = (RadioButton)convertView.findViewById(R.id.deliver_method_radio_btn);
		holder.radioButton = rb;
		
		holder.radioButton.setOnClickListener(new DeliverMethodClickListener(this, position, rb));
		
        boolean res = false;
        // A missing entry and a false entry both mean unchecked. A missing one is stored as false,
        // so the click listener's reset loop covers this position too.
        if (checkedMap.get(String.valueOf(position)) == null
                || checkedMap.get(String.valueOf(position)) == false){
            res = false;
            checkedMap.put(String.valueOf(position), false);
        } else{
            res = true;
        }
        holder.radioButton.setChecked(res);
	
        OrderGoods method = items.get(position);
        if(method != null){
        	holder.nameView.setText(method.getGoodsName());
        	// Only a price of exactly "0.00" or "0" shows the free-shipping label 包邮. Any other
        	// text, such as "0.0", is shown as it is.
        	if(method.getSalesPrice().equals("0.00")|| method.getSalesPrice().equals("0")){
        		holder.priceView.setText("包邮");
        	} else {
        		holder.priceView.setText(method.getSalesPrice() + "");
        	}

        }
    
		return convertView;
	}
	
	static class DeliverMethodViewHolder {
		private TextView nameView;
		private TextView priceView;
		private RadioButton radioButton;
    }
}
