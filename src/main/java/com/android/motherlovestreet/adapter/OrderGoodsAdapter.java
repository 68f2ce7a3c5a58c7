/*
 * Binds the order list: each row shows order number, date, a status label and action button chosen
 * by the order kind code, a payment countdown for unpaid orders, and either one goods item in full
 * or a horizontal strip of images when the order holds several. Button clicks go to an
 * OrderItemClickListener built per row from this adapter and the order, and strip images to a
 * ListItemClickListener. Callers register callbacks through the two setters; the listener fields
 * are package-private so those click classes can reach them.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.MyScrollView;
import com.android.motherlovestreet.model.Order;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;

public class OrderGoodsAdapter extends BaseAdapter {

    /**
     * Package-private list of orders, replaced through setOrders.
     */
    ArrayList<Order> orders;
    private LayoutInflater inflater;
    private ImageHelper imageLoader = null;
    private Context context;

    public Object getItem(int position) {
        return getOrderAt(position);
    }

    public OrderGoodsAdapter(Context context, ArrayList<Order> orders) {
        inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.context = context;
        // One image loader per adapter, shared by the single-goods picture and the multi-goods
        // strip.
        imageLoader = new ImageHelper(context);

    }

    /**
     * Does not notify the list view; the caller must refresh it after replacing the list.
     */
    public void setOrders(ArrayList<Order> orders) {
        this.orders = orders;
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
            convertView = inflater.inflate(R.layout.lay_list_orders_item2, null);
            holder.orderNumberView = (TextView) convertView.findViewById(R.id.order_number);
            holder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.order_status);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_pic);
            holder.goodsNameView = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goodsCountView = (TextView) convertView.findViewById(R.id.goods_numbers);
            holder.goodsPriceView = (TextView) convertView.findViewById(R.id.goods_price);
            holder.singleGoodsLayout = (RelativeLayout) convertView.findViewById(R.id.one_goods_column);
            holder.moreGoodsScroll = (MyScrollView) convertView.findViewById(R.id.more_goods_column);
            holder.moreGoodsLayout = (LinearLayout) convertView.findViewById(R.id.more_goods);
            holder.goodsModelView = (TextView) convertView.findViewById(R.id.goods_model);
            holder.preferentialPriceView = (TextView) convertView.findViewById(R.id.preferential_price);
            holder.totalPriceView = (TextView) convertView.findViewById(R.id.goods_total_price);
            holder.actionButton = (TextView) convertView.findViewById(R.id.status_action_button);
            holder.hiddenView = (TextView) convertView.findViewById(R.id.order_deadline);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Re-enabled on every bind so a recycled row does not carry another order's disabled
        // button.
        holder.actionButton.setEnabled(true);
        /** get order details */
        Order order = getOrderAt(position);
        if (order != null) {
            holder.orderNumberView.setText(order.orderNo);
            holder.orderTimeView.setText(order.date);

            // Kind codes "1" to "6" each set the status label, button text and button tag; a kind
            // outside them sets none of these, so the row keeps whatever the recycled view last
            // showed. Each status label is the first three characters of its string resource, and
            // substring throws if the resource is shorter.
            if ("1".equalsIgnoreCase(order.orderKind)) {
                String tempString = context.getString(R.string.pending_payment_orders);
                holder.statusView.setText(tempString.substring(0, 3));
                holder.actionButton.setText(context.getString(R.string.to_pay));

                // The deadline line shows only for a non-empty countdown other than "-1";
                // otherwise it is hidden.
                if (!TextUtils.isEmpty(order.countDownTime)) {
                    if (!("-1").equals(order.countDownTime)) {
                        holder.hiddenView.setText("请在" + order.countDownTime + "前完成下单");
                        holder.hiddenView.setVisibility(View.VISIBLE);

                    } else {
                        holder.hiddenView.setVisibility(View.GONE);

                    }
                } else {
                    holder.hiddenView.setVisibility(View.GONE);

                }
                // The row position is stored in the button's tag for click handlers to read back.
                holder.actionButton.setTag(position);
            } else if ("2".equalsIgnoreCase(order.orderKind)) {
                String tempString = context.getString(R.string.pending_receive_goods_orders);
                holder.statusView.setText(tempString.substring(0, 3));

                holder.actionButton.setTag(position);
                holder.actionButton.setText(R.string.apply_refund);
                holder.hiddenView.setVisibility(View.GONE);

            } else if ("3".equalsIgnoreCase(order.orderKind)) {
                String tempString = context.getString(R.string.pending_remark_orders);
                holder.statusView.setText(tempString.substring(0, 3));
                holder.actionButton.setText(context.getString(R.string.to_remark));
                holder.actionButton.setTag(position);
                holder.hiddenView.setVisibility(View.GONE);

            } else if ("4".equalsIgnoreCase(order.orderKind)) {
                String tempString = context.getString(R.string.complete_orders);
                holder.statusView.setText(tempString.substring(0, 3));
                holder.actionButton.setTag(position);
                holder.actionButton.setText(R.string.to_remark);
                holder.hiddenView.setVisibility(View.GONE);

            } else if ("5".equalsIgnoreCase(order.orderKind)) {
                String tempString = context.getString(R.string.cancel_orders);
                holder.statusView.setText(tempString.substring(0, 3));
                holder.actionButton.setText(R.string.rebuy_text);
                holder.actionButton.setTag(position);
                holder.hiddenView.setVisibility(View.GONE);

            } else if ("6".equalsIgnoreCase(order.orderKind)) {
                // Kind "6" reuses the status label of kind "2" but shows the refund text on the
                // button.
                String tempString = context.getString(R.string.pending_receive_goods_orders);
                holder.statusView.setText(tempString.substring(0, 3));
                holder.actionButton.setText(R.string.refund_text);
                holder.actionButton.setTag(position);
                holder.hiddenView.setVisibility(View.GONE);

            }

            // A new listener is made on every bind so it holds this row's order, not one from a
            // recycled row.
            holder.actionButton.setOnClickListener(new OrderItemClickListener(this, order));

            // Price lines and goods are only set when the order has at least one goods; with a
            // null or empty list these views keep the recycled row's content.
            if (order.goodsList != null && order.goodsList.size() > 0) {
                holder.preferentialPriceView.setText(context.getString(R.string.preferential_for_you)
                        + order.preferentialPrice
                        + context.getString(R.string.yuan));
                holder.totalPriceView.setText(context.getString(R.string.order_total_text) + order.totalPrice);
                // Exactly one goods shows the detailed single layout; two or more hide it and show
                // the image strip instead.
                if (order.goodsList.size() == 1) {//如果订单只有一个商品
                    holder.singleGoodsLayout.setVisibility(View.VISIBLE);
                    holder.moreGoodsScroll.setVisibility(View.GONE);
                    Order.OrderGoods goods = order.goodsList.get(0);
                    imageLoader.displayImage(goods.imageUrl, holder.goodsImage);
                    holder.goodsNameView.setText(goods.name);
                    holder.goodsCountView.setText("X " + goods.amount);
                    holder.goodsPriceView.setText(goods.price);
                    holder.goodsModelView.setText(goods.detail);
                } else {//显示多个商品
                    holder.singleGoodsLayout.setVisibility(View.GONE);
                    holder.moreGoodsScroll.setVisibility(View.VISIBLE);
                    addMoreGoods(holder.moreGoodsScroll, holder.moreGoodsLayout, order.goodsList, position);
                }

            }
        }
        return convertView;
    }

    /**
     * Clears the strip, then adds one ImageView per goods, each tagged with the order's row
     * position and given its own click listener. A null goods list or layout returns at once with
     * the strip untouched.
     */
    private void addMoreGoods(MyScrollView scrollView, LinearLayout linearLayout, ArrayList<Order.OrderGoods> goodsList, int position) {
        if (goodsList == null || linearLayout == null) {
            return;
        }
        linearLayout.removeAllViews();
        for (int i = 0; i < goodsList.size(); i++) {
            linearLayout.setVisibility(View.VISIBLE);
            String url = goodsList.get(i).imageUrl;
            ImageView imageView = new ImageView(context);
            // Full height with width wrapping the content, and adjustViewBounds lets each image
            // keep its aspect ratio within that height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setAdjustViewBounds(true);
            imageView.setTag(position);
            // The margin is in raw pixels, not density-independent units.
            params.leftMargin = 20;
            linearLayout.addView(imageView, params);
            // A default image is shown until the one at this URL has loaded.
            imageLoader.displayImageWithPlaceholder(url, imageView, R.mipmap.image_default);
            imageView.setClickable(true);
            imageView.setOnClickListener(new ListItemClickListener(this));
        }
    }


    /**
     * Holds one row's views; filled once at inflation and read back from the row tag afterwards.
     */
    class ViewHolder {

        public TextView orderNumberView = null;
        public TextView orderTimeView = null;
        public TextView statusView = null;
        public ImageView goodsImage = null;
        public TextView goodsNameView = null;
        public TextView goodsCountView = null;
        public TextView goodsPriceView = null;
        public RelativeLayout singleGoodsLayout = null;
        public MyScrollView moreGoodsScroll = null;
        public LinearLayout moreGoodsLayout = null;
        public TextView goodsModelView = null;
        public TextView preferentialPriceView = null;
        public TextView totalPriceView = null;
        public TextView actionButton = null;
        private TextView hiddenView = null;
    }

    /**
     * Callback carrying an order's kind code, its row position and the clicked view; stored in
     * orderActionListener.
     */
    public interface OnOrderActionListener {
        public void onOrderAction(String orderKind, int orderPosition, View view);

    }

    /**
     * Callback carrying a clicked order and its row position; stored in orderItemClickListener.
     */
    public interface OnOrderItemClickListener {
        public void onOrderItemClick(Order order, int position);
    }

    public void setOnOrderActionListener(OnOrderActionListener listener) {
        this.orderActionListener = listener;
    }

    public void setOnOrderItemClickListener(OnOrderItemClickListener listener) {
        this.orderItemClickListener = listener;
    }

    /**
     * Package-private so other classes in this package can call the registered callbacks directly;
     * both stay null until set.
     */
    OnOrderActionListener orderActionListener;
    OnOrderItemClickListener orderItemClickListener;
}
