/*
 * Shows browsing-history goods in a list, each row with an image, name, sale price and
 * struck-through market price. The list can be replaced with setGoodsList or extended with
 * appendGoods. Neither of them calls notifyDataSetChanged, so the caller must do that afterwards.
 * getView reads entries through getGoods, which substitutes an empty ExploreHistoryInfo for null
 * entries.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.ExploreHistoryInfo;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;

public class ExploreHistoryAdapter extends BaseAdapter {

    private Context context = null;
    private ImageHelper imageLoader = null;
    private ArrayList<ExploreHistoryInfo> goodsList = null;

    public ExploreHistoryAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageHelper(context);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    public ExploreHistoryInfo getGoods(int position) {
        // The empty substitute lets getView call getters on any entry, but the index must still be
        // within the list.
        return goodsList.get(position) == null ? new ExploreHistoryInfo()
                : goodsList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder holder = null;
        if (convertView == null) {
            holder = new GoodsHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lay_explore_history_item,
                    null);
            holder.picture = (ImageView) convertView
                    .findViewById(R.id.goods_pic);
            holder.goodsName = (TextView) convertView
                    .findViewById(R.id.goods_name);
            holder.goodsPrice = (TextView) convertView
                    .findViewById(R.id.goods_price);
            holder.marketPrice = (TextView) convertView
                    .findViewById(R.id.market_price);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }
        ExploreHistoryInfo goodsInfo = getGoods(position);
        imageLoader.displayImageWithPlaceholder(goodsInfo.getImageUrl(),
                holder.picture, R.mipmap.image_default);
        holder.goodsName.setText(goodsInfo.getGoodsName());
        holder.goodsPrice.setText(goodsInfo.getSalePrice());
        holder.marketPrice.setText(goodsInfo.getMarketPrice());
        // setFlags replaces the paint's whole flag set, so strike-through ends up as its only
        // flag.
        holder.marketPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);

        return convertView;
    }



    public void setGoodsList(ArrayList<ExploreHistoryInfo> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Adds the given items to the end of the held list, first creating an empty list if none was
     * set; a null argument makes addAll throw NullPointerException. The items go into the same
     * list object a caller passed to setGoodsList, so that caller sees the additions too.
     */
    public void appendGoods(ArrayList<ExploreHistoryInfo> goodsArrList) {
        // do copy operation
        if (goodsList != null) {
            this.goodsList.addAll(goodsArrList);
        } else {
            goodsList = new ArrayList<ExploreHistoryInfo>();
            this.goodsList.addAll(goodsArrList);
        }
    }

    /**
     * Returns the held list itself, so changes made through it show up in the adapter after a
     * refresh.
     */
    public ArrayList<ExploreHistoryInfo> getGoodsList() {
        return goodsList;
    }

    private static class GoodsHolder {
        public ImageView picture = null;
        public TextView goodsName = null;
        public TextView goodsPrice = null;
        public TextView marketPrice = null;
    }
}
