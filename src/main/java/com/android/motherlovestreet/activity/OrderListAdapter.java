package com.android.motherlovestreet.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.model.Order;
import com.android.motherlovestreet.R;

/**
 * 我的订单列表：订单号、状态、商品图片、总额，已取消的订单可删除
 */
class OrderListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	final MyOrders owner;

	OrderListAdapter(Context context, MyOrders owner) {
		this.inflater = LayoutInflater.from(context);
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.orders.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout params from the row's root XML are dropped.
			convertView = inflater.inflate(R.layout.lay_my_orders_item, null);
		}
		Order order = (Order) owner.orders.get(position);
		((TextView) convertView.findViewById(R.id.order_number)).setText(order.orderNo);
		((TextView) convertView.findViewById(R.id.order_time)).setText(order.date);
		((TextView) convertView.findViewById(R.id.goods_total_price)).setText("￥" + order.totalPrice);
		owner.addGoodsImages((LinearLayout) convertView.findViewById(R.id.more_goods), order.goodsList, position);
		Button deleteButton = (Button) convertView.findViewById(R.id.delete_order);
		// Only orderKind "5", the cancelled orders, gets a delete button.
		if ("5".equals(order.orderKind)) {
			deleteButton.setVisibility(View.VISIBLE);
			// A new listener on every bind, because recycled rows change position and order.
			deleteButton.setOnClickListener(new OrderDeleteClickListener(owner, order.orderNo, position));
		} else {
			// Hidden explicitly, since a recycled row may still show the button from an earlier
			// order.
			deleteButton.setVisibility(View.GONE);
		}
		return convertView;
	}
}
