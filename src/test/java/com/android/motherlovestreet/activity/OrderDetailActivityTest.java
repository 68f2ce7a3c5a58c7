package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.ReminderDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shop.OrderApi;
import shop.ShopServer;

/** 订单详情：状态、地址、支付方式、商品、价格、物流，和按状态的操作 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void login() throws Exception {
		server = Backend.login(app);
	}

	/** 像订单列表那样打开详情，等到状态显示出来 */
	private OrderDetailActivity open(String orderNo) throws Exception {
		// Position 0 is passed the way the order list passes it.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
				.putExtra("orderNo", orderNo).putExtra("Position", 0)).setup().get();
		// The status text stays empty until the detail loads, so non-empty text means it arrived.
		Backend.await(() -> text(detail, R.id.order_detail_status_l).length() > 0);
		return detail;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * This consumes the next started intent, so calls must come in the order the activities were
	 * started.
	 */
	private static Intent started(Activity a, Class<?> type) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void toPayOrderShowsItsDetailPaysAndCancels() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001", "3011");
		OrderDetailActivity detail = open(orderNo);
		assertEquals("待付款", text(detail, R.id.order_detail_status_l));
		assertEquals("订单编号：" + orderNo, text(detail, R.id.order_detail_number_l));
		assertEquals("王妈妈", text(detail, R.id.order_detail_address_name_tv_l));
		assertEquals("支付宝", text(detail, R.id.oder_detail_pay_term_title_l));
		assertEquals("订单已提交", text(detail, R.id.order_detail_los_no_re_title_tv));
		ListAdapter suppliers = ((ListView) detail.findViewById(R.id.oder_detail_my_list_view)).getAdapter();
		// Goods are shown per supplier, so only at least one group is required.
		assertTrue(suppliers.getCount() >= 1);
		// Only the ending is compared, so any prefix before the server's Price is ignored.
		assertTrue(text(detail, R.id.order_detail_final_price_l).endsWith(OrderApi.order(server, "mama01", orderNo).getString("Price")));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_order_immediate_payment_linear).getVisibility());

		detail.findViewById(R.id.order_immediate_payment_tv).performClick();
		Intent pay = started(detail, PayAndBackActivity.class);
		assertEquals(orderNo, pay.getStringExtra("OrderNo"));
		assertEquals("13", pay.getStringExtra("PayMethodId"));

		// A fresh detail screen is opened for the cancel.
		OrderDetailActivity again = open(orderNo);
		again.findViewById(R.id.order_cancel_order_tv).performClick();
		Backend.await(again::isFinishing);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		// Status 4 is the cancelled state, the same one used for cancelled orders elsewhere.
		assertEquals(4, OrderApi.order(server, "mama01", orderNo).getInt("Status"));
	}

	@Test
	public void toReceiveOrderRemindsOnceAndOpensLogisticsAndRefund() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 1, "1001");
		OrderDetailActivity detail = open(orderNo);
		assertEquals("待收货", text(detail, R.id.order_detail_status_l));
		TextView remind = (TextView) detail.findViewById(R.id.application_for_tv_reminder);
		assertEquals("催单", remind.getText().toString());
		remind.performClick();
		// The text changes only after the server accepts the reminder. The server count of 1 shows
		// that one click sends one reminder.
		Backend.await(() -> "已催单".equals(remind.getText().toString()));
		assertTrue(detail.getSupportFragmentManager().findFragmentByTag("REMINDER_DIALOG_TAG") instanceof ReminderDialogFragment);
		assertEquals(1, OrderApi.order(server, "mama01", orderNo).getInt("Reminded"));

		detail.findViewById(R.id.order_detail_los_no_re).performClick();
		Intent route = started(detail, RouteActivity.class);
		assertEquals(orderNo, route.getStringExtra("OrderNo"));
		assertEquals("1", route.getStringExtra("DeliverType"));

		detail.findViewById(R.id.application_for_tv_one).performClick();
		assertEquals(orderNo, started(detail, ApplyRefundActivity.class).getStringExtra("orderNo"));
	}

	@Test
	public void toRemarkOrderOpensReviewsAndCancelledOrderIsDeletedOrBoughtAgain() throws Exception {
		OrderDetailActivity toRemark = open(OrderApi.addOrder(server, "mama01", 2, "1001"));
		assertEquals("待评价", text(toRemark, R.id.order_detail_status_l));
		toRemark.findViewById(R.id.order_evaluation_of_sun_tv).performClick();
		started(toRemark, GoodsRemarkListActivity.class);

		String cancelled = OrderApi.addOrder(server, "mama01", 4, "1001");
		OrderDetailActivity detail = open(cancelled);
		// The cart amount is read first, so the check holds whatever the cart held.
		int before = OrderApi.cartAmount(server, "mama01", "1001");
		detail.findViewById(R.id.order_re_purchase_tv).performClick();
		Intent[] cart = new Intent[1];
		// The cart opens after the server replies, so the next started intent is polled.
		Backend.await(() -> (cart[0] = shadowOf(detail).getNextStartedActivity()) != null);
		assertEquals(2, cart[0].getIntExtra("setTabIndex", -1));
		assertEquals(before + 1, OrderApi.cartAmount(server, "mama01", "1001"));

		// Deleting removes the order on the server, so looking it up afterwards returns null.
		detail.findViewById(R.id.order_delete_order_tv).performClick();
		Backend.await(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(OrderApi.order(server, "mama01", cancelled));
	}

	@Test
	public void emptyOrUnknownOrderNumber() throws Exception {
		// The empty order number is passed without Position.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(app, OrderDetailActivity.class).putExtra("orderNo", "")).setup().get();
		Backend.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The layout stays visible even when the order is not found.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout).getVisibility());
		detail.findViewById(R.id.order_cancel_order_tv).performClick();
		// An empty order number is rejected on the spot, so the toast is asserted without waiting.
		assertEquals("订单号为空", ShadowToast.getTextOfLatestToast());
	}
}
