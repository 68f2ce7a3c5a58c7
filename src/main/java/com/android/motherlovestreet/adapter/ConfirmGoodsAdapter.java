/*
 * Lists the goods of an order on a confirmation screen, one row per OrderGoods with picture, name,
 * price, properties and amount. Rows reuse a holder of cached views. setGoods swaps the list and
 * calls notifyDataSetChanged, so the list view rebinds at once.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.OrderGoods;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class ConfirmGoodsAdapter extends BaseAdapter {

    /**
     * Must stay non-null, because getCount and getView call it directly; the constructor and
     * setGoods overwrite this initial empty list with whatever they are given.
     */
    private List<OrderGoods> goods = new ArrayList<OrderGoods>();
    private ImageHelper imageLoader = null; // 加载图片
    private LayoutInflater inflater;

    public ConfirmGoodsAdapter(Context context, List<OrderGoods> goods) {
        inflater = LayoutInflater.from(context);
        this.goods = goods;
        imageLoader = new ImageHelper(context);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setGoods(List<OrderGoods> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ConfirmGoodsHolder holder = null;
        if (convertView == null) {
            holder = new ConfirmGoodsHolder();
            convertView = inflater.inflate(R.layout.lay_good_confrim_item,
                    null);
            holder.picture = (ImageView) convertView
                    .findViewById(R.id.goods_pic);
            holder.goodsName = (TextView) convertView
                    .findViewById(R.id.goods_name);
            holder.goodsPrice = (TextView) convertView
                    .findViewById(R.id.goods_price);
            holder.goodsModel = (TextView) convertView
                    .findViewById(R.id.goods_model);
            holder.goodsCount = (TextView) convertView
                    .findViewById(R.id.goods_numbers);
            // Views are looked up only when a row is inflated; a recycled row gets them back from
            // its tag.
            convertView.setTag(holder);
        } else {
            holder = (ConfirmGoodsHolder) convertView.getTag();
        }

        OrderGoods confirmGoods = goods.get(position);

        // A null entry skips all binding and leaves the row's views as they were.
        if (confirmGoods != null) {
            String image = confirmGoods.getGoodsPicUrl();
            imageLoader.displayImage(image, holder.picture);
            holder.goodsName.setText(confirmGoods.getGoodsName());
            // Concatenating with an empty string turns the price value into text for setText.
            holder.goodsPrice.setText(confirmGoods.getSalesPrice() + "");
            holder.goodsModel.setText(confirmGoods.getProperties());
            // The amount is shown with an "x " prefix, so an amount of 3 reads "x 3".
            holder.goodsCount.setText("x " + confirmGoods.getAmount());

        }
        return convertView;

    }

    static class ConfirmGoodsHolder {
        private ImageView picture;
        private TextView goodsName;
        private TextView goodsPrice;
        private TextView goodsModel;
        private TextView goodsCount;


    }

}
