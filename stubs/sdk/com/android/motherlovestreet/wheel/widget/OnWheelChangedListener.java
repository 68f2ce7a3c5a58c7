/* Stand-in for the android-wheel library's OnWheelChangedListener (not served): called when the wheel's item changes. */
package com.android.motherlovestreet.wheel.widget;

/**
 * 代替 android-wheel 库（kankan.wheel）的 OnWheelChangedListener：滚轮当前项改变时回调
 */
public interface OnWheelChangedListener {
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
