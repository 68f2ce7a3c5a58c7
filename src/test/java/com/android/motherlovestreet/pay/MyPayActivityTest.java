package com.android.motherlovestreet.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shop.OrderApi;
import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyPayActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void login() throws Exception {
		server = Backend.login(app);
	}

	private MyPayActivity open(String orderNo) {
		return Robolectric.buildActivity(MyPayActivity.class, new Intent(app, MyPayActivity.class).putExtra("OrderNo", orderNo))
				.setup().get();
	}

	/**
	 * The price and order rows both use the tv2 id, so the row's parent view picks which text is
	 * read.
	 */
	private static String text(android.view.View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String dialogMessage() {
		// Reads the most recently shown dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	@Test
	public void unpaidShowsFailedThenPaidShowsSuccess() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001");
		MyPayActivity pay = open(orderNo);
		// Waits for the order details to load before anything is clicked.
		Backend.await(() -> text(pay.findViewById(R.id.my_pay_price_ll), R.id.two_textview_as_linear_tv2).endsWith("198.00"));
		assertEquals(orderNo, text(pay.findViewById(R.id.my_pay_order_ll), R.id.two_textview_as_linear_tv2));
		// Three payment methods are listed for this order.
		assertEquals(3, ((ListView) pay.findViewById(R.id.my_pay_list_view)).getAdapter().getCount());

		// 替身支付宝答未支付：支付失败
		pay.findViewById(R.id.my_pay_go_pay).performClick();
		Backend.await(() -> "很抱歉，支付失败！".equals(text(pay.getWindow().getDecorView(), R.id.after_pay_tip_tv)));
		// A failed Alipay answer leaves the order unpaid (Status 0).
		assertEquals(0, OrderApi.order(server, "mama01", orderNo).getInt("Status"));

		// 继续支付，这次测试让支付宝答已支付：后台确认后支付成功
		pay.findViewById(R.id.return_order_detail_btn).performClick();
		// Must be set before the click: it decides what the next PayTask returns, and the test
		// asks for a paid answer.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.my_pay_go_pay).performClick();
		Backend.await(() -> "恭喜您，支付成功！".equals(text(pay.getWindow().getDecorView(), R.id.after_pay_tip_tv)));
		// The backend confirmed the payment and the order now has Status 1.
		assertEquals(1, OrderApi.order(server, "mama01", orderNo).getInt("Status"));
	}

	@Test
	public void paidAnswerWithoutAPaymentStaysUnpaid() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001");
		MyPayActivity pay = open(orderNo);
		Backend.await(() -> text(pay.findViewById(R.id.my_pay_price_ll), R.id.two_textview_as_linear_tv2).endsWith("198.00"));
		// 没有 setNextResult，支付宝没收到钱：支付回调报成功，后台也不确认，订单仍待付款
		app.sendBroadcast(new Intent("com.android.motherlovestreet.payresult").putExtra("respcode", 0));
		Backend.await(() -> "支付结果确认中，请耐心等待...".equals(text(pay.getWindow().getDecorView(), R.id.after_pay_tip_tv)));
		assertEquals(0, OrderApi.order(server, "mama01", orderNo).getInt("Status"));
	}

	@Test
	public void noOrderNoNoWeChatLeavingAndTimeout() throws Exception {
		open("");
		// The error toast is posted to the main looper, so the looper has to run before the toast
		// can be read.
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.order_error), ShadowToast.getTextOfLatestToast());

		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001");
		MyPayActivity pay = open(orderNo);
		Backend.await(() -> text(pay.findViewById(R.id.my_pay_price_ll), R.id.two_textview_as_linear_tv2).endsWith("198.00"));
		// 换成微信支付：后台记下，替身微信未安装
		((ListView) pay.findViewById(R.id.my_pay_list_view)).performItemClick(null, 1, 1);
		// payDetail starts with "{" once the backend has answered the switch.
		Backend.await(() -> pay.payDetail.startsWith("{"));
		assertEquals("14", OrderApi.order(server, "mama01", orderNo).getString("PayMethodId"));
		pay.findViewById(R.id.my_pay_go_pay).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.set_winxin), ShadowToast.getTextOfLatestToast());

		// 离开先问
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("下单后30分钟订单将被取消，请尽快完成支付", dialogMessage());
		// The positive button of the leave prompt keeps the user on the page.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		assertFalse(pay.isFinishing());

		// 30 分钟到了：订单超时已取消，知道了就离开
		ShadowLooper.idleMainLooper(1800, TimeUnit.SECONDS);
		Dialog timeout = ShadowDialog.getLatestDialog();
		assertEquals("好遗憾，超时订单已被取消！", dialogMessage());
		timeout.findViewById(R.id.dialog_positive).performClick();
		// Acknowledging the timeout closes the page.
		assertTrue(pay.isFinishing());
	}
}
