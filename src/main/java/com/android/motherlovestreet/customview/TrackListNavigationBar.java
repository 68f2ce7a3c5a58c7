/*
 * A sort bar with popularity, discount and price tabs plus a checkbox, which reports a sort type
 * and the checkbox state to a TrackListNavigationListener. Popularity and discount send fixed
 * types 1 and 2. Repeated price taps alternate between 3 and 4, and the arrow icon changes to
 * match. selectTextView moves the selected highlight and also adjusts the price tap counter, so
 * the tap that returns to the price tab keeps its previous direction. Registering the listener
 * immediately reports type 1 as the default.
 */
package com.android.motherlovestreet.customview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.listener.TrackListNavigationListener;

public class TrackListNavigationBar extends LinearLayout implements View.OnClickListener {
	private TextView popularityTextView;
	private TextView discountTextView;
	private TextView priceTextView;
	/**
	 * Stays 0 until a tab is tapped, so a checkbox change before any tap reports type 0 even
	 * though registration reported 1.
	 */
	int sortType;// 排序类型：1-人气，2-折扣，3、4-价格
	private TextView selectedTextView;
	/**
	 * Its parity picks the price direction after each increment: even gives 3 with the up icon,
	 * and odd gives 4 with the down icon.
	 */
	private int priceClickCount = 0;// 点击价格的次数
	private CheckBox goodsCheckBox;
	TrackListNavigationListener onTrackListChangedListener;
	private Context context;

	public TrackListNavigationBar(Context context) {
		this(context, null);
	}

	public TrackListNavigationBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TrackListNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.track_list_navigation_bar, this);
		initViews();
	}

	private void initViews() {
		FrameLayout popularityFrameLayout = (FrameLayout) findViewById(R.id.track_list_navigation_popularity_fl);
		popularityFrameLayout.setOnClickListener(this);
		FrameLayout discountFrameLayout = (FrameLayout) findViewById(R.id.track_list_navigation_discount_fl);
		discountFrameLayout.setOnClickListener(this);
		FrameLayout priceFrameLayout = (FrameLayout) findViewById(R.id.track_list_navigation_price_fl);
		priceFrameLayout.setOnClickListener(this);

		popularityTextView = (TextView) findViewById(R.id.track_list_navigation_popularity_tv);
		discountTextView = (TextView) findViewById(R.id.track_list_navigation_discount_tv);
		priceTextView = (TextView) findViewById(R.id.track_list_navigation_price_tv);
		goodsCheckBox = (CheckBox) findViewById(R.id.track_list_navigation_goods_ck);

		goodsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (onTrackListChangedListener != null) {
					onTrackListChangedListener.onSortChanged(sortType, isChecked);
				}
			}
		});
		// Marks popularity as selected at start; oldView is still null, so nothing is deselected
		// and the price counter is untouched.
		selectTextView(selectedTextView, popularityTextView);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.track_list_navigation_popularity_fl:
			selectTextView(selectedTextView, popularityTextView);
			setDefaultPriceIcon();
			sortType = 1;
			if (onTrackListChangedListener != null) {
				onTrackListChangedListener.onSortChanged(sortType, goodsCheckBox.isChecked());
			}
			break;
		case R.id.track_list_navigation_discount_fl:
			selectTextView(selectedTextView, discountTextView);
			setDefaultPriceIcon();
			sortType = 2;
			if (onTrackListChangedListener != null) {
				onTrackListChangedListener.onSortChanged(sortType, goodsCheckBox.isChecked());
			}
			break;
		case R.id.track_list_navigation_price_fl:
			selectTextView(selectedTextView, priceTextView);
			togglePriceSort();
			break;
		}
	}

	/**
	 * 设置默认的价格的样式
	 */
	private void setDefaultPriceIcon() {
		// From API 21 the themed getDrawable overload is used; older versions fall back to the
		// untinted one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.mipmap.default_price, context.getTheme()), null);
		} else {
			priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.mipmap.default_price), null);
		}
	}

	/**
	 * 切换价格排序，两种排序交替
	 */
	private void togglePriceSort() {
		priceClickCount++;
		if (priceClickCount % 2 == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.mipmap.price_up, context.getTheme()), null);
			} else {
				priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.mipmap.price_up), null);
			}
			sortType = 3;
			if (onTrackListChangedListener != null) {
				onTrackListChangedListener.onSortChanged(sortType, goodsCheckBox.isChecked());
			}
		} else if (priceClickCount % 2 == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.mipmap.price_down, context.getTheme()), null);
			} else {
				priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.mipmap.price_down), null);
			}
			sortType = 4;
			if (onTrackListChangedListener != null) {
				onTrackListChangedListener.onSortChanged(sortType, goodsCheckBox.isChecked());
			}
		} else {
			setDefaultPriceIcon();
		}

	}

	private void selectTextView(TextView oldView, TextView newView) {
		if (oldView != null) {
			oldView.setSelected(false);
		}
		newView.setSelected(true);
		selectedTextView = newView;
		if (selectedTextView == priceTextView) {
			// Arriving at price from another tab decrements the counter so the coming increment
			// restores the old parity. Trace: count 0, first price tap gives -1 then 0, so up (3);
			// second tap gives 1, so down (4); popularity then price gives 0 then 1, so down
			// again.
			if (oldView != selectedTextView) {
				priceClickCount--;
			}
		}
	}

	public void setOnClickForTrackListBar(TrackListNavigationListener onTrackListChangedListener) {
		this.onTrackListChangedListener = onTrackListChangedListener;
		if (this.onTrackListChangedListener != null) {
			// Reports popularity (type 1) straight away so the listener can load its first list
			// without waiting for a tap.
			this.onTrackListChangedListener.onSortChanged(1, goodsCheckBox.isChecked());// 默认的进来的
		}
	}
}
