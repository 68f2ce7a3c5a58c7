package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shop.OrderApi;
import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PayAndBackActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void login() throws Exception {
		server = Backend.login(app);
	}

	/** 像提交订单后那样打开支付页 */
	private PayAndBackActivity open(String orderNo, String payMethodId) {
		return Robolectric.buildActivity(PayAndBackActivity.class, intent(orderNo, payMethodId)).setup().get();
	}

	private Intent intent(String orderNo, String payMethodId) {
		return new Intent(app, PayAndBackActivity.class).putExtra("OrderNo", orderNo).putExtra("isFreeOrder", "unfreeOrder")
				.putExtra("PayMethodId", payMethodId).putExtra("PaymethodName", "支付宝").putExtra("isZeroPurchase", 0);
	}

	private static String text(android.app.Activity a, int id) {
		TextView view = (TextView) a.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	@Test
	public void alipayUnpaidShowsFailed() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001");
		// 转屏后再付款
		PayAndBackActivity pay = Robolectric.buildActivity(PayAndBackActivity.class, intent(orderNo, "13")).setup().recreate().get();
		Backend.await(() -> text(pay, R.id.order_price_tv).endsWith("198.00"));
		pay.findViewById(R.id.pay_btn).performClick();
		Backend.await(() -> "支付失败".equals(text(pay, R.id.result_tip_tv)));
		assertEquals(0, OrderApi.order(server, "mama01", orderNo).getInt("Status"));
	}

	@Test
	public void alipayPaidIsConfirmedByBackend() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001");
		PayAndBackActivity pay = open(orderNo, "13");
		Backend.await(() -> text(pay, R.id.order_price_tv).endsWith("198.00"));
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.pay_btn).performClick();
		Backend.await(() -> "支付成功".equals(text(pay, R.id.result_tip_tv)));
		assertEquals(1, OrderApi.order(server, "mama01", orderNo).getInt("Status"));
	}

	@Test
	public void confirmingAndZeroPurchase() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001");
		PayAndBackActivity pay = open(orderNo, "13");
		Backend.await(() -> text(pay, R.id.order_price_tv).endsWith("198.00"));
		PayTask.setNextResult("resultStatus={8000};memo={};result={}");
		pay.findViewById(R.id.pay_btn).performClick();
		Backend.await(() -> "支付结果确认中".equals(text(pay, R.id.result_tip_tv)));
		assertEquals(0, OrderApi.order(server, "mama01", orderNo).getInt("Status"));

		// 零元购直接是支付成功
		PayAndBackActivity free = Robolectric.buildActivity(PayAndBackActivity.class, new Intent(app, PayAndBackActivity.class)
				.putExtra("OrderNo", orderNo).putExtra("isFreeOrder", "unfreeOrder").putExtra("isZeroPurchase", 1)).setup().get();
		assertEquals("支付成功", text(free, R.id.result_tip_tv));
	}

	@Test
	public void weChatIsNotInstalledAndWebPayOpensSubmitUrl() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001");
		PayAndBackActivity wx = open(orderNo, "14");
		Backend.await(() -> app.getString(R.string.set_winxin).equals(ShadowToast.getTextOfLatestToast()));
		// 微信支付结果广播：取消算支付失败
		app.sendBroadcast(new Intent("motherlovestreet.wxpay.result.code").putExtra("respcode", -2));
		Backend.await(() -> "支付失败".equals(text(wx, R.id.result_tip_tv)));

		// 换成网银支付：支付网页打开后台给的 SubmitUrl
		PayAndBackActivity pay = open(orderNo, "13");
		Backend.await(() -> text(pay, R.id.order_price_tv).endsWith("198.00"));
		// 支付方式到了才能选
		AlertDialog[] chooser = new AlertDialog[1];
		Backend.await(() -> {
			pay.findViewById(R.id.pay_way_tv).performClick();
			return (chooser[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && chooser[0].isShowing();
		});
		shadowOf(chooser[0]).clickOnItem(2);
		// 网银的支付信息到了：手机支付按钮收起
		Backend.await(() -> "网银支付".equals(text(pay, R.id.pay_way_tv)) && pay.findViewById(R.id.pay_btn).getVisibility() == View.GONE
				&& "2".equals(OrderApi.order(server, "mama01", orderNo).getString("PayMethodId")));
		ShadowLooper.idleMainLooper();
		pay.findViewById(R.id.confirm_pay_btn).performClick();
		ShadowLooper.idleMainLooper();
		WebView web = (WebView) pay.findViewById(R.id.webView);
		assertEquals(server.url() + "appindex/webpay?OrderNo=" + orderNo, shadowOf(web).getLastLoadedUrl());
		assertEquals(0, OrderApi.order(server, "mama01", orderNo).getInt("Status"));

		// 按一次返回键（按下、抬起）：网页只后退一页；别的键照常交给系统
		shadowOf(web).setCanGoBack(true);
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
		keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(keys.onKey(web, KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void paidOrderIsRefused() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 1, "1001");
		PayAndBackActivity pay = open(orderNo, "13");
		Backend.await(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(pay, R.id.order_price_tv));
	}
}
