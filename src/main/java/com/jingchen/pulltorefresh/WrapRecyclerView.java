/*
 * RecyclerView that can wrap its adapter in a HeaderFooterAdapter carrying at most one header view
 * and one footer view. innerAdapter records what was last passed to super.setAdapter. Adding a
 * header or footer after setAdapter wraps the plain adapter once; later adds only change the
 * lists. getHeaderHeight measures the stored headers and adds up their heights.
 */
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class WrapRecyclerView extends RecyclerView {

    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();

    private Adapter innerAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        // Clearing the list first means each call replaces the header instead of adding another
        // one.
        headerViews.clear();
        headerViews.add(view);

        // Wraps only when an adapter exists and is not wrapped yet; if there is no adapter yet,
        // setAdapter does the wrapping later.
        if (innerAdapter != null && !(innerAdapter instanceof HeaderFooterAdapter)) {
            innerAdapter =new HeaderFooterAdapter(headerViews, footerViews, innerAdapter);
            super.setAdapter(innerAdapter);
            innerAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footerViews.clear();
        footerViews.add(view);

        if (innerAdapter != null && !(innerAdapter instanceof HeaderFooterAdapter)) {
            innerAdapter = new HeaderFooterAdapter(headerViews, footerViews, innerAdapter);
            super.setAdapter(innerAdapter);
            innerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter){
        // With no header and no footer the adapter is used directly. Both branches leave
        // innerAdapter as the adapter actually set.
        if(headerViews.isEmpty() && footerViews.isEmpty()){
            super.setAdapter(adapter);
        }else{
            adapter = new HeaderFooterAdapter(headerViews,footerViews,adapter);
            super.setAdapter(adapter);
        }
        innerAdapter = adapter;
    }

    public int getHeaderHeight(){
        if(!headerViews.isEmpty()){
            int h = 0;
            for(int i= 0;i<headerViews.size();i++){
                // measure(0,0) passes UNSPECIFIED specs, so each header reports its natural
                // height; for example, a single 120px header makes this return 120.
                headerViews.get(i).measure(0,0);
                h = h + headerViews.get(i).getMeasuredHeight();
            }
            return h;
        }else{
            return 0;
        }
    }
}
