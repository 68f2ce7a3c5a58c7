/*
 * Binds a plain order list, showing each order's number, kind code and total. The orders list is
 * set through setOrders, and each getView fills a recycled or newly inflated row with three of the
 * holder's views.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.Order;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setOrders is called.
     */
    private List<Order> orders;

    public Object getItem(int position) {
        return getOrderAt(position);
    }

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested before setOrders.
        return orders == null ? 0 : orders.size();
    }

    public Order getOrderAt(int position) {
        // A null element yields a new empty Order; orders must be non-null and the index in range,
        // or get throws.
        return orders.get(position) == null ? new Order() : orders.get(position);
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
            // The holder also keeps the goods layout, payment and payment remark views, but
            // getView never fills them, so they keep their layout contents.
            convertView = LayoutInflater.from(context).inflate(R.layout.lay_list_orders_item_l, null);
            holder.styleView = (TextView) convertView.findViewById(R.id.order_item_style);
            holder.numberView = (TextView) convertView.findViewById(R.id.order_item_number);
            holder.itemsLayout = (LinearLayout) convertView.findViewById(R.id.order_item_linear);
            holder.moneyView = (TextView) convertView.findViewById(R.id.order_item_money);
            holder.paymentView = (TextView) convertView.findViewById(R.id.order_item_payment);
            holder.payRemarkView = (TextView) convertView.findViewById(R.id.order_item_pay_remark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /** get order details */
        Order order = getOrderAt(position);
        holder.numberView.setText("订单号：" + order.orderNo);
        // The raw kind code is shown as-is, with no mapping to a label.
        holder.styleView.setText(order.orderKind);
        holder.moneyView.setText("订单金额：￥" + order.totalPrice);
        return convertView;
    }

    private class ViewHolder {

        private TextView styleView;
        private TextView numberView;

        private LinearLayout itemsLayout;
        private TextView paymentView;
        private TextView payRemarkView;
        private TextView moneyView;
    }

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * Does not notify the list view; the caller must refresh it after replacing the list.
     */
    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

}
