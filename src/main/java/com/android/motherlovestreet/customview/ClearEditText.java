package com.android.motherlovestreet.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有输入内容且获得焦点时右侧显示清除图标，点击图标清空输入
 */
public class ClearEditText extends EditText {

	// 清除图标
	private Drawable clearDrawable = null;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
		// The watcher refreshes the clear icon on every text change.
		addTextChangedListener(new ClearIconWatcher(this));
	}

	/** 输入的内容 */
	public String getEditText() {
		return getText().toString();
	}

	/** 设置输入内容 */
	public void setEditText(String text) {
		setText(text);
		// Moves the cursor to the end; null text skips this.
		if (text != null) {
			setSelection(text.length());
		}
	}

	/** 提示文字 */
	public void setTextHint(String hint) {
		setHint(hint);
	}

	/** 输入框背景 */
	public void setEditTextBackGround(int resId) {
		setBackgroundResource(resId);
	}

	/** 清除按钮图片 */
	public void setClearImageDrawableId(int resId) {
		// Shows at once if the field already has focus and text.
		clearDrawable = getResources().getDrawable(resId);
		updateClearIcon();
	}

	/** 输入框内边距（像素） */
	public void setEditTextPadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	/** 输入框内边距（像素） */
	public void setInnerPadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	/** 输入框内边距（dp） */
	public void setPaddingDp(int left, int top, int right, int bottom) {
		setPadding(dp(left), dp(top), dp(right), dp(bottom));
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击右侧清除图标时清空输入
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			// The hit strip lies between the plain right padding and the total right padding that
			// includes the icon. Consuming the up event stops the base class from handling it, and
			// setText makes the watcher hide the icon.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	// 有内容且获得焦点时显示清除图标
	void updateClearIcon() {
		Drawable right = null;
		// Icon only when a drawable is set, the field has focus and is not empty.
		if (clearDrawable != null && hasFocus() && length() > 0) {
			right = clearDrawable;
		}
		Drawable[] drawables = getCompoundDrawables();
		// The other compound drawables are kept; only the right one is replaced.
		setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], right, drawables[3]);
	}

	private int dp(int value) {
		// E.g. 10 dp at density 2.0 gives 20 px; fractions are truncated.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
