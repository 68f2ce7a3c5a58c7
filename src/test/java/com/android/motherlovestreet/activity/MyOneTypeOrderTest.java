package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shop.OrderApi;
import shop.ShopServer;

/** 一类订单的列表：按状态的按钮、打开详情、刷新 */
@RunWith(RobolectricTestRunner.class)
public class MyOneTypeOrderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void login() throws Exception {
		server = Backend.login(app);
	}

	/**
	 * The orderType extra decides which kind of orders the list shows.
	 */
	private MyOneTypeOrder open(int orderType) {
		return Robolectric.buildActivity(MyOneTypeOrder.class, new Intent(app, MyOneTypeOrder.class)
				.putExtra("orderType", orderType)).setup().get();
	}

	/** 列表中订单的位置，没有时为 -1 */
	private static int indexOf(MyOneTypeOrder list, String orderNo) {
		// This is a linear scan over the adapter and returns -1 when the order is absent.
		for (int i = 0; i < list.orderAdapter.getCount(); i++) {
			if (orderNo.equals(list.orderAdapter.getOrderAt(i).orderNo)) {
				return i;
			}
		}
		return -1;
	}

	/** 订单那一行的按钮 */
	private static TextView button(MyOneTypeOrder list, String orderNo) {
		// This builds a new row view rather than using one on screen. The order must already be
		// listed, or the index is -1.
		View row = list.orderAdapter.getView(indexOf(list, orderNo), null, list.listView.getRefreshableView());
		return (TextView) row.findViewById(R.id.status_action_button);
	}

	@Test
	public void toPayOrderOpensDetailAndPay() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001");
		// Type 1 must list only orders whose kind is "1".
		MyOneTypeOrder list = open(1);
		Backend.await(() -> indexOf(list, orderNo) >= 0);
		for (Order order : list.orders) {
			assertEquals("1", order.orderKind);
		}

		// 点一行打开订单详情（列表的第 0 项是下拉刷新的头）
		ListView listView = list.listView.getRefreshableView();
		// The +1 skips the pull-to-refresh header at position 0.
		listView.performItemClick(null, indexOf(list, orderNo) + 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(orderNo, detail.getStringExtra("orderNo"));

		TextView pay = button(list, orderNo);
		assertEquals("去付款", pay.getText().toString());
		pay.performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(PayAndBackActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(orderNo, intent.getStringExtra("OrderNo"));
		// The detail screen test expects the same PayMethodId.
		assertEquals("13", intent.getStringExtra("PayMethodId"));
	}

	@Test
	public void rowButtonsRefundRemarkAndBuyAgain() throws Exception {
		String toReceive = OrderApi.addOrder(server, "mama01", 1, "1001");
		String toRemark = OrderApi.addOrder(server, "mama01", 2, "1001");
		String cancelled = OrderApi.addOrder(server, "mama01", 4, "2001", "3001");
		MyOneTypeOrder list = open(0);
		// The cancelled order is added last, and the waits below assume all three orders arrive in
		// the same load.
		Backend.await(() -> indexOf(list, cancelled) >= 0);

		button(list, toReceive).performClick();
		Intent refund = shadowOf(list).getNextStartedActivity();
		assertEquals(ApplyRefundActivity.class.getName(), refund.getComponent().getClassName());
		assertEquals(toReceive, refund.getStringExtra("orderNo"));

		button(list, toRemark).performClick();
		Intent remark = shadowOf(list).getNextStartedActivity();
		assertEquals(GoodsRemarkListActivity.class.getName(), remark.getComponent().getClassName());
		assertEquals(toRemark, remark.getStringExtra("orderNo"));

		// 已取消的订单再次购买：两件没有属性的商品各自回到购物车，打开购物车
		int before = OrderApi.cartAmount(server, "mama01", "2001"), before2 = OrderApi.cartAmount(server, "mama01", "3001");
		TextView again = button(list, cancelled);
		assertEquals("再次购买", again.getText().toString());
		again.performClick();
		Intent[] cart = new Intent[1];
		// The cart is opened only after the server replies, so the next started intent is polled.
		// The array lets the lambda store it.
		Backend.await(() -> (cart[0] = shadowOf(list).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), cart[0].getComponent().getClassName());
		// Tab index 2 is the cart tab.
		assertEquals(2, cart[0].getIntExtra("setTabIndex", -1));
		assertEquals(before + 1, OrderApi.cartAmount(server, "mama01", "2001"));
		assertEquals(before2 + 1, OrderApi.cartAmount(server, "mama01", "3001"));
	}

	@Test
	public void reloadsOnCancelBroadcastAndPullAndShowsNetworkError() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001");
		MyOneTypeOrder list = open(1);
		Backend.await(() -> indexOf(list, orderNo) >= 0);

		// 别处取消了订单：列表随广播重新加载
		OrderApi.order(server, "mama01", orderNo).put("Status", 4);
		// This action string must match the one the list listens for.
		app.sendBroadcast(new Intent("motherlovestreet.cancel.order.success.to.refresh"));
		Backend.await(() -> indexOf(list, orderNo) < 0);

		// 下拉刷新取到新订单
		String newer = OrderApi.addOrder(server, "mama01", 0, "1001");
		list.listView.setRefreshing();
		// The wait covers both the new order appearing and the refresh indicator stopping.
		Backend.await(() -> indexOf(list, newer) >= 0 && !list.listView.isRefreshing());

		Backend.refuse(app);
		list.listView.setRefreshing();
		Backend.await(() -> "网络出现异常".equals(ShadowToast.getTextOfLatestToast()));
		// A failed refresh leaves the adapter empty.
		assertEquals(0, list.orderAdapter.getCount());
	}
}
