/*
 * Binds SupplierDetail objects to order-detail blocks showing a title, a nested list of the
 * supplier's specials, the freight and a remark. Each bind builds a fresh ShopGoodsAdapter for the
 * nested MyListView and hands it goodsListener, so goods and special clicks inside reach one
 * OrderItemListener. setGoodsListener must be called before rows are bound for the nested adapters
 * to receive the listener.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.MyListView;
import com.android.motherlovestreet.model.SpecialDetail;
import com.android.motherlovestreet.model.SupplierDetail;
import com.android.motherlovestreet.listener.OrderItemListener;

import java.util.List;

/**
 * 我的订单详情商品列表适配器
 */
public class OrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<SupplierDetail> orders;
    /**
     * Passed to each nested ShopGoodsAdapter at bind time; rows already bound keep whatever
     * listener they were given.
     */
    private OrderItemListener goodsListener;

    public OrderDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderAt(position);
    }

    public SupplierDetail getOrderAt(int position) {
        // A null entry becomes an empty SupplierDetail so binding never dereferences null.
        return orders.get(position) == null ? new SupplierDetail() : orders
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailViewHolder holder;
        // Only a fresh row inflates the layout and caches its four views; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lay_order_detail_first_item, null);
            holder = new OrderDetailViewHolder();
            holder.titleView = ((TextView) convertView
                    .findViewById(R.id.order_detail_first_item_title_tv));
            holder.goodsListView = ((MyListView) convertView
                    .findViewById(R.id.order_detail_first_item_lv));
            holder.freightView = ((TextView) convertView
                    .findViewById(R.id.order_detail_first_item_freight_tv));
            holder.remarkView = ((TextView) convertView
                    .findViewById(R.id.order_detail_first_item_remark_tv));
            convertView.setTag(holder);
        } else {
            holder = (OrderDetailViewHolder) convertView.getTag();
        }

        SupplierDetail order = getOrderAt(position);

        int supplierId;
        // An id that is null or not an integer, such as "abc", is logged and treated as 0; "12"
        // gives 12.
        try {
            supplierId = Integer.parseInt(order.getSupplierId());
        } catch (Exception e) {

            e.printStackTrace();
            supplierId = 0;
        }

        // A new adapter is created on every bind and replaces the one a recycled row held.
        if (order.getSpecials() != null && order.getSpecials().size() > 0) {
            holder.goodsListView.setVisibility(View.VISIBLE);
            List<SpecialDetail> shopGoods = order.getSpecials();
            ShopGoodsAdapter shopGoodsAdapter = new ShopGoodsAdapter(context,
                    shopGoods);
            if (goodsListener != null) {
                shopGoodsAdapter.setGoodsListener(goodsListener);
            }
            holder.goodsListView.setAdapter(shopGoodsAdapter);
        } else {
            holder.goodsListView.setVisibility(View.GONE);
        }

        // Id 0 shows the supplier name; any other id shows a shipped-from line built around the
        // supply address.
        if (supplierId == 0) {
            holder.titleView.setText(order.getSupplierName());
        } else {
            holder.titleView.setText("由品牌入驻商从 "
                    + order.getSupplyAddress() + " 发货");
        }
        // The freight is formatted through the goods_price_values string resource.
        holder.freightView.setText("运费："
                + context.getString(R.string.goods_price_values, order.getFreightPrice()));
        holder.remarkView.setText("备注：" + order.getRemark());

        return convertView;
    }

    public List<SupplierDetail> getOrders() {
        return orders;
    }

    /**
     * Stores the reference only; callers must call notifyDataSetChanged to refresh the list.
     */
    public void setOrders(List<SupplierDetail> orders) {
        this.orders = orders;
    }

    public void setGoodsListener(OrderItemListener goodsListener) {
        this.goodsListener = goodsListener;
    }

    private static class OrderDetailViewHolder {

        private TextView titleView, freightView, remarkView;
        private MyListView goodsListView;

    }
}
