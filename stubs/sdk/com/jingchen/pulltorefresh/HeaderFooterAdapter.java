/* Stand-in for jingchen pulltorefresh's HeaderFooterAdapter (not served): wraps a RecyclerView adapter and
   shows the given header views before its items and the footer views after them. */
package com.jingchen.pulltorefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	static final int TYPE_HEADER = Integer.MIN_VALUE;
	static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

	final ArrayList<View> headerViews;
	final ArrayList<View> footerViews;
	final RecyclerView.Adapter inner;

	public HeaderFooterAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter inner) {
		this.headerViews = headerViews;
		this.footerViews = footerViews;
		this.inner = inner;
		inner.registerAdapterDataObserver(new InnerDataObserver(this));
	}

	@Override
	public int getItemCount() {
		return headerViews.size() + inner.getItemCount() + footerViews.size();
	}

	@Override
	public int getItemViewType(int position) {
		int headers = headerViews.size();
		if (position < headers) {
			return TYPE_HEADER + position;
		}
		int items = inner.getItemCount();
		if (position < headers + items) {
			return inner.getItemViewType(position - headers);
		}
		return TYPE_FOOTER + position - headers - items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
			return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER));
		}
		if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
			return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER));
		}
		return inner.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int headers = headerViews.size();
		if (position >= headers && position < headers + inner.getItemCount()) {
			inner.onBindViewHolder(holder, position - headers);
		}
	}
}

/** 头部或尾部的固定视图 */
class FixedViewHolder extends RecyclerView.ViewHolder {
	FixedViewHolder(View itemView) {
		super(itemView);
	}
}

/** 被包的适配器数据变了，包装也跟着通知 */
class InnerDataObserver extends RecyclerView.AdapterDataObserver {
	final HeaderFooterAdapter owner;

	InnerDataObserver(HeaderFooterAdapter o) {
		owner = o;
	}

	@Override
	public void onChanged() {
		owner.notifyDataSetChanged();
	}
}
