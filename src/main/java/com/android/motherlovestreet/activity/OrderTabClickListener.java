package com.android.motherlovestreet.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.motherlovestreet.R;

/**
 * 切换订单类型的tab：标出选中的tab并加载该类型的订单
 */
class OrderTabClickListener implements View.OnClickListener {
	final MyOrders activity;
	/**
	 * Indexed by order type, so tab tags must be 0 to 4.
	 */
	private static final int[] TAB_LINES = { R.id.translation_line0, R.id.translation_line1,
			R.id.translation_line2, R.id.translation_line3, R.id.translation_line4 };

	OrderTabClickListener(MyOrders activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int type = (Integer) v.getTag();
		// Tapping the selected tab does nothing and does not reload.
		if (type == activity.orderType) {
			return;
		}
		activity.orderType = type;
		// The old tab and line are reset before the fields point at the new ones.
		activity.selectedTab.setTextColor(Color.GRAY);
		activity.tabLine.setBackgroundColor(Color.TRANSPARENT);
		activity.selectedTab = (Button) v;
		activity.tabLine = (LinearLayout) activity.findViewById(TAB_LINES[type]);
		activity.selectedTab.setTextColor(Color.rgb(0xff, 0x64, 0x8c));
		activity.tabLine.setBackgroundColor(Color.rgb(0xff, 0x64, 0x8c));
		activity.loadOrders("" + type);
	}
}
