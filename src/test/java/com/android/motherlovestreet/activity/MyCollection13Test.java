package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.CollectionFragment;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollection13Test {

	private final Application app = RuntimeEnvironment.getApplication();

	/** 像 App 一样直接调后台接口 */
	public static JSONObject call(ShopServer server, String query) throws Exception {
		try (InputStream in = new URL(server.url() + "appapi/index?method=" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void favouritesAppearOpenAndAreDeletedAfterAConfirm() throws Exception {
		ShopServer server = Backend.point(app);
		RegisterOneActivityTest.newUser(server, "13900001404", "mine04", "pass1234");
		String key = server.loginKey("mine04");
		new UserSession(app).save(key, "", "mine04");
		// 商品详情页、专场页里的收藏
		call(server, "collectGoods&Key=" + key + "&GoodsId=3011");
		call(server, "collect&Key=" + key + "&ActivityId=503&Type=0");

		MyCollection13 screen = Robolectric.buildActivity(MyCollection13.class).setup().get();
		final GridView goods = ((PullToRefreshGridView) screen.findViewById(R.id.pull_gridview_goods)).getRefreshableView();
		final GridView sales = ((PullToRefreshGridView) screen.findViewById(R.id.pull_gridview_activity)).getRefreshableView();
		Backend.await(() -> indexOf(goods, R.id.goods_info, "婴儿米粉 11号") >= 0 && indexOf(sales, R.id.special_field_name, "辅食专场") >= 0);

		// 点商品打开商品详情，点专场打开专场
		int at = indexOf(goods, R.id.goods_info, "婴儿米粉 11号");
		goods.performItemClick(null, at, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(GoodsDetailActivityAgain.class.getName(), opened.getComponent().getClassName());
		assertEquals("3011", opened.getStringExtra("GoodsId"));
		sales.performItemClick(null, indexOf(sales, R.id.special_field_name, "辅食专场"), 0);
		opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(OneCategoryGoodsList2.class.getName(), opened.getComponent().getClassName());
		assertEquals("503", opened.getStringExtra("ActivityId"));

		// 长按：取消不删，确定后删掉
		goods.getOnItemLongClickListener().onItemLongClick(goods, null, at, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
		assertTrue(call(server, "collectionList&Key=" + key).toString().contains("\"3011\""));
		goods.getOnItemLongClickListener().onItemLongClick(goods, null, at, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		Backend.await(() -> indexOf(goods, R.id.goods_info, "婴儿米粉 11号") < 0);
		assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertTrue(!call(server, "collectionList&Key=" + key).toString().contains("\"3011\""));

		sales.getOnItemLongClickListener().onItemLongClick(sales, null, indexOf(sales, R.id.special_field_name, "辅食专场"), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		Backend.await(() -> indexOf(sales, R.id.special_field_name, "辅食专场") < 0);
		assertTrue(!call(server, "collectionActivity&Key=" + key).toString().contains("\"503\""));
	}

	@Test
	public void saleCountdownKeepsHoursAndMinutes() throws Exception {
		Backend.login(app);
		MyCollection13 screen = Robolectric.buildActivity(MyCollection13.class).setup().get();
		// 专场一页
		CollectionFragment sales = (CollectionFragment) screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
		assertTrue(sales.formatCountdown(2 * 3600 + 5).endsWith("02:00:05"));
		assertTrue(sales.formatCountdown(86400 + 65).endsWith(app.getString(R.string.day) + " 00:01:05"));
	}

	@Test
	public void aRefusedConnectionShowsTheNetworkErrorInBothTabs() throws Exception {
		Backend.login(app);
		Backend.refuse(app);
		MyCollection13 screen = Robolectric.buildActivity(MyCollection13.class).setup().get();
		final GridView[] grids = { ((PullToRefreshGridView) screen.findViewById(R.id.pull_gridview_goods)).getRefreshableView(),
				((PullToRefreshGridView) screen.findViewById(R.id.pull_gridview_activity)).getRefreshableView() };
		Backend.await(() -> grids[0].getEmptyView() != null && grids[1].getEmptyView() != null);
		for (GridView grid : grids) {
			assertEquals(app.getString(R.string.net_error),
					((TextView) grid.getEmptyView().findViewById(R.id.error_text)).getText().toString());
		}
		assertEquals("网络出现异常", ShadowToast.getTextOfLatestToast());
	}

	/** 列表里文字（id 为 textId 的视图）以 text 开头的项的位置 */
	static int indexOf(AdapterView<?> list, int textId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			if (((TextView) item.findViewById(textId)).getText().toString().startsWith(text)) {
				return i;
			}
		}
		return -1;
	}
}
