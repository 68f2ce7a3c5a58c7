package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.OrderApi;
import shop.ShopServer;

/** 较早的支付页：GoToPayActivity 经支付宝到 PayResultActivity，网页支付到 PayWebActivity */
@RunWith(RobolectricTestRunner.class)
public class GoToPayActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 打开支付页，等到金额，点付款，返回下一个打开的页面 */
	private Intent pay(String orderNo, String payMethodId) throws Exception {
		GoToPayActivity pay = Robolectric.buildActivity(GoToPayActivity.class, new Intent(app, GoToPayActivity.class)
				.putExtra("OrderNo", orderNo).putExtra("PayMethodId", payMethodId)).setup().get();
		// The pay button is pressed only after the order amount has appeared, so the click acts on
		// a loaded order. Every order this test creates is expected to cost 198.00.
		Backend.await(() -> "198.00元".equals(text(pay, R.id.order_price_tv)));
		pay.findViewById(R.id.pay_btn).performClick();
		// A one-element array lets the lambda hand back the intent it found, because a lambda can
		// capture only effectively final locals.
		Intent[] next = new Intent[1];
		Backend.await(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void unpaidShowsFailedPaidIsConfirmedWebPayOpensPage() throws Exception {
		ShopServer server = Backend.login(app);
		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001");
		Intent failed = pay(orderNo, "13");
		assertEquals(PayResultActivity.class.getName(), failed.getComponent().getClassName());
		assertEquals("6001", failed.getStringExtra("resultStatus"));
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, failed).setup().get();
		assertEquals("支付失败", text(result, R.id.result_tip_tv));
		assertEquals(0, OrderApi.order(server, "mama01", orderNo).getInt("Status"));

		// The first payment ran with no preset result and came back 6001. Only now is a 9000
		// result queued, so paying the same order again moves its status from 0 to 1.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		Intent paid = pay(orderNo, "13");
		assertEquals("9000", paid.getStringExtra("resultStatus"));
		assertEquals(1, OrderApi.order(server, "mama01", orderNo).getInt("Status"));

		// Pay method 2 is expected to open the web payment page. A new unpaid order is needed
		// because the first one is now paid.
		Intent web = pay(OrderApi.addOrder(server, "mama01", 0, "1001"), "2");
		assertEquals(PayWebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("SubmitUrl").startsWith(server.url() + "appindex/webpay?OrderNo="));
	}
}
