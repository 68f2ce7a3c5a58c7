package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 搜索：关键字打开搜索模式的商品列表并记入搜索历史（不重复），历史可清空，空关键字提示 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void point() throws Exception {
		Backend.point(app);
	}

	/** 打开搜索页，输入关键字并点搜索，返回打开的页面 */
	private Intent search(String keyword) {
		// Each call builds a fresh page, so history shown later must come from storage, not from
		// one page's memory.
		SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) page.findViewById(R.id.search_edit)).setText(keyword);
		page.findViewById(R.id.search_action).performClick();
		// Null when the page refused to search; the empty-keyword test relies on that.
		return shadowOf(page).getNextStartedActivity();
	}

	private static int history(SearchActivity page) {
		return ((ListView) page.findViewById(R.id.history_list)).getAdapter().getCount();
	}

	@Test
	public void keywordOpensSearchListAndJoinsHistoryOnce() throws Exception {
		Intent opened = search("米粉");
		assertEquals(GoodsListActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("isSearchIn", false));
		assertEquals("米粉", opened.getStringExtra("keyWords"));
		search("奶粉");
		// Searching 米粉 again must not add a second entry: three searches leave two, with the
		// latest first.
		search("米粉");

		SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView history = (ListView) page.findViewById(R.id.history_list);
		assertEquals(2, history(page));
		assertEquals("米粉", ((java.util.Map<?, ?>) history.getAdapter().getItem(0)).get("keyword"));
		page.findViewById(R.id.clear_history).performClick();
		assertEquals(0, history(page));
		assertEquals(View.VISIBLE, page.findViewById(R.id.hot_search_ll).getVisibility());
		// A new page after clearing still shows none, so clearing reaches the stored history too.
		assertEquals(0, history(Robolectric.buildActivity(SearchActivity.class).setup().get()));

		GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, opened).setup().get();
		GridView grid = list.goodsList.getRefreshableView();
		// Goods arrive asynchronously, so poll until the grid holds 10 instead of asserting at
		// once.
		Backend.await(() -> grid.getAdapter().getCount() == 10);
	}

	@Test
	public void emptyOrBlankKeywordOrNoResultIsSaid() throws Exception {
		assertEquals(null, search(""));
		assertEquals(app.getString(R.string.please_input_search_key), ShadowToast.getTextOfLatestToast());
		// Whitespace-only input is refused like empty input, but with a different toast text.
		assertEquals(null, search("   "));
		assertEquals("请输入商品相关内容", ShadowToast.getTextOfLatestToast());

		GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, search("钢琴")).setup().get();
		GridView grid = list.goodsList.getRefreshableView();
		Backend.await(() -> grid.getEmptyView() != null);
		assertEquals(app.getString(R.string.no_result_goods), ((TextView) grid.getEmptyView().findViewById(R.id.error_text)).getText());
	}
}
