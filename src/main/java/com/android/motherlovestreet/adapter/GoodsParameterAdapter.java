/*
 * Shows goods parameters as name/value rows with alternating background colours. The list is given
 * once in the constructor, and each getView fills a recycled or newly inflated row from it,
 * showing "无" (none) for a missing value.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.GoodsParameter;

import java.util.ArrayList;

public class GoodsParameterAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<GoodsParameter> parameters;

    public Object getItem(int position) {
        return getParameterAt(position);
    }

    public GoodsParameterAdapter(Context context, ArrayList<GoodsParameter> parameters) {
        this.inflater = LayoutInflater.from(context);
        this.parameters = parameters;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return parameters == null ? 0 : parameters.size();
    }

    public GoodsParameter getParameterAt(int position) {
        // Only a null list yields a new empty GoodsParameter; a null element or a bad index with a
        // non-null list is passed through or throws.
        return parameters == null ? new GoodsParameter() : parameters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return parameters == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lay_goods_parameter_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.attribute_value);
            // 将ViewHolder存入这个布局中
            convertView.setTag(viewHolder);

        } else {
            // 重用的convertView，取出里面的ViewHolder，少做findViewById()的工作
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads the list directly, not through getParameterAt, so a null element here throws when
        // its name is read.
        GoodsParameter param = parameters.get(position);
        // Concatenating with "" shows a null name as the text "null".
        viewHolder.nameView.setText(param.getName() + "");
        String value = param.getValue();
        // TextUtils.isEmpty covers both null and "", and both show "无".
        if (TextUtils.isEmpty(value)) {
            viewHolder.valueView.setText("无");

        } else {

            viewHolder.valueView.setText(value);
        }

        // alternate row background
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView valueView;
    }
}
