package com.android.motherlovestreet.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.ConfirmOrderActivity_l;
import com.android.motherlovestreet.activity.HomeActivity;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import shop.CartApi;
import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartFragment2Test {

	/**
	 * A fixed user whose cart is emptied before every test.
	 */
	private static final String USER = "cartmama";
	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;
	private HomeActivity home;
	private CartFragment2 cart;

	@Before
	public void loginWithAnEmptyCart() throws Exception {
		server = Backend.point(app);
		new UserSession(app).save(server.loginKey(USER), "", USER);
		// Items are removed from the array cartOf returns; the tests rely on this emptying the
		// user's cart on the backend.
		JSONArray items = CartApi.cartOf(server, USER);
		while (items.length() > 0) {
			items.remove(0);
		}
	}

	@Test
	public void groupedCartChecksChangesAmountAndChecksOut() throws Exception {
		CartApi.add(server, USER, "2001", "2001", 2);
		CartApi.add(server, USER, "3001", "3001", 1);
		openCart();

		// 两个供应商，全选：59×2 + 23，省 (89-59)×2 + (43-23)
		assertEquals(2, all(R.id.suppliers_name).size());
		// 59×2 + 23 = 141; saved (89-59)×2 + (43-23) = 60 + 20 = 80.
		assertEquals("141.00", text(R.id.cart_all_price));
		assertEquals("80.00", text(R.id.save_all_price));
		// Right after opening, the hold countdown reads between 19:00 and 20:59.
		assertTrue(text(R.id.timer).matches("(19|20):\\d\\d"));

		// 不选小象童装：只剩米粉
		all(R.id.suppliers_name).get(0).performClick();
		assertEquals("23.00", text(R.id.cart_all_price));
		assertEquals("20.00", text(R.id.save_all_price));

		// 米粉加一件：后台改数量，广播购物车变化，重新加载
		all(R.id.num_picker_add).get(1).performClick();
		// 164 = 59×2 + 23×2: after the reload both suppliers count again.
		awaitTotal("164.00");
		assertEquals(2, CartApi.cartOf(server, USER).getJSONObject(1).getInt("Amount"));
		assertTrue(broadcast("com.android.motherlovestreet.cartupdate"));

		// 订单提交后（settleover）重新加载
		CartApi.add(server, USER, "1001", "10013", 1);
		app.sendBroadcast(new Intent("com.android.motherlovestreet.settleover"));
		// 263 - 164 = 99 added by goods 1001 (SKU 10013).
		awaitTotal("263.00");

		cart.getView().findViewById(R.id.settlement).performClick();
		// Checkout opens its screen asynchronously, so poll for it.
		Intent opened = awaitStarted();
		assertEquals(ConfirmOrderActivity_l.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void deleteAfterConfirmAndTheExpiredGoods() throws Exception {
		CartApi.add(server, USER, "2001", "2001", 2);
		CartApi.add(server, USER, "3001", "3001", 3);
		openCart();

		// 编辑：删除米粉，先确认
		cart.getView().findViewById(R.id.button_right).performClick();
		// Edit mode shows the delete buttons only after a layout pass, and all() skips views that
		// aren't shown.
		relayout();
		all(R.id.delete_cart).get(1).performClick();
		confirmDialog();
		// 118 = 59×2, only the 2001 goods left.
		awaitTotal("118.00");
		assertEquals(app.getString(R.string.delete_success_cart), ShadowToast.getTextOfLatestToast());
		assertEquals(1, CartApi.cartOf(server, USER).length());

		// 保留时间到：倒计时结束时重新加载，商品进失效列表
		CartApi.add(server, USER, "3001", "3001", 3);
		CartApi.endHold(server, USER);
		// Twenty minutes is past the longest countdown the timer can show, so the hold has ended.
		ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
		awaitTotal("0.00");
		assertEquals(2, all(R.id.again).size());

		// 再次购买：以 1 件回到购物车
		all(R.id.again).get(1).performClick();
		// Buying again returns one piece: 23.
		awaitTotal("23.00");
		assertEquals(1, all(R.id.again).size());

		// 结算时有商品已失效：提示并重新加载
		CartApi.endHold(server, USER);
		cart.getView().findViewById(R.id.settlement).performClick();
		awaitTotal("0.00");
		assertEquals("购物车中有已下架商品，请去已失效列表中查看", ShadowToast.getTextOfLatestToast());

		// 清空失效商品
		all(R.id.clear_all).get(0).performClick();
		confirmDialog();
		Backend.await(() -> CartApi.cartOf(server, USER).length() == 0);
		Backend.await(() -> cart.getView().findViewById(R.id.no_cart).getVisibility() == View.VISIBLE);
	}

	@Test
	public void quantityAndCheckoutMistakesAreRefused() throws Exception {
		CartApi.add(server, USER, "3001", "3001", 10);
		openCart();

		// 库存只有 10 件
		all(R.id.num_picker_add).get(0).performClick();
		// Stock is 10, so adding an 11th is refused and the backend amount stays 10.
		Backend.await(() -> "库存不足，最多可购买10件".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, CartApi.cartOf(server, USER).getJSONObject(0).getInt("Amount"));

		// 什么都没选
		cart.getView().findViewById(R.id.all_checked).performClick();
		// All goods start checked, so this click unchecks everything.
		assertEquals("0.00", text(R.id.cart_all_price));
		cart.getView().findViewById(R.id.settlement).performClick();
		assertEquals(app.getString(R.string.choose_settle_goods), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void emptyLoggedOutAndNetworkErrorStates() throws Exception {
		// 空购物车
		openCart();
		Backend.await(() -> cart.getView().findViewById(R.id.no_cart).getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.no_cart_text_tip), text(R.id.error_text));

		// 没有网络：重新加载
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network means offline; the original is kept so it can be restored.
		shadowOf(cm).setActiveNetworkInfo(null);
		cart.refreshCart();
		assertEquals(app.getString(R.string.net_error), text(R.id.error_text));
		assertEquals(app.getString(R.string.reload), text(R.id.to_refresh));

		// 未登录：去逛逛回到首页
		new UserSession(app).logout();
		shadowOf(cm).setActiveNetworkInfo(online);
		// Online but logged out, refresh turns the button into "go shopping"; a second click opens
		// home at tab 0.
		cart.getView().findViewById(R.id.to_refresh).performClick();
		assertEquals(app.getString(R.string.goto_shopping), text(R.id.to_refresh));
		cart.getView().findViewById(R.id.to_refresh).performClick();
		Intent opened = shadowOf(cart.getActivity()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(0, opened.getIntExtra("setTabIndex", -1));
	}

	// ---------------------------------------------------------------- 工具

	private void openCart() throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(app, HomeActivity.class).putExtra("setTabIndex", 2)).setup().get();
		// Drop whatever HomeActivity starts on launch, so later checks see only starts made by the
		// test.
		shadowOf(home).getNextStartedActivity();
		cart = (CartFragment2) home.getSupportFragmentManager().findFragmentByTag("2");
		// Loading ends either with an adapter or with the empty-cart view.
		Backend.await(() -> cart.cartAdapter != null || cart.getView().findViewById(R.id.no_cart).getVisibility() == View.VISIBLE);
		relayout();
	}

	private void awaitTotal(String total) throws Exception {
		Backend.await(() -> {
			relayout();
			return total.equals(text(R.id.cart_all_price));
		});
	}

	private Intent awaitStarted() throws Exception {
		Intent[] started = new Intent[1];
		Backend.await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		return started[0];
	}

	private boolean broadcast(String action) {
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	private static void confirmDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Views are not laid out on their own here; measure and lay out at 480×800 so list rows exist
	 * and isShown is meaningful.
	 */
	private void relayout() {
		View decor = home.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
	}

	private String text(int id) {
		return ((TextView) cart.getView().findViewById(id)).getText().toString();
	}

	private List<View> all(int id) {
		relayout();
		return all(cart.getView(), id);
	}

	private static List<View> all(View view, int id) {
		List<View> found = new ArrayList<View>();
		// Only shown views count, so indices into the result skip hidden rows and buttons.
		if (view.getId() == id && view.isShown()) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return found;
	}
}
