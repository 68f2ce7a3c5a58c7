/*
 * Builds the header of a refresh view by inflating a layout into a bottom-gravity LinearLayout,
 * and keeps references to its hint text and its frame-animated progress image. hide and show only
 * change this view's own visibility, and setRefreshTime ignores its argument.
 */
package com.android.motherlovestreet.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;

// XRefreshView的Header布局
public class XRefreshViewHeaderView extends LinearLayout {
	private RelativeLayout headerLayout;
	private RelativeLayout headerContainer;
	private TextView hintTextView;

	private ImageView progressBar;
	private AnimationDrawable animationDrawable;

	public XRefreshViewHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XRefreshViewHeaderView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// 头部布局放在一个RelativeLayout里
		headerContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.my_headerview, null);
		addView(headerContainer);
		setGravity(Gravity.BOTTOM);
		// The lookups work only after addView, because findViewById searches this view's attached
		// children.
		headerLayout = (RelativeLayout) findViewById(R.id.xrefreshview_header);
		hintTextView = (TextView) findViewById(R.id.xrefreshview_header_hint_textview);
		progressBar = (ImageView) findViewById(R.id.xrefreshview_header_progressbar);
		// The progress image's drawable must be an AnimationDrawable; any other drawable type
		// makes this cast throw during construction.
		animationDrawable = ((AnimationDrawable) progressBar.getDrawable());
	}

	/**
	 * 刷新时间，不做处理
	 * @param time
	 */
	public void setRefreshTime(long time){
	}
	/**
	 * 隐藏
	 */
	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * 显示
	 */
	public void show() {

		setVisibility(View.VISIBLE);
	}
}
