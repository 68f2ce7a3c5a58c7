package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyExploreHistoryTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void viewedGoodsShowTenAPageOpenAndClear() throws Exception {
		ShopServer server = Backend.point(app);
		// 新用户：没有浏览记录
		RegisterOneActivityTest.newUser(server, "13900001402", "mine02", "pass1234");
		new UserSession(app).save(server.loginKey("mine02"), "", "mine02");
		// The key is read back from the session to build requests sent straight to the server.
		String key = new UserSession(app).getKey();
		// 看过 11 件商品（商品详情页的请求），最近看的在前
		for (int id = 3001; id <= 3011; id++) {
			// Requesting the goods detail is what records the view on the server.
			MyCollection13Test.call(server, "goodsDetail&Key=" + key + "&goodsId=" + id);
		}

		MyExploreHistory screen = Robolectric.buildActivity(MyExploreHistory.class).setup().get();
		final PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.list_explore_history);
		final ListView list = pull.getRefreshableView();
		Backend.await(() -> screen.adapter.getCount() == 10);
		// Pulling up stays enabled while more pages may follow. After the short last page only
		// pull-down remains, as checked below.
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
		assertEquals("婴儿米粉 11号", ((TextView) screen.adapter.getView(0, null, list).findViewById(R.id.goods_name)).getText());

		// 上拉加载第 2 页
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		drag(pull, 400, 100);
		Backend.await(() -> screen.adapter.getCount() == 11);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());

		// 点第一件（列表头之后的第 1 行）打开商品详情
		list.performItemClick(null, 1, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(GoodsDetailActivityAgain.class.getName(), opened.getComponent().getClassName());
		assertEquals("3011", opened.getStringExtra("GoodsId"));

		// 清空；空了再清空只提示
		screen.findViewById(R.id.button_right).performClick();
		Backend.await(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, screen.adapter.getCount());
		// Clearing an already empty list only shows a toast, so it is asserted at once.
		screen.findViewById(R.id.button_right).performClick();
		assertEquals("浏览记录为空", ShadowToast.getTextOfLatestToast());
		// The server's history must be empty too, not just the adapter.
		assertEquals("{\"ResultCode\":0,\"ErrMsg\":\"\",\"ItemArray\":[]}",
				MyCollection13Test.call(server, "exploreHistory&Key=" + key).toString());
	}

	/** 手指从 fromY 拖到 toY */
	static void drag(View view, float fromY, float toY) {
		// All four events share down time t and come 50 ms apart. The middle move sits halfway,
		// e.g. 400 to 100 passes through 250.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
	}
}
