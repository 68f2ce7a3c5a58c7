package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.CartFragment;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.CartApi;
import shop.ShopServer;

/** 旧版本的购物车页各自从后台加载同一个购物车 */
@RunWith(RobolectricTestRunner.class)
public class CartVersionsTest {

	private static final String USER = "cartmama";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachVersionLoadsTheSameCart() throws Exception {
		ShopServer server = Backend.point(app);
		new UserSession(app).save(server.loginKey(USER), "", USER);
		// Empty the shared user's cart, then add two of item 2001 at 59 each: 59 × 2 = 118.00.
		JSONArray items = CartApi.cartOf(server, USER);
		while (items.length() > 0) {
			items.remove(0);
		}
		CartApi.add(server, USER, "2001", "2001", 2);

		// 分组版、装着购物车 Fragment 的版本：合计 59×2
		for (Class<? extends Activity> type : new Class[] { CartActivity6.class, CartActivity19.class }) {
			// Each version loads on its own, so each one is polled until its total matches.
			Activity page = Robolectric.buildActivity(type).setup().get();
			Backend.await(() -> "118.00".equals(((TextView) page.findViewById(R.id.cart_all_price)).getText().toString()));
		}

		// 最早的版本：平铺的商品列表
		CartActivity oldest = Robolectric.buildActivity(CartActivity.class).setup().get();
		// cartAdapter stays null until the cart has loaded.
		Backend.await(() -> oldest.cartAdapter != null && oldest.cartAdapter.getCount() == 1);
		assertEquals(2, oldest.cartAdapter.getItems().get(0).getAmount());
		// 全选框：取消全选、再全选，合计跟着变
		TextView total = (TextView) oldest.findViewById(R.id.cart_all_price);
		((CheckBox) oldest.findViewById(R.id.all_check)).setChecked(false);
		// Toggling the select-all box updates the total right away, without waiting on the
		// backend: 0.00 when unchecked, 118.00 when checked again.
		assertEquals("0.00", total.getText().toString());
		((CheckBox) oldest.findViewById(R.id.all_check)).setChecked(true);
		assertEquals("118.00", total.getText().toString());

		// 平铺版的 Fragment
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment is hosted in a plain FragmentActivity. The commit is asynchronous and the
		// data is remote, so poll for the goods name.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CartFragment()).commit();
		Backend.await(() -> host.findViewById(R.id.goods_name) != null
				&& "纯棉儿童T恤".equals(((TextView) host.findViewById(R.id.goods_name)).getText().toString()));
	}
}
