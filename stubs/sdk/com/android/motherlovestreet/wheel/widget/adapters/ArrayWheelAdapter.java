/* Stand-in for the android-wheel library's ArrayWheelAdapter (not served): the wheel's items from an array. */
package com.android.motherlovestreet.wheel.widget.adapters;

import android.content.Context;

/**
 * 代替 android-wheel 库的 ArrayWheelAdapter：以数组为滚轮的各项
 */
public class ArrayWheelAdapter<T> {

	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
		}
		return null;
	}
}
