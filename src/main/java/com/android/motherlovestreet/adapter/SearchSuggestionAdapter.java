/*
 * Shows search suggestions as single-line rows, each the "keyword" value of a string map. The list
 * is set through setItems and read on each count and bind.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.motherlovestreet.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchSuggestionAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * Null until setItems is called; getCount and getItem throw if the list view asks before then.
     */
    private ArrayList<HashMap<String, String>> items = null;

    public SearchSuggestionAdapter(Context context) {

        // Obtains the inflater from the context's system service, which gives the same inflater as
        // LayoutInflater.from.
        inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public void setItems(ArrayList<HashMap<String, String>> items) {

        this.items = items;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int index) {

        return items.get(index);
    }

    @Override
    public long getItemId(int index) {

        // The index doubles as the id, so ids are not stable across list changes.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.search_suggestion, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.suggestion_title);
            // 将ViewHolder存入这个布局中
            convertView.setTag(viewHolder);

        } else {
            // 重用的convertView，取出里面的ViewHolder，少做findViewById()的工作
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A map without "keyword" gives null, which leaves the row blank.
        viewHolder.titleView.setText(items.get(position).get("keyword"));

        return convertView;
    }

    class ViewHolder {
        TextView titleView;
    }

}
