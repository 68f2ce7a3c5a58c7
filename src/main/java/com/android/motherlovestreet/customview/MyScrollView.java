package com.android.motherlovestreet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 订单列表中多个商品图片的横向滚动栏
 */
public class MyScrollView extends HorizontalScrollView {

	public MyScrollView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}
}
