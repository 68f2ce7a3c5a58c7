package com.android.motherlovestreet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * 可手势滑动翻页的 ViewFlipper（引导页面）：
 * 向左滑动显示下一页，向右滑动显示上一页；翻页时回调页码，在最后一页继续向左滑动时回调
 */
public class GestureViewFlipper extends ViewFlipper {

	/** 翻页回调 */
	public interface OnFlipperChangedListener {
		void onPageChanged(int page);
	}

	/** 最后一页继续滑动回调 */
	public interface OnLastPageChangedListener {
		void onLastPageReached();
	}

	// 手势识别
	private GestureDetector gestureDetector = null;
	private OnFlipperChangedListener flipperChangedListener = null;
	private OnLastPageChangedListener lastPageChangedListener = null;

	public GestureViewFlipper(Context context) {
		this(context, null);
	}

	public GestureViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new FlipGestureListener(this));
	}

	public void setOnFlipperChangedListener(OnFlipperChangedListener listener) {
		this.flipperChangedListener = listener;
	}

	public void setOnLastPageChangedListener(OnLastPageChangedListener listener) {
		this.lastPageChangedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}

	// 向左滑动：下一页，最后一页时回调
	void flipToNext() {
		if (getDisplayedChild() < getChildCount() - 1) {
			showNext();
			if (flipperChangedListener != null) {
				flipperChangedListener.onPageChanged(getDisplayedChild());
			}
		} else if (lastPageChangedListener != null) {
			lastPageChangedListener.onLastPageReached();
		}
	}

	// 向右滑动：上一页
	void flipToPrevious() {
		if (getDisplayedChild() > 0) {
			showPrevious();
			if (flipperChangedListener != null) {
				flipperChangedListener.onPageChanged(getDisplayedChild());
			}
		}
	}
}
