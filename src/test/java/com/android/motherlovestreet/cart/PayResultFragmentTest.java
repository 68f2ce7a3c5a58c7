package com.android.motherlovestreet.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.HomeActivity;
import com.android.motherlovestreet.activity.MyOneTypeOrder;
import com.android.motherlovestreet.activity.PayAndBackActivity;
import com.android.motherlovestreet.customview.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.OrderApi;
import shop.ShopServer;

/** 支付结果：成功、确认中、失败，和它的按钮、更多特卖 */
@RunWith(RobolectricTestRunner.class)
public class PayResultFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void login() throws Exception {
		server = Backend.login(app);
	}

	/**
	 * Every result screen gets the same Alipay extras and a fresh order; only isZeroPurchase
	 * varies between the tests.
	 */
	private PayAndBackActivity open(String orderNo, int zeroPurchase) {
		return Robolectric.buildActivity(PayAndBackActivity.class, new Intent(app, PayAndBackActivity.class)
				.putExtra("OrderNo", orderNo).putExtra("isFreeOrder", "unfreeOrder").putExtra("PayMethodId", "13")
				.putExtra("PaymethodName", "支付宝").putExtra("isZeroPurchase", zeroPurchase)).setup().get();
	}

	private static String text(Activity a, int id) {
		TextView view = (TextView) a.findViewById(id);
		// A view not yet inflated reads as "" rather than throwing, so the await conditions below
		// keep polling instead of failing.
		return view == null ? "" : view.getText().toString();
	}

	@Test
	public void paidResultOpensOrdersToReceiveAndHome() throws Exception {
		PayAndBackActivity pay = open(OrderApi.addOrder(server, "mama01", 0, "1001"), 1);
		// With isZeroPurchase 1 the success tip is set during setup and needs no wait.
		assertEquals("支付成功", text(pay, R.id.result_tip_tv));
		// 后台的其他特卖
		Backend.await(() -> {
			ListAdapter sales = ((HorizontalListView) pay.findViewById(R.id.more_sales_lv)).getAdapter();
			// The more-sales row fills only when the backend answers, so it is polled rather than
			// asserted once.
			return sales.getCount() > 0;
		});

		pay.findViewById(R.id.return_order_detail_btn).performClick();
		Intent orders = shadowOf(pay).getNextStartedActivity();
		assertEquals(MyOneTypeOrder.class.getName(), orders.getComponent().getClassName());
		assertEquals(2, orders.getIntExtra("orderType", -1));
		// Leaving for the order list closes the result screen.
		assertTrue(pay.isFinishing());

		// A second activity and order are needed because the first activity is already finishing
		// after the click above.
		PayAndBackActivity again = open(OrderApi.addOrder(server, "mama01", 0, "1001"), 1);
		again.findViewById(R.id.go_on_buy_btn).performClick();
		Intent home = shadowOf(again).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("setTabIndex", -1));
	}

	@Test
	public void failedResultPaysAgain() throws Exception {
		PayAndBackActivity pay = open(OrderApi.addOrder(server, "mama01", 0, "1001"), 0);
		// The order total has to load before pay is clicked; orders added this way are expected to
		// total 198.00.
		Backend.await(() -> text(pay, R.id.order_price_tv).endsWith("198.00"));
		pay.findViewById(R.id.pay_btn).performClick();
		Backend.await(() -> "支付失败".equals(text(pay, R.id.result_tip_tv)));
		assertEquals("继续支付", text(pay, R.id.return_order_detail_btn));

		// After a failure the same button reads 继续支付 and reloads the order instead of opening the
		// list.
		pay.findViewById(R.id.return_order_detail_btn).performClick();
		Backend.await(() -> text(pay, R.id.order_price_tv).endsWith("198.00"));
	}
}
