/*
 * Shows after-sale goods in a list, one row per CustomerServiceGoods, with a name, a properties
 * line, an image and a request button. getView binds each row through a cached holder and tags the
 * button with its row position. Each bind attaches an AfterSaleClickListener, which reads this
 * adapter's listener field when clicked and passes the position to onRemarkClick. The list is set
 * through setGoodsList, and nothing here calls notifyDataSetChanged, so the caller must refresh
 * the list view after replacing it.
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
import com.android.motherlovestreet.model.CustomerServiceGoods;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;

public class AfterSaleAdapter extends BaseAdapter {

    private Context context = null;
    private ImageHelper imageLoader = null;
    private ArrayList<CustomerServiceGoods> goodsList = null;
    /**
     * Package-private so AfterSaleClickListener can read it at click time; while it is null,
     * button clicks do nothing.
     */
    OnRemarkClickListener listener;

    public AfterSaleAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageHelper(context);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so no rows appear before setGoodsList.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    public CustomerServiceGoods getGoods(int position) {
        // A null entry is replaced by a fresh CustomerServiceGoods so getView can call its getters
        // on any position.
        return goodsList.get(position) == null ? new CustomerServiceGoods()
                : goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AfterSaleHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_goods_detail_l, null);
            holder = new AfterSaleHolder();
            holder.goodsName = (TextView) convertView
                    .findViewById(R.id.goods_name_detail_l);
            holder.detailName = (TextView) convertView
                    .findViewById(R.id.goods_name_detail_de_l);
            holder.goodsPic = (ImageView) convertView
                    .findViewById(R.id.goods_pic_detail_l);
            holder.remarkButton = (TextView) convertView
                    .findViewById(R.id.is_remark_detail_l);
            convertView.setTag(holder);
        } else {
            holder = (AfterSaleHolder) convertView.getTag();
        }
        CustomerServiceGoods goods = getGoods(position);
        // Goods already requested get the "已申请" label, the down-state drawable and the normal text
        // color; all others get the "申请售后" label, the normal drawable and the pressed color. Both
        // branches set all three, so a recycled row never keeps the previous row's state.
        if(goods.isRemark()){
            holder.remarkButton.setText("已申请");
            holder.remarkButton.setTextColor(context.getResources().getColor(R.color.home_tab_text_color_normal));
            holder.remarkButton.setBackgroundResource(R.drawable.btn_shape_white_red_down);
        }
        else{
            holder.remarkButton.setText("申请售后");
            holder.remarkButton.setBackgroundResource(R.drawable.btn_shape_white_red_nor);
            holder.remarkButton.setTextColor(context.getResources().getColor(R.color.home_tab_text_color_pressed));
        }
        holder.goodsName.setText(goods.getGoodsName());
        holder.detailName.setText(goods.getProperties());
        imageLoader.displayImage(goods.getImageUrl(), holder.goodsPic);

        // AfterSaleClickListener casts this position tag back to Integer and reports it.
        holder.remarkButton.setTag(position);
        holder.remarkButton.setOnClickListener(new AfterSaleClickListener(this));

        return convertView;
    }


    public interface OnRemarkClickListener {
        public void onRemarkClick(int position);
    }

    public OnRemarkClickListener getListener() {
        return listener;
    }

    public void setListener(OnRemarkClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<CustomerServiceGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<CustomerServiceGoods> goodsList) {
        this.goodsList = goodsList;
    }

    private static class AfterSaleHolder {
        public TextView goodsName = null;
        public TextView detailName;
        public ImageView goodsPic = null;
        public TextView remarkButton = null;
    }

}
