package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 专场商品列表：排序、倒计时、收藏（先登录）、分享，商品打开详情 */
@RunWith(RobolectricTestRunner.class)
public class OneCategoryGoodsList2Test {

	private final Application app = RuntimeEnvironment.getApplication();
	private OneCategoryGoodsList2 page;
	private GridView grid;

	private void open() throws Exception {
		// The Title extra is empty, so the title checked below comes from the server.
		page = Robolectric.buildActivity(OneCategoryGoodsList2.class, new Intent(app, OneCategoryGoodsList2.class)
				.putExtra("ActivityId", "503").putExtra("SortBy", "").putExtra("AttachGoodsId", "").putExtra("Title", ""))
				.setup().get();
		grid = page.goodsListView.getRefreshableView();
		// The first page holds 10 goods.
		await(10);
	}

	private void await(final int count) throws Exception {
		Backend.await(() -> grid.getAdapter().getCount() == count);
	}

	private String name(int i) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.goods_info)).getText().toString();
	}

	@Test
	public void saleListSortsCountsDownSharesAndOpensGoods() throws Exception {
		Backend.point(app);
		open();
		assertEquals("辅食专场", page.titleText.getText().toString());
		assertTrue(page.countDownTextView.getText().toString().startsWith(app.getString(R.string.overplus)));

		page.findViewById(R.id.price_rank).performClick();
		await(10);
		// A second click on price sorting changes the order, after which 11号 comes first.
		page.findViewById(R.id.price_rank).performClick();
		await(10);
		assertEquals("婴儿米粉 11号", name(0));
		page.findViewById(R.id.have_goods_rank).performClick();
		await(10);
		GoodsListActivityTest.pull(page.goodsListView, 300, 20);
		Backend.await(() -> !page.goodsListView.isRefreshing());
		assertEquals(10, grid.getAdapter().getCount()); // 5号没货

		page.rightSecondIcon.performClick();
		// Sharing opens a system chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(GoodsDetailActivityAgain.class.getName(), detail.getComponent().getClassName());
		assertEquals("503", detail.getStringExtra("ActivityId"));
		// The opened goods carry the sale's ActivityId along with the first item's id, 3011.
		assertEquals("3011", detail.getStringExtra("GoodsId"));
	}

	@Test
	public void collectingAsksToLoginFirstThenTogglesTheSale() throws Exception {
		Backend.point(app);
		open();
		// Without a session, collecting opens the login screen.
		page.rightThreeIcon.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// The page is not recreated, so the next click uses the new session.
		Backend.login(app); // 登录后回到这一页再点
		page.rightThreeIcon.performClick();
		Backend.await(() -> app.getString(R.string.collect_activity_success).equals(ShadowToast.getTextOfLatestToast()));
		// The page is reopened so the icon reflects the collected state stored on the server.
		open(); // 再次打开时后台记得已收藏
		assertEquals(R.mipmap.collection_pressed, shadowOf(page.rightThreeIcon.getDrawable()).getCreatedFromResId());
		page.rightThreeIcon.performClick();
		Backend.await(() -> app.getString(R.string.cancel_collect_activity_success).equals(ShadowToast.getTextOfLatestToast()));
	}
}
