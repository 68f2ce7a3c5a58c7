/* Stand-in for Handmark's Android-PullToRefresh PullToRefreshAdapterViewBase (not served): the pull-to-refresh
   wrapper of a list or grid, passing adapter, item clicks and the empty view to it, and telling when its
   last item comes into sight. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	OnLastItemVisibleListener onLastItemVisibleListener;
	/** 上次通知时最后一项是否可见，避免重复通知 */
	boolean lastItemVisible = false;

	public PullToRefreshAdapterViewBase(Context context) {
		this(context, null);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This takes the list's only scroll listener, while Handmark's forwards to one set with
		// setOnScrollListener.
		refreshableView.setOnScrollListener(new LastItemScrollListener(this));
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	/** 空视图放在列表之上，列表没有内容时显示 */
	public final void setEmptyView(View emptyView) {
		View old = refreshableView.getEmptyView();
		if (old != null && old != emptyView && old.getParent() == refreshableViewWrapper) {
			refreshableViewWrapper.removeView(old);
		}
		if (emptyView != null) {
			ViewParent parent = emptyView.getParent();
			if (parent != refreshableViewWrapper) {
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(emptyView);
				}
				refreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		refreshableView.setEmptyView(emptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (refreshableView.getCount() == 0 || refreshableView.getChildCount() == 0) {
			return true;
		}
		return refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		int count = refreshableView.getCount();
		if (count == 0 || refreshableView.getChildCount() == 0) {
			return true;
		}
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		return refreshableView.getLastVisiblePosition() == count - 1
				&& last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}
}

/** 滚到最后一项露出时通知 OnLastItemVisibleListener */
class LastItemScrollListener implements AbsListView.OnScrollListener {
	final PullToRefreshAdapterViewBase<?> owner;

	LastItemScrollListener(PullToRefreshAdapterViewBase<?> o) {
		owner = o;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean visible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// This fires while scrolling, while Handmark's fires when scrolling stops with the last
		// item in view.
		if (visible && !owner.lastItemVisible && owner.onLastItemVisibleListener != null) {
			owner.onLastItemVisibleListener.onLastItemVisible();
		}
		owner.lastItemVisible = visible;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
