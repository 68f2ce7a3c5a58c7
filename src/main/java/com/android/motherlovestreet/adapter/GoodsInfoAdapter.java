/*
 * Binds a list of shop groups on an order confirmation screen, one row per GoodsInfo with its
 * nested goods rows, subtotal, freight and a remark input. Remarks live in remarkMap, keyed by
 * goods id: setGoodsList seeds an empty entry per id, typing reaches onRemarkChanged through the
 * input's callback, and getView merges any saved OrderRemark list into entries that are still
 * missing or empty before showing them. Callers read the result back through getRemarkMap.
 * setRemarks should be called before the rows are drawn for saved remarks to appear.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.callback.RemarkCallback;
import com.android.motherlovestreet.customview.LimitNumberEditText;
import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.model.GoodsInfo;
import com.android.motherlovestreet.model.OrderRemark;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.PriceCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsInfoAdapter extends BaseAdapter implements RemarkCallback {

    private Context context;
    private List<GoodsInfo> goodsList;
    /**
     * Remark per goods id, the single source for what each remark input shows; recycled rows are
     * refilled from here on every bind.
     */
    private HashMap<String, String> remarkMap = new HashMap<String, String>();
    private ImageHelper imageLoader = null;

    /**
     * Format string from resources, applied with String.format to the float subtotal.
     */
    private String priceFormat;

    public Object getItem(int position) {
        return getGoodsAt(position);
    }

    public GoodsInfoAdapter(Context context) {
        this.context = context;
        priceCalculator = new PriceCalculator();
        this.priceFormat = context.getResources().getString(R.string.goods_price_values);
        imageLoader = new ImageHelper(context);

    }

    @Override
    public int getCount() {
        // Returns 0 while no list has been set, so the list view shows nothing instead of failing.
        return goodsList == null ? 0 : goodsList.size();
    }

    public GoodsInfo getGoodsAt(int position) {
        // A null element yields a new empty GoodsInfo instead of null; goodsList must be non-null
        // and the index in range, or get throws.
        return goodsList.get(position) == null ? new GoodsInfo() : goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View holder pattern: child views are looked up once per inflated row and reused through
        // the tag when the row is recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lay_goods_info_item, null);
            holder.shopName = (TextView) convertView.findViewById(R.id.goods_info_shop_name);
            holder.itemsLayout = (LinearLayout) convertView.findViewById(R.id.goods_info_item_all_linear);
            holder.remarkInput = (LimitNumberEditText) convertView.findViewById(R.id.goods_info_item_remark);
            holder.subtotalView = (TextView) convertView.findViewById(R.id.goods_info_item_subtotal);
            holder.freightView = (TextView) convertView.findViewById(R.id.goods_info_item_freight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /** get goods info of the view that need displayed */
        GoodsInfo goods = getGoodsAt(position);
        // An id of "0" shows the shop name alone; any other id shows the name with its ship-from
        // place in the sentence "由 … 从 … 发货".
        if (goods.getId().equals("0")) {
            holder.shopName.setText(goods.getShopName());
        } else {
            holder.shopName.setText("由" + goods.getShopName() + "从 " + goods.getShipFrom() + " 发货");

        }
        // Ties the input to this row's goods id, so edits made in a recycled row are stored under
        // the id of the entry now shown.
        holder.remarkInput.setRemarkCallback(goods.getId(), this);
        Log.i("dev1", "------>getView()");
        // restore remarks that were saved earlier for this goods entry
        if (remarks != null) {
            Log.i("dev1", "------>" + remarks.size());
            for (int j = 0; j < remarks.size(); j++) {
                try {
                    if (remarks.get(j).getSupplyId().equals(goods.getId())) {
                        if (remarkMap.containsKey(remarks.get(j).getSupplyId())) {
                            if ("".equals(remarkMap.get(remarks.get(j).getSupplyId()))) {
                                remarkMap.remove(remarks.get(j).getSupplyId());
                                remarkMap.put(remarks.get(j).getSupplyId(), remarks.get(j).getRemark());
                            }
                        } else {
                            remarkMap.put(remarks.get(j).getSupplyId(), remarks.get(j).getRemark());

                        }

                    }
                } catch (Exception e) {
                    // A failure on one saved remark, such as a null supply id, is printed and the
                    // loop moves on to the next.
                    e.printStackTrace();
                }

            }
        }
        // Setting the text in both branches is needed because a recycled input would otherwise
        // keep the previous row's remark.
        if (remarkMap.containsKey(goods.getId())) {
            holder.remarkInput.setText(remarkMap.get(goods.getId()));
        } else {
            holder.remarkInput.setText("");
        }

        // The discount is rounded to the nearest whole number, so 0.4 shows the plain subtotal
        // while 0.5 adds the discount to the label.
        if (Math.round(goods.getDiscount()) == 0) {
            holder.subtotalView.setText("小计:" + String.format(priceFormat, goods.getSubtotal()));
        } else {
            holder.subtotalView.setText("小计（活动优惠-" + goods.getDiscount() + "）:" + String.format(priceFormat, goods.getSubtotal()));
        }
        // Freight and its note are joined with no separator.
        holder.freightView.setText("运费：￥" + goods.getFreight() + goods.getFreightNote());
        /** to add goods view */
        if (goods.getGoodsList() != null) {
            addSubItems(holder.itemsLayout, goods.getGoodsList());
        } else {
            holder.itemsLayout.removeAllViews();
        }
        return convertView;
    }

    /**
     * Clears the container, then inflates one row per non-null CartGoods, skipping null entries;
     * rows are created anew on every call rather than reused.
     */
    private void addSubItems(LinearLayout container, List<CartGoods> items) {
        container.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            CartGoods item = items.get(i);
            if (item != null) {
                View goodsView = LayoutInflater.from(context).inflate(R.layout.lay_goods_info_item_item, null);
                ImageView pic = (ImageView) goodsView.findViewById(R.id.goods_info_item_item_image);
                TextView price = (TextView) goodsView.findViewById(R.id.goods_info_item_item_price);
                TextView number = (TextView) goodsView.findViewById(R.id.goods_info_item_item_count);
                TextView name = (TextView) goodsView.findViewById(R.id.goods_info_item_item_title);
                TextView attr = (TextView) goodsView.findViewById(R.id.goods_info_item_item_packing);
                price.setText("￥" + item.getSalesPrice());
                number.setText("×" + item.getAmount());
                // Concatenating with "" turns the value into a string, so a null title or property
                // list appears as the text "null".
                name.setText(item.getGoodsTitle() + "");
                attr.setText(item.getProperties() + "");
                imageLoader.displayImage(item.getGoodsPicUrl(), pic);
                container.addView(goodsView);
            }
        }
    }

    private PriceCalculator priceCalculator;

    /**
     * Sums sale price times amount over the goods, adds freight and subtracts the discount, using
     * PriceCalculator for the last two steps. Example: prices "10.5" ×2 and "3" ×1 give 24;
     * freight 5 makes 29; discount 4 gives 25. An empty or null goods list returns 0 without
     * adding freight, and a price that fails to parse is left out of the sum.
     */
    private float calculatePreferentialPrice(GoodsInfo goods) {
        float totalPrice = 0.0f;
        // Created in the constructor as well; this check covers a null calculator here.
        if (priceCalculator == null) {
            priceCalculator = new PriceCalculator();
        }
        List<CartGoods> goodsList = goods.getGoodsList();
        if (goodsList == null || goodsList.size() == 0) {
            return totalPrice;
        }
        float discountTotal = goods.getDiscount();
        float oldPostFee = goods.getFreight();
        float basePrice = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            CartGoods item = goodsList.get(i);
            try {
                float price = Float.parseFloat(item.getSalesPrice());
                basePrice += price * item.getAmount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Despite the name, this holds goods total plus freight, before the discount is taken off.
        float newPostFee = priceCalculator.add(basePrice, oldPostFee);
        totalPrice = priceCalculator.subtract(newPostFee, discountTotal);
        return totalPrice;
    }

    /**
     * Stores the remark entered for a goods entry; empty remarks are ignored.
     *
     * @param goodsNumber id of the goods entry
     * @param remark      entered remark
     */
    @Override
    public void onRemarkChanged(String goodsNumber, String remark) {
        Log.i("dev1", "---1--->" + goodsNumber + "====>" + remark);
        // Null or empty input is ignored, so clearing an input never removes a remark already
        // stored for that id; a stored remark is trimmed before being kept.
        if (remark != null && !remark.equals("")) {
            if (remarkMap.containsKey(goodsNumber)) {
                Log.i("dev1", "---2--->");
                remarkMap.remove(goodsNumber);
                remarkMap.put(goodsNumber, remark.trim());
            } else {
                Log.i("dev1", "---3--->");
                remarkMap.put(goodsNumber, remark.trim());
            }
        }
    }

    /**
     * Returns the live map, not a copy; changes made by the caller affect what rows show.
     */
    public HashMap<String, String> getRemarkMap() {
        return remarkMap;
    }

    /**
     * Seeds an empty remark for each goods id, overwriting any remark already stored under that
     * id. Does not notify the list view; the caller must refresh it.
     */
    public void setGoodsList(List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
        if (goodsList != null) {
            for (int i = 0; i < goodsList.size(); i++) {
                this.remarkMap.put(goodsList.get(i).getId(), "");
            }
        }
    }

    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    private class ViewHolder {

        private TextView shopName;
        private LinearLayout itemsLayout;
        private LimitNumberEditText remarkInput;
        private TextView subtotalView;
        private TextView freightView;
    }

    /**
     * Saved remarks merged into remarkMap during getView; while null, no merging happens.
     */
    private ArrayList<OrderRemark> remarks;

    public ArrayList<OrderRemark> getRemarks() {
        return remarks;
    }

    public void setRemarks(ArrayList<OrderRemark> remarks) {
        this.remarks = remarks;
    }

}
