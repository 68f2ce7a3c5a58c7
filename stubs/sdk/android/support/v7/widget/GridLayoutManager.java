/* Stand-in for recyclerview-v7's GridLayoutManager (not served): places the RecyclerView's items in rows of spanCount equal columns. */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

public class GridLayoutManager extends LinearLayoutManager {

	final int spanCount;

	public GridLayoutManager(Context context, int spanCount) {
		super(context);
		// A span count below 1 becomes 1 here; recyclerview's GridLayoutManager throws instead.
		this.spanCount = Math.max(1, spanCount);
	}

	@Override
	int measureChildren(RecyclerView parent, int width) {
		int spec = MeasureSpec.makeMeasureSpec(width / spanCount, MeasureSpec.EXACTLY);
		int height = 0;
		int rowHeight = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			measureChild(child, spec);
			rowHeight = Math.max(rowHeight, heightWithMargins(child));
			if (i % spanCount == spanCount - 1 || i == parent.getChildCount() - 1) {
				height += rowHeight;
				rowHeight = 0;
			}
		}
		return height;
	}

	@Override
	void layoutChildren(RecyclerView parent, int left, int top, int width) {
		int columnWidth = width / spanCount;
		int y = top;
		int rowHeight = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			place(child, left + (i % spanCount) * columnWidth, y);
			rowHeight = Math.max(rowHeight, heightWithMargins(child));
			if (i % spanCount == spanCount - 1) {
				y += rowHeight;
				rowHeight = 0;
			}
		}
	}
}
