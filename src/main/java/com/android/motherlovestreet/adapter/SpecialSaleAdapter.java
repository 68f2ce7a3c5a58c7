/*
 * Fills rows of ContactInfo items from lay_special_sale_item, loading each item's image into a
 * square picture and showing two text fields. The picture's side is worked out on every bind from
 * the window's visible width, using the supplied CommonUtils for dp conversion. Images load
 * through an ImageHelper built on the application context. setItems replaces the list and triggers
 * a redraw, and a null list reads as empty.
 */
package com.android.motherlovestreet.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.ContactInfo;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购或者特卖会列表适配器
 */
public class SpecialSaleAdapter extends BaseAdapter {

    private List<ContactInfo> items = new ArrayList<>();

    private LayoutInflater inflater;

    private ImageHelper imageLoader = null;

    private CommonUtils densityUtil = null;

    private Activity activity;

    public SpecialSaleAdapter(List<ContactInfo> items, CommonUtils densityUtil,
                       Activity activity) {
        this.items = items;
        this.activity = activity;
        // The inflater and image loader are built from the application context; the activity
        // itself is used only to measure its window.
        inflater = LayoutInflater.from(activity.getApplicationContext());
        imageLoader = new ImageHelper(activity.getApplicationContext());
        this.densityUtil = densityUtil;
    }

    public void setItems(List<ContactInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialSaleViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lay_special_sale_item,
                    null);
            holder = new SpecialSaleViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.sp_sale_pic);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.sp_sale_name);
            holder.discountText = (TextView) convertView
                    .findViewById(R.id.sale_discount);
            convertView.setTag(holder);
        } else {
            holder = (SpecialSaleViewHolder) convertView.getTag();
        }
        // The side length is the visible display width minus dipToPx(30), halved with integer
        // division, minus dipToPx(20). With a 1080 px frame, dipToPx(30) = 90 and dipToPx(20) =
        // 60, that is (1080 - 90) / 2 - 60 = 435, giving a 435 by 435 picture.
        Rect outRect = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(outRect);
        int screenWidth = outRect.width();
        screenWidth = screenWidth - densityUtil.dipToPx(30);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 2 - densityUtil.dipToPx(20),
                screenWidth / 2 - densityUtil.dipToPx(20));
        holder.picture.setLayoutParams(params);
        ContactInfo item = items.get(position);

        if (item != null) {
            // getAddress supplies the image URL, getPhone the name text and getZipCode the
            // discount text, with image_default passed as the placeholder resource.
            String url = item.getAddress();
            imageLoader.displayImageWithPlaceholder(url, holder.picture, R.mipmap.image_default);
            holder.nameText.setText(item.getPhone());
            holder.discountText.setText(item.getZipCode());
        }
        return convertView;
    }

    static class SpecialSaleViewHolder {
        private ImageView picture;
        private TextView nameText;
        private TextView discountText;
    }

}
