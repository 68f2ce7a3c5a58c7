/* Stand-in for the design library's TabLayout (not served): a row of tabs, one per page of a ViewPager,
   titled by the adapter's page titles; a tap turns to that page, and the tab of the page shown is selected. */
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the design library's TabLayout, which is a HorizontalScrollView, this stub is a plain
 * LinearLayout, so MODE_SCROLLABLE tabs never scroll.
 */
public class TabLayout extends LinearLayout {

	/** 标签按内容宽度排开 */
	public static final int MODE_SCROLLABLE = 0;
	/** 标签平分宽度 */
	public static final int MODE_FIXED = 1;

	private int mode = MODE_FIXED;
	ViewPager viewPager;

	public TabLayout(Context context) {
		this(context, null);
	}

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setupWithViewPager(ViewPager pager) {
		viewPager = pager;
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter != null ? adapter.getCount() : 0;
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new TabClickListener(this, i));
			addView(tab, tabParams());
		}
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		selectTab(pager.getCurrentItem());
	}

	public void setTabMode(int mode) {
		this.mode = mode;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setLayoutParams(tabParams());
		}
	}

	private LinearLayout.LayoutParams tabParams() {
		if (mode == MODE_FIXED) {
			return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		}
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}
}

/** 点标签翻到对应页 */
class TabClickListener implements View.OnClickListener {
	final TabLayout owner;
	final int position;

	TabClickListener(TabLayout o, int position) {
		owner = o;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.viewPager.setCurrentItem(position);
		owner.selectTab(position);
	}
}

/** 翻页时选中对应标签 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final TabLayout owner;

	TabPageChangeListener(TabLayout o) {
		owner = o;
	}

	@Override
	public void onPageSelected(int position) {
		owner.selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
