package com.android.motherlovestreet.customview;

/**
 * 可设置滚动回调的滚动视图
 */
public interface ScrollCallbackHost {

	void setOnScrollChangedCallback(OnScrollChangedCallback callback);
}
