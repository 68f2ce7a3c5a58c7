/*
 * Binds SpecialDetail objects to blocks showing the special's name, its goods, the goods total and
 * an optional activity note. The goods rows of each special are inflated afresh into a
 * LinearLayout rather than a nested adapter, and each row gets a GoodsItemClickListener. A special
 * whose id is not "0" also gets a clickable header with a ShopActivityClickListener. Both
 * listeners read goodsListener when clicked, so setGoodsListener may be called before or after
 * binding.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.model.SpecialDetail;
import com.android.motherlovestreet.listener.OrderItemListener;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.List;

public class ShopGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<SpecialDetail> goods;
    private ImageHelper imageLoader;
    /**
     * Package-private so the two click listeners can read it; when it is null every click does
     * nothing.
     */
    OrderItemListener goodsListener ;

    public ShopGoodsAdapter(Context context, List<SpecialDetail> goods) {
        this.context = context;
        this.goods = goods;
        imageLoader = new ImageHelper(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero blocks.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoodsAt(position);
    }

    public SpecialDetail getGoodsAt(int position) {
        // A null entry becomes an empty SpecialDetail so binding never dereferences null.
        return goods.get(position) == null ? new SpecialDetail() : goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ShopGoodsViewHolder holder;

        // Only a fresh block inflates the layout and caches its views; recycled blocks reuse the
        // holder from their tag.
        if (convertView == null) {
            holder = new ShopGoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lay_order_detail_second_item, null);
            holder.itemLayout = ((RelativeLayout) convertView.findViewById(R.id.order_detail_second_item_relative));
            holder.iconView = ((ImageView) convertView.findViewById(R.id.order_detail_second_item_title_iv));
            holder.titleView = ((TextView) convertView.findViewById(R.id.order_detail_second_item_title_tv));
            holder.goodsContainer = ((LinearLayout) convertView.findViewById(R.id.order_detail_second_item_linear));
            holder.totalPriceView = ((TextView) convertView.findViewById(R.id.order_detail_second_item_all_price_tv));
            holder.preferencePriceView = ((TextView) convertView.findViewById(R.id.order_detail_second_item_activity_preference_price_tv));
            convertView.setTag(holder);
        } else {
            holder = (ShopGoodsViewHolder) convertView.getTag();
        }

        SpecialDetail specialDetail = getGoodsAt(position);
        List<CartGoods> goodsList = specialDetail.getGoods();
        if (goodsList != null && goodsList.size() > 0) {
            holder.goodsContainer.setVisibility(View.VISIBLE);
            // Clearing first matters because the container may come from a recycled block; without
            // it the previous special's goods would stay above the new ones.
            holder.goodsContainer.removeAllViews();
            for (int i = 0; i < goodsList.size(); i++) {
                CartGoods goodsItem = goodsList.get(i);
                // Null goods entries are skipped, so the row count can be lower than the list
                // size.
                if (goodsItem != null) {
                    View goodsView = LayoutInflater.from(context).inflate(R.layout.lay_good_confrim_item, null);
                    ImageView goodsIcon = ((ImageView) goodsView.findViewById(R.id.goods_pic));
                    TextView goodsName = ((TextView) goodsView.findViewById(R.id.goods_name));
                    TextView goodsPrice = ((TextView) goodsView.findViewById(R.id.goods_price));
                    TextView goodsModel = ((TextView) goodsView.findViewById(R.id.goods_model));
                    TextView goodsNumbers = ((TextView) goodsView.findViewById(R.id.goods_numbers));

                    // The money icon of the goods row layout is hidden in this list.
                    goodsView.findViewById(R.id.money_icon).setVisibility(View.GONE);

                    imageLoader.displayImageWithPlaceholder(goodsItem.getGoodsPicUrl(), goodsIcon,
                            R.mipmap.image_default);
                    goodsName.setText("" + goodsItem.getGoodsTitle());
                    // A numeric price such as "12.5" is formatted through goods_price_values; a
                    // null or non-numeric price is logged and shown as raw text, with null shown
                    // as "null".
                    try {
                        goodsPrice.setText(context.getString(R.string.goods_price_values, Float.parseFloat(goodsItem.getSalesPrice())));
                    } catch (Exception e) {

                        e.printStackTrace();
                        goodsPrice.setText("" + goodsItem.getSalesPrice());
                    }

                    goodsModel.setText("" + goodsItem.getProperties());
                    // An amount of 3 shows as "×3".
                    goodsNumbers.setText("×" + goodsItem.getAmount());
                    // Each goods row reports its goods together with the id of the special that
                    // contains it.
                    goodsView.setOnClickListener(new GoodsItemClickListener(this, goodsItem, specialDetail));
                    holder.goodsContainer.addView(goodsView);
                }
            }
        } else{
            holder.goodsContainer.setVisibility(View.GONE);
            holder.goodsContainer.removeAllViews() ;
        }

        // Special id "0" hides the icon and disables the header; any other id, including null,
        // enables the header and attaches a click listener for this special.
        if ("0".equals(specialDetail.getSpecialId())) {
            holder.iconView.setVisibility(View.GONE);
            holder.itemLayout.setFocusable(false);
            holder.itemLayout.setEnabled(false);
        }else{
            holder.iconView.setVisibility(View.VISIBLE);
            holder.itemLayout.setFocusable(true);
            holder.itemLayout.setEnabled(true);
            holder.itemLayout.setOnClickListener(new ShopActivityClickListener(this, specialDetail));
        }

        holder.titleView.setText(specialDetail.getSpecialName());
        // The goods total is formatted through goods_price_values and prefixed with a label.
        holder.totalPriceView.setText("商品金额："
                + context.getString(R.string.goods_price_values, specialDetail.getGoodsPrice()));

        // 如果没有优惠活动信息就不应该显示优惠活动
        if(specialDetail.getActivityPreStr() == null || "".equals(specialDetail.getActivityPreStr())){
            holder.preferencePriceView.setVisibility(View.GONE);
        }else{
            // The note gets a label prefix and is made visible again in case a recycled block had
            // hidden it.
            holder.preferencePriceView.setText("活动:" + specialDetail.getActivityPreStr());
            holder.preferencePriceView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setGoodsListener(OrderItemListener goodsListener) {
        this.goodsListener = goodsListener;
    }

    private static class ShopGoodsViewHolder {
        private RelativeLayout itemLayout;
        private ImageView iconView;
        private TextView titleView, totalPriceView, unusedView, preferencePriceView;
        private LinearLayout goodsContainer;

    }
}
