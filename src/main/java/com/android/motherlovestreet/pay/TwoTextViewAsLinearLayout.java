/*
 * Compound view that inflates a two-TextView layout into itself. The first text view shows the
 * label attribute from XML. The second takes tipColor, falling back to top_center_text_color when
 * unset, and is stored as this view's tag. setContentText writes through that tag.
 */
package com.android.motherlovestreet.pay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;

public class TwoTextViewAsLinearLayout extends LinearLayout {

	private TextView textView;

	public TwoTextViewAsLinearLayout(Context context) {
		this(context, null);
	}

	public TwoTextViewAsLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TwoTextViewAsLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TwoTextViewAsLinearLayout);

		String labelString = ta.getString(R.styleable.TwoTextViewAsLinearLayout_label);
		int tipColor = ta.getColor(R.styleable.TwoTextViewAsLinearLayout_tipColor,
				getResources().getColor(R.color.top_center_text_color));
		
		// The TypedArray is recycled right after both values are read, before the layout is
		// inflated.
		ta.recycle();

		LayoutInflater mInflater = LayoutInflater.from(context);
		// Passing this as root attaches the inflated children to this layout, so the lookups below
		// search this view's own children.
		View view = mInflater.inflate(R.layout.two_textview_as_linear_item,
				this);

		TextView label = (TextView) view
				.findViewById(R.id.two_textview_as_linear_tv1);
		label.setText(labelString);

		this.textView = (TextView) view
				.findViewById(R.id.two_textview_as_linear_tv2);
		this.textView.setTextColor(tipColor);

		// 附着到tag
		this.setTag(this.textView);
	}

	public void setContentText(String content) {
		// If the tag has been replaced by anything other than a TextView, the call does nothing.
		if (this.getTag() instanceof TextView) {
			((TextView) this.getTag()).setText(content);
		}
	}
}
