package com.android.motherlovestreet.carttag;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckedTextView;

/**
 * 单个属性标签：可选中，不可选时置灰
 */
public class TagView extends CheckedTextView {

	/** 选中时的颜色 */
	private static final int CHECKED_COLOR = Color.rgb(0xff, 0x64, 0x8c);
	/** 可选时的颜色 */
	private static final int NORMAL_COLOR = Color.rgb(0x33, 0x33, 0x33);
	/** 不可选时的颜色 */
	private static final int DISABLED_COLOR = Color.rgb(0xcc, 0xcc, 0xcc);

	public TagView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(24, 12, 24, 12);
		setTextSize(13);
		// Sets the initial color; the setChecked and setEnabled overrides keep it current
		// afterwards.
		refreshStyle();
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		refreshStyle();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		refreshStyle();
	}

	/**
	 * 按选中和可选状态设置文字颜色
	 */
	private void refreshStyle() {
		// Disabled wins over checked, so an out-of-stock tag stays gray even while checked.
		if (!isEnabled()) {
			setTextColor(DISABLED_COLOR);
		} else if (isChecked()) {
			setTextColor(CHECKED_COLOR);
		} else {
			setTextColor(NORMAL_COLOR);
		}
	}
}
