/*
 * Binds a list of order goods for reviewing, each a string map giving a name, image URL and a
 * remark flag. Each row shows the name and picture, plus a status view reading "to remark" or
 * "view remark" by the flag; that view carries the row position in its tag and forwards clicks
 * through RemarkClickListener to the listener set with setListener.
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
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class RemarkGoodsAdapter extends BaseAdapter {

    /**
     * Each map is read with the keys "Name", "ImageUrl" and "isRemark"; a missing key gives null.
     */
    private ArrayList<HashMap<String, String>> items = null;
    private Context context;
    private ImageHelper imageLoader;

    public RemarkGoodsAdapter(Context context, ArrayList<HashMap<String, String>> hashMaps) {
        this.context = context;
        this.items = hashMaps;

        imageLoader = new ImageHelper(context);

    }

    public ArrayList<HashMap<String, String>> getItems() {
        return items;
    }

    public int getCount() {
        // No null check, so the list passed to the constructor must be non-null.
        return items.size();

    }

    public Object getItem(int position) {
        return items.get(position);

    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_remark, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.goods_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.goods_pic);
            holder.remarkStatusView = (TextView) convertView.findViewById(R.id.is_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> item = items.get(position);
        holder.nameView.setText(item.get("Name"));
        imageLoader.displayImage(item.get("ImageUrl"), holder.imageView);
        // "0" marks goods not yet remarked; any other value, null included, shows the view-remark
        // label.
        if ("0".equals(item.get("isRemark"))) {
            holder.remarkStatusView.setText(context.getString(R.string.to_remark));

        } else {
            holder.remarkStatusView.setText(context.getString(R.string.chakan_remark));

        }
        // Tag and listener are reset on every bind so a recycled view reports its current
        // position.
        holder.remarkStatusView.setTag(position);
        holder.remarkStatusView.setOnClickListener(new RemarkClickListener(this));
        return convertView;
    }

    // 定义List列表中每一行的各控件
    class ViewHolder {
        public TextView nameView = null;
        public ImageView imageView = null;
        public TextView remarkStatusView = null;
    }


    // 定义一个接口来达到回调方法作为监听点击事件
    OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row position of the clicked status view.
     */
    public static interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
