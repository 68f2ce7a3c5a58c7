/*
 * A LinearLayout used as the footer of a refresh view; both constructors only call the superclass,
 * so it inflates no layout and starts with no children.
 */
package com.android.motherlovestreet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// XRefreshView的Footer布局
public class XRefreshViewFooterView extends LinearLayout {
	private TextView hintTextView;
	private View footerView;
	private Context context;
	private boolean loadingFinished = false;

	public XRefreshViewFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XRefreshViewFooterView(Context context) {
		super(context);
	}
}
