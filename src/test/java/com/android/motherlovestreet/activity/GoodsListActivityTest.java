package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** 商品列表：按分类、排序、只看有货、分页，筛选品牌和价格 */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private GoodsListActivity page;
	private GridView grid;

	@Before
	public void openClassOne() throws Exception {
		Backend.point(app);
		open("1", "", 10);
	}

	/** 像首页的跳转那样打开某分类或某品牌的商品列表 */
	private void open(String classId, String brandId, int count) throws Exception {
		page = Robolectric.buildActivity(GoodsListActivity.class, new Intent(app, GoodsListActivity.class)
				.putExtra("parentClassId", classId).putExtra("BrandId", brandId).putExtra("keyWords", "")
				.putExtra("isSearchIn", false).putExtra("SortBy", "")).setup().get();
		grid = page.goodsList.getRefreshableView();
		await(count);
	}

	private void await(final int count) throws Exception {
		// The refresh must also be over. After a sort the count is already 10, so a wait on the
		// count alone would pass before the new order arrives.
		Backend.await(() -> grid.getAdapter().getCount() == count && !page.goodsList.isRefreshing());
	}

	private String name(int i) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.goods_info)).getText().toString();
	}

	/** 手指在列表上从 fromY 拉到 toY 松开（先滚到拉的那一头） */
	static void pull(View view, float fromY, float toY) {
		AbsListView list = (AbsListView) ((PullToRefreshBase<?>) view).getRefreshableView();
		// The list is first scrolled to the edge the drag starts from: the last row for an upward
		// drag, the first row for a downward one. Idling the looper applies that selection before
		// the touches are sent.
		list.setSelection(fromY > toY ? list.getCount() - 1 : 0);
		ShadowLooper.idleMainLooper();
		// All three events share one down time and are 10 ms apart. x stays at 50, so only the
		// vertical distance counts.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void pagesSortsAndShowsOnlyGoodsInStock() throws Exception {
		// An upward pull adds a second page, giving 10 + 3 = 13 goods in class 1. A downward pull
		// reloads the first page, back to 10.
		pull(page.goodsList, 300, 20);
		await(13);
		pull(page.goodsList, 20, 300);
		await(10);

		// A second tap on the price sort must change which item comes first.
		page.findViewById(R.id.price_rank).performClick();
		await(10);
		assertEquals("婴儿米粉 1号", name(0));
		page.findViewById(R.id.price_rank).performClick();
		await(10);
		assertEquals("婴儿配方奶粉 900g", name(0));
		page.findViewById(R.id.sales_volume_rank).performClick();
		await(10);
		assertEquals("超薄纸尿裤 L 码", name(0));

		// With only-in-stock turned on, two pages give 11 goods, and neither of the two names
		// checked below may appear among them.
		page.findViewById(R.id.have_goods_rank).performClick();
		await(10);
		pull(page.goodsList, 300, 20);
		await(11);
		for (int i = 0; i < 11; i++) {
			assertEquals(false, name(i).equals("超薄纸尿裤 L 码") || name(i).equals("婴儿米粉 5号"));
		}
	}

	@Test
	public void brandListAndFilterByBrandAndPrice() throws Exception {
		page.findViewById(R.id.filter_action).performClick();
		// The filter screen is opened for a result, so the test builds FilterActivity from that
		// same intent and feeds its result back by hand.
		Intent toFilter = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals("1", toFilter.getStringExtra("classId"));
		FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, toFilter).setup().get();
		// Three filter rows are expected, and rows 0 and 2 are used below.
		Backend.await(() -> filter.filterList.getAdapter().getCount() == 3);

		choose(filter, 0, "美素");
		choose(filter, 2, "100-199");
		filter.rightTextButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

		// Passing the original request intent lets the page match the result to the request it
		// made.
		shadowOf(page).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
		await(1);
		assertEquals("婴儿配方奶粉 900g", name(0));

		// This opens by brand with an empty class id. open() replaces both page and grid.
		open("", "2", 1); // 按品牌
		assertEquals("超薄纸尿裤 L 码", name(0));
	}

	/** 点开第 row 个筛选项，在弹框里选 option */
	private static void choose(FilterActivity filter, int row, String option) {
		// The dialog for a row is found by the row number as its tag. Idling the looper lets the
		// fragment be added before the lookup.
		filter.filterList.performItemClick(null, row, row);
		ShadowLooper.idleMainLooper();
		DialogFragment dialog = (DialogFragment) filter.getSupportFragmentManager().findFragmentByTag("" + row);
		ListView options = (ListView) dialog.getView().findViewById(R.id.list);
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			View item = options.getAdapter().getView(i, null, options);
			if (option.equals(((TextView) item.findViewById(R.id.sub_filter_item)).getText().toString())) {
				// If no label matches, nothing is clicked and the assert below fails.
				options.performItemClick(item, i, i);
			}
		}
		ShadowLooper.idleMainLooper();
		View shown = filter.filterList.getAdapter().getView(row, null, filter.filterList);
		assertEquals(option, ((TextView) shown.findViewById(R.id.filter_item_action)).getText().toString());
	}
}
