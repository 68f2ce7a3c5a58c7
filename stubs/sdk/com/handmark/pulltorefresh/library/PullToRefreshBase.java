/* Stand-in for Handmark's Android-PullToRefresh PullToRefreshBase (not served): a LinearLayout holding the
   real refreshable view. Pulling past its start (down at the top) or end (up at the bottom), as the Mode
   allows, or a call to setRefreshing(), starts a refresh and calls the listener; onRefreshComplete() ends it.
   No header/footer animation. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 允许的拉动方向 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** 拉过这个距离（dp）松手才刷新 */
	static final int PULL_DISTANCE_DP = 60;

	final T refreshableView;
	final FrameLayout refreshableViewWrapper;
	private Mode mode = Mode.PULL_FROM_START;
	/** 正在刷新的方向；没在刷新时为 null */
	private Mode refreshingMode = null;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private final int touchSlop;
	private float downY;
	/** 本次手势的拉动方向；没在拉时为 null */
	private Mode pulling = null;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** 生成被包的视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 被包的视图已到开头，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 被包的视图已到末尾，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final boolean isRefreshing() {
		return refreshingMode != null;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** 由代码开始一次（下拉方向的）刷新 */
	public final void setRefreshing() {
		if (!isRefreshing()) {
			startRefreshing(Mode.PULL_FROM_START);
		}
	}

	/** 刷新结束 */
	public final void onRefreshComplete() {
		refreshingMode = null;
	}

	private void startRefreshing(Mode from) {
		refreshingMode = from;
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (from == Mode.PULL_FROM_START) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Drags reach the wrapped view during a refresh, while Handmark's swallows them unless
		// scrolling while refreshing is enabled.
		if (isRefreshing()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = null;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
				pulling = Mode.PULL_FROM_START;
			} else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
				pulling = Mode.PULL_FROM_END;
			}
			return pulling != null;
		default:
			pulling = null;
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float distance = Math.abs(ev.getY() - downY);
			Mode from = pulling;
			pulling = null;
			// This needs a fixed 60dp of finger travel, while Handmark's needs twice its header's
			// height.
			if (distance >= PULL_DISTANCE_DP * getResources().getDisplayMetrics().density && !isRefreshing()) {
				startRefreshing(from);
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			pulling = null;
		}
		return true;
	}
}
