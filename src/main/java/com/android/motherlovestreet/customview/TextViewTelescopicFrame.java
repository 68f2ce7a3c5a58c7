/*
 * A collapsible description box that alternates between a one-line ellipsized text and an expanded
 * text of up to five lines when its header area is tapped, and swaps the toggle icon to match.
 * Because MEDIUM_SIZE and LARGE_SIZE are both 2, currentState only ever alternates between 1 and
 * 2: from 1 it is incremented to 2, and from 2 the first check resets it to 1. setText fills the
 * text or shows a placeholder and hides the toggle icon when there is nothing to expand.
 */
package com.android.motherlovestreet.customview;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;

public class TextViewTelescopicFrame extends LinearLayout {
	/**
	 * 展开状态
	 */
	private final static int SMALL_SIZE = 1;
	private final static int MEDIUM_SIZE = 2;
	private final static int LARGE_SIZE = 2;
	ImageView imageView;
	/**
	 * Starts at 1, so the first tap moves to the expanded five-line state; the initial look of the
	 * text comes from the layout.
	 */
	int currentState = SMALL_SIZE;
	TextView textView;

	public TextViewTelescopicFrame(Context c) {
		this(c, null);
	}

	public TextViewTelescopicFrame(Context context, AttributeSet atts) {
		this(context, atts, 0);
	}

	public TextViewTelescopicFrame(Context context, AttributeSet atts, int defStyleAttr) {
		super(context, atts, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.telecsopic_frame_textview, this);
		initViews();
	}

	private void initViews() {
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.telecsopic_frame_re);
		imageView = (ImageView) findViewById(R.id.telecsopic_frame_iv);
		textView = (TextView) findViewById(R.id.telecsopic_frame_tv);
		relativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentState >= LARGE_SIZE) {
					currentState = SMALL_SIZE;
				} else if (currentState == MEDIUM_SIZE) {
				} else {
					currentState++;
				}
				switch (currentState) {
				case SMALL_SIZE:
					textView.setEllipsize(TruncateAt.END);
					textView.setSingleLine(true);
					textView.setEllipsize(TruncateAt.END);
					imageView.setBackgroundResource(R.mipmap.click_big);
					break;
				case MEDIUM_SIZE:
					textView.setSingleLine(false);
					textView.setEllipsize(TruncateAt.END);
					textView.setMaxLines(5);
					imageView.setBackgroundResource(R.mipmap.click_small);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Does not reset currentState, so new text keeps whatever expanded or collapsed state the box
	 * was in.
	 */
	public void setText(String str) {
		if (textView != null) {
			if (str == null || "".equals(str)) {
				textView.setText("暂无专场简介");
				// INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
				// when text arrives.
				imageView.setVisibility(View.INVISIBLE);
			} else {
				textView.setText(str);
				imageView.setVisibility(View.VISIBLE);
			}

		}
	}
}
