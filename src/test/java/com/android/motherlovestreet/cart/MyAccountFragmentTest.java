package com.android.motherlovestreet.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.AccountManageActivity;
import com.android.motherlovestreet.activity.FeedBackActivity;
import com.android.motherlovestreet.activity.HomeActivity;
import com.android.motherlovestreet.activity.MyCollection13;
import com.android.motherlovestreet.activity.MyCouponActivity;
import com.android.motherlovestreet.activity.MyCustomerService;
import com.android.motherlovestreet.activity.MyExploreHistory;
import com.android.motherlovestreet.activity.MyMessage;
import com.android.motherlovestreet.activity.MyOneTypeOrder;
import com.android.motherlovestreet.activity.RegisterOneActivity;
import com.android.motherlovestreet.activity.RegisterOneActivityTest;
import com.android.motherlovestreet.activity.SettingsActivity;
import com.android.motherlovestreet.activity.WebViewActivity;
import com.android.motherlovestreet.login.LoginActivity;
import com.android.motherlovestreet.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shop.OrderApi;
import shop.ShopServer;

/** 我的：未登录时登录、注册；登录后用户名、积分、红点；各入口；跟随登录和退出广播 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;
	private HomeActivity home;
	private View tab;

	@Before
	public void pointAtBackend() throws Exception {
		server = Backend.point(app);
	}

	private void openTab() {
		home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("setTabIndex", 3))
				.setup().get();
		// Tag "3" is the fragment for setTabIndex 3; its view is taken right after setup.
		tab = home.getSupportFragmentManager().findFragmentByTag("3").getView();
	}

	private int shown(int id) {
		return tab.findViewById(id).getVisibility();
	}

	/** 点一个入口，返回打开的页面 */
	private String open(int id) {
		tab.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void followsLoginAndLogoutWithNameScoreAndRedDots() throws Exception {
		// Start logged out whatever earlier tests left behind.
		new UserSession(app).clear();
		openTab();
		assertEquals(View.VISIBLE, shown(R.id.top_unlogin_status));
		assertEquals(View.GONE, shown(R.id.top_login_status));

		RegisterOneActivityTest.newUser(server, "13900000091", "tab01", "pass1234");
		OrderApi.addOrder(server, "tab01", 0, "1001");
		new UserSession(app).save(server.loginKey("tab01"), "", "tab01");
		// Saving the session alone does not update the tab; this broadcast does.
		app.sendBroadcast(new Intent(UserSession.ACTION_LOGIN));
		Backend.await(() -> "tab01".equals(((TextView) tab.findViewById(R.id.user_name)).getText().toString()));
		// A newly registered user has 0 credits.
		assertEquals("0", ((TextView) tab.findViewById(R.id.credits_value)).getText().toString());
		assertEquals(View.VISIBLE, shown(R.id.top_login_status));
		assertEquals(View.GONE, shown(R.id.top_unlogin_status));

		// 再次打开时，红点来自后台的数量：有待付款订单、未读消息
		openTab();
		Backend.await(() -> shown(R.id.pending_payment_red) == View.VISIBLE);
		assertEquals(View.VISIBLE, shown(R.id.message_red));
		assertEquals(View.GONE, shown(R.id.customer_service_red));

		new UserSession(app).logout();
		// The logout notice is handled on the main looper.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, shown(R.id.top_unlogin_status));
		assertEquals("", ((TextView) tab.findViewById(R.id.user_name)).getText().toString());
	}

	@Test
	public void entriesOpenTheirScreensAskingForLoginFirst() throws Exception {
		new UserSession(app).clear();
		openTab();
		assertEquals(LoginActivity.class.getName(), open(R.id.to_login));
		assertEquals(RegisterOneActivity.class.getName(), open(R.id.to_register));
		// Logged out, every one of these entries opens login instead.
		for (int id : new int[] { R.id.all_order, R.id.my_coupons_column, R.id.my_collection_column,
				R.id.my_explore_history_column, R.id.customer_service_column, R.id.button_right }) {
			assertEquals(LoginActivity.class.getName(), open(id));
		}

		// Logged in by session only, with no broadcast; the entries check the session when
		// clicked.
		new UserSession(app).save(server.loginKey("mama01"), "", "mama01");
		tab.findViewById(R.id.pending_receive_goods_column).performClick();
		// The pending-receive entry opens the order list with orderType 2.
		assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("orderType", -1));
		// ids and screens are parallel arrays; the last two entries both open WebViewActivity.
		int[] ids = { R.id.all_order, R.id.my_coupons_column, R.id.my_collection_column, R.id.my_explore_history_column,
				R.id.customer_service_column, R.id.button_right, R.id.suggest_feedback_column, R.id.button_return,
				R.id.management_address, R.id.call_service_column, R.id.my_help_column };
		Class<?>[] screens = { MyOneTypeOrder.class, MyCouponActivity.class, MyCollection13.class, MyExploreHistory.class,
				MyCustomerService.class, MyMessage.class, FeedBackActivity.class, SettingsActivity.class,
				AccountManageActivity.class, WebViewActivity.class, WebViewActivity.class };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i].getName(), open(ids[i]));
		}
	}
}
