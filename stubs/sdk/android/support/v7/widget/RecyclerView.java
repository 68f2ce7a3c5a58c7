/* Stand-in for recyclerview-v7's RecyclerView (not served): a small working version. It makes a view
   holder for every item of its adapter, lets its LayoutManager place them, and scrolls them vertically
   by touch. No recycling, animations or item decorations. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {

	private Adapter adapter;
	private LayoutManager layout;
	private final AdapterDataObserver observer = new RecyclerViewDataObserver(this);
	private final int touchSlop;
	/** 内容已向上滚过的距离 */
	int scrollOffset = 0;
	int contentHeight = 0;
	private float downY;
	private float lastY;

	public RecyclerView(Context context) {
		this(context, null);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterAdapterDataObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerAdapterDataObserver(observer);
		}
		scrollOffset = 0;
		rebuild();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setLayoutManager(LayoutManager layout) {
		this.layout = layout;
		if (layout != null) {
			// An old manager is not detached here, and one already in use is accepted, while
			// RecyclerView throws for that.
			layout.attached = this;
		}
		requestLayout();
	}

	public LayoutManager getLayoutManager() {
		return layout;
	}

	/** 按适配器重新生成全部条目 */
	@SuppressWarnings("unchecked")
	void rebuild() {
		removeAllViews();
		if (adapter != null) {
			int count = adapter.getItemCount();
			for (int i = 0; i < count; i++) {
				// Makes a holder for every item at once, unlike RecyclerView, which creates
				// holders only for items in view and recycles them.
				ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
				holder.position = i;
				adapter.onBindViewHolder(holder, i);
				addView(holder.itemView);
			}
		}
		requestLayout();
		invalidate();
	}

	int getMaxScroll() {
		return Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
		int inner = width - getPaddingLeft() - getPaddingRight();
		contentHeight = layout != null ? layout.measureChildren(this, inner) : 0;
		setMeasuredDimension(width,
				resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		scrollOffset = Math.max(0, Math.min(scrollOffset, getMaxScroll()));
		if (layout != null) {
			layout.layoutChildren(this, getPaddingLeft(), getPaddingTop() - scrollOffset,
					r - l - getPaddingLeft() - getPaddingRight());
		}
	}

	/** 竖直滚动 dy（正数向上滚），返回实际滚动的距离 */
	int scrollVerticallyBy(int dy) {
		int target = Math.max(0, Math.min(scrollOffset + dy, getMaxScroll()));
		int moved = target - scrollOffset;
		if (moved != 0) {
			scrollOffset = target;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetTopAndBottom(-moved);
			}
			invalidate();
		}
		return moved;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			return false;
		case MotionEvent.ACTION_MOVE:
			return Math.abs(ev.getY() - downY) > touchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Nothing flings on release, unlike RecyclerView.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollVerticallyBy((int) (lastY - ev.getY()));
			lastY = ev.getY();
			return true;
		default:
			return true;
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	/** 条目的视图 */
	public static abstract class ViewHolder {
		public final View itemView;
		int position = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	/** 数据变化的观察者 */
	public static abstract class AdapterDataObserver {
		public void onChanged() {
		}
	}

	/** 为每个条目生成并绑定 ViewHolder */
	public static abstract class Adapter<VH extends ViewHolder> {
		private final ArrayList<AdapterDataObserver> observers = new ArrayList<AdapterDataObserver>();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public void registerAdapterDataObserver(AdapterDataObserver observer) {
			// Duplicates and null are kept here, while RecyclerView throws on either.
			observers.add(observer);
		}

		public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
			// Removing an observer that was never registered is ignored here, while RecyclerView
			// throws.
			observers.remove(observer);
		}

		public final void notifyDataSetChanged() {
			for (AdapterDataObserver o : new ArrayList<AdapterDataObserver>(observers)) {
				o.onChanged();
			}
		}
	}

	/** 摆放条目 */
	public static abstract class LayoutManager {

		/** 按内容宽度量好每个条目，返回内容总高度 */
		abstract int measureChildren(RecyclerView parent, int width);

		/** 从 (left, top) 起按内容宽度摆放条目 */
		abstract void layoutChildren(RecyclerView parent, int left, int top, int width);

		RecyclerView attached;

		public View findViewByPosition(int position) {
			if (attached == null || position < 0 || position >= attached.getChildCount()) {
				return null;
			}
			return attached.getChildAt(position);
		}

		/** 量一个条目：宽按 widthSpec，高不限 */
		static void measureChild(View child, int widthSpec) {
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = getChildMeasureSpec(widthSpec, lp.leftMargin + lp.rightMargin, lp.width);
			int h = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					lp.topMargin + lp.bottomMargin, lp.height);
			child.measure(w, h);
		}

		/** 条目连同上下外边距的高度 */
		static int heightWithMargins(View child) {
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
		}

		/** 把条目放在 (left, top) 处（含外边距） */
		static void place(View child, int left, int top) {
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int l = left + lp.leftMargin;
			int t = top + lp.topMargin;
			child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
		}
	}
}

/** 适配器数据变了，重新生成条目 */
class RecyclerViewDataObserver extends RecyclerView.AdapterDataObserver {
	final RecyclerView owner;

	RecyclerViewDataObserver(RecyclerView o) {
		owner = o;
	}

	@Override
	public void onChanged() {
		owner.rebuild();
	}
}
