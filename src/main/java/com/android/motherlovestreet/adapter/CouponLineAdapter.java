/*
 * Binds Coupon objects to rows inflated from ubcoupon_list_item_l, showing an amount, a threshold
 * condition, the coupon name and a validity range, with a divider view. getCoupon turns null
 * elements into empty Coupon objects, so getView binds without null checks. Child views are cached
 * in a CouponLineViewHolder tag. The list is set through setCoupons, which stores it without
 * notifying the list view.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.Coupon;

import java.util.List;

/**
 * 优惠券线性的显示列表适配器
 * 
 */
public class CouponLineAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null until setCoupons is called. getCount reports 0 meanwhile, so getView is not reached
     * with a null list.
     */
    private List<Coupon> coupons;

    public CouponLineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    /**
     * Substitutes a new Coupon for a null element. The list must be non-null and the position in
     * range.
     */
    public Coupon getCoupon(int position) {
        return coupons.get(position) == null ? new Coupon() : coupons
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponLineViewHolder holder;
        if (convertView == null) {
            holder = new CouponLineViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ubcoupon_list_item_l, null);
            holder.amountText = (TextView) convertView
                    .findViewById(R.id.coupon_amount_l);
            holder.conditionText = (TextView) convertView
                    .findViewById(R.id.coupon_condition_l);
            holder.saleBelongText = (TextView) convertView
                    .findViewById(R.id.coupon_sale_belong_l);
            holder.validDateText = (TextView) convertView
                    .findViewById(R.id.coupon_validdate_l);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (CouponLineViewHolder) convertView.getTag();
        }
        // The check runs on every bind, recycled rows included. At API level 11 and below the
        // divider keeps its default layer type.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // 分隔线使用软件层绘制
            holder.divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Coupon coupon = getCoupon(position);
        // The "" prefix makes setText receive a string, because a bare int would be read as a
        // resource id.
        holder.amountText.setText("" + coupon.getValue());

        holder.conditionText.setText(context.getString(R.string.full)
                + coupon.getRangeStart()
                + context.getString(R.string.yuan_use));
            holder.saleBelongText.setText(coupon.getCouponName());
            
            holder.validDateText.setText(coupon.getStartDate() + context.getString(R.string.until) + coupon.getEndDate());

        return convertView;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    /**
     * Does not notify the list view, so callers call notifyDataSetChanged themselves after
     * replacing the list.
     */
    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    private static class CouponLineViewHolder {
        private TextView amountText;

        private TextView conditionText;

        private TextView saleBelongText;

        private TextView validDateText;

        private View divider;
    }
}
