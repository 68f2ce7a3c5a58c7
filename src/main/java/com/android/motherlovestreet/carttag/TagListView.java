package com.android.motherlovestreet.carttag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一组属性标签：自动换行排列，组内单选
 */
public class TagListView extends ViewGroup {

	/** 标签之间的间距 */
	private static final int SPACING = 16;

	/** 当前选中的标签ID，未选中时为空 */
	private String currentId = "";

	/** 选中状态改变的回调 */
	private TagCheckedCallback callback;

	public TagListView(Context context) {
		super(context);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置标签数据，每个数据生成一个标签
	 */
	public void setTags(List<TagData> tags) {
		// Old tags and the previous selection are dropped, so a new tag set always starts with
		// nothing checked.
		removeAllViews();
		currentId = "";
		for (TagData data : tags) {
			TagView tagView = new TagView(getContext());
			tagView.setText(data.getText());
			tagView.setOnClickListener(new TagClickListener(this));
			addView(tagView);
			// updateTag stores the TagData that onTagClicked reads back with getTag, so every
			// child must go through it.
			updateTag(tagView, data);
		}
	}

	/**
	 * 按数据刷新标签：状态为-1时不可选
	 */
	public void updateTag(TagView tagView, TagData data) {
		tagView.setTag(data);
		tagView.setEnabled(data.getState() != -1);
	}

	/**
	 * 当前选中的标签ID
	 */
	public String getCurrentId() {
		return currentId;
	}

	public void setOnTagCheckedChangedListener(TagCheckedCallback callback) {
		this.callback = callback;
	}

	/**
	 * 点击标签：选中它并取消组内其它标签，再次点击则取消选中
	 */
	final void onTagClicked(TagView tagView) {
		TagData data = (TagData) tagView.getTag();
		// Read before all children are cleared below; reading it afterwards would always see
		// unchecked and could never deselect.
		boolean checked = !tagView.isChecked();
		for (int i = 0; i < getChildCount(); i++) {
			((TagView) getChildAt(i)).setChecked(false);
		}
		tagView.setChecked(checked);
		// Empty string, never null, means nothing is selected.
		currentId = checked ? data.getId() : "";
		if (callback != null) {
			// Fires on both check and uncheck; the listener tells them apart with isChecked or
			// getCurrentId.
			callback.onTagChecked(tagView, data);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit every tag stays on one line.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Tags are measured at natural size and never squeezed, so a tag wider than the line
			// still gets a line of its own.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth();
			// x > 0 keeps the first tag of a line there even when it is too wide, so a line is
			// never left empty.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + SPACING;
				lineHeight = 0;
			}
			x += w + SPACING;
			// Drops the spacing added after the last tag. E.g. tags 100 and 60 wide: x =
			// 100+16+60+16 = 192, used width 176.
			usedWidth = Math.max(usedWidth, x - SPACING);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Must wrap by the same rule as onMeasure, or the lines would not fit the measured height.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + SPACING;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + SPACING;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	/**
	 * 标签选中状态改变的回调
	 */
	public interface TagCheckedCallback {
		void onTagChecked(TagView view, TagData data);
	}
}
