/* Stand-in for recyclerview-v7's LinearLayoutManager (not served): stacks the RecyclerView's items in one column. */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	final Context context;

	public LinearLayoutManager(Context context) {
		this.context = context;
	}

	@Override
	int measureChildren(RecyclerView parent, int width) {
		int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			measureChild(child, spec);
			height += heightWithMargins(child);
		}
		return height;
	}

	@Override
	void layoutChildren(RecyclerView parent, int left, int top, int width) {
		int y = top;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			place(child, left, y);
			y += heightWithMargins(child);
		}
	}

	/** 第一个露出在可见区里的条目位置，没有条目时为 -1 */
	public int findFirstVisibleItemPosition() {
		if (attached == null) {
			return -1;
		}
		for (int i = 0; i < attached.getChildCount(); i++) {
			View child = attached.getChildAt(i);
			if (child.getBottom() > attached.getPaddingTop()) {
				return i;
			}
		}
		return -1;
	}
}
