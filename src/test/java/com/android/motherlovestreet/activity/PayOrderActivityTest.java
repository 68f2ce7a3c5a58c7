package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.HorizontalListView;
import com.android.motherlovestreet.pay.PaymentResultActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import shop.OrderApi;
import shop.ShopServer;

/** 较早的支付页 PayOrderActivity（经支付宝到 PayResultActivity）和 pay.PaymentResultActivity */
@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 打开支付页，等到金额和支付方式，点付款，返回支付结果页 */
	private PayResultActivity pay(String orderNo) throws Exception {
		PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, new Intent(app, PayOrderActivity.class)
				.putExtra("OrderNo", orderNo).putExtra("PayMethodId", "13").putExtra("PaymethodName", "支付宝")).setup().get();
		Backend.await(() -> "198.00元".equals(text(pay, R.id.order_price_tv)) && pay.findViewById(R.id.other_paymethod).isEnabled());
		assertEquals(orderNo, text(pay, R.id.order_num_tv));
		assertEquals("支付宝", text(pay, R.id.pay_way_tv));
		pay.findViewById(R.id.other_paymethod).performClick();
		Intent other = shadowOf(pay).getNextStartedActivity();
		assertEquals(SelectPayWay.class.getName(), other.getComponent().getClassName());
		assertEquals(3, ((ArrayList<?>) other.getSerializableExtra("PayMethodList")).size());

		pay.findViewById(R.id.pay_btn).performClick();
		Intent[] next = new Intent[1];
		Backend.await(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
		assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(PayResultActivity.class, next[0]).setup().get();
	}

	@Test
	public void unpaidShowsFailedPaidIsConfirmed() throws Exception {
		ShopServer server = Backend.login(app);
		Robolectric.buildActivity(PayOrderActivity.class, new Intent(app, PayOrderActivity.class).putExtra("PayMethodId", "13")).setup();
		assertEquals("订单号为空,无法获取支付信息", ShadowToast.getTextOfLatestToast());
		String orderNo = OrderApi.addOrder(server, "mama01", 0, "1001");
		assertEquals("支付失败", text(pay(orderNo), R.id.result_tip_tv));
		assertEquals(0, OrderApi.order(server, "mama01", orderNo).getInt("Status"));

		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		PayResultActivity paid = pay(orderNo);
		assertEquals("9000", paid.getIntent().getStringExtra("resultStatus"));
		assertEquals(1, OrderApi.order(server, "mama01", orderNo).getInt("Status"));
	}

	@Test
	public void aFreeOrderShowsItsResultAndOpensItsDetail() throws Exception {
		ShopServer server = Backend.login(app);
		String orderNo = OrderApi.addOrder(server, "mama01", 1, "1001");
		PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, new Intent(app, PayOrderActivity.class)
				.putExtra("isFreeOrder", "freeOrder").putExtra("OrderNo", orderNo)).setup().get();
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		result.findViewById(R.id.return_order_detail_btn).performClick();
		Intent opened = shadowOf(result).getNextStartedActivity();
		assertEquals(OrderDetail.class.getName(), opened.getComponent().getClassName());
		assertEquals(orderNo, opened.getStringExtra("orderNo"));

		// 关掉订单详情：它的广播接收器也注销了
		Robolectric.buildActivity(OrderDetail.class, opened).setup().destroy();
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(receiver.getIntentFilter().hasAction("motherlovestreet.remark.success.to.refresh"));
		}
	}

	private PaymentResultActivity result(int payment) {
		return Robolectric.buildActivity(PaymentResultActivity.class, new Intent(app, PaymentResultActivity.class)
				.putExtra("payment", payment).putExtra("OrderNo", "N1")).setup().get();
	}

	@Test
	public void paymentResultShowsItsResultButtonsAndSales() throws Exception {
		Backend.login(app);
		PaymentResultActivity failed = result(1);
		assertEquals("支付失败", text(failed, R.id.result_tip_tv));
		assertEquals("继续支付", text(failed, R.id.return_order_detail_btn));
		Backend.await(() -> ((HorizontalListView) failed.findViewById(R.id.more_sales_lv)).getAdapter().getCount() > 0);
		failed.findViewById(R.id.return_order_detail_btn).performClick();
		assertTrue(failed.isFinishing());

		PaymentResultActivity paid = result(0);
		assertEquals("支付成功", text(paid, R.id.result_tip_tv));
		paid.findViewById(R.id.return_order_detail_btn).performClick();
		Intent detail = shadowOf(paid).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("N1", detail.getStringExtra("orderNo"));

		PaymentResultActivity pending = result(3);
		assertEquals("支付结果确认中", text(pending, R.id.result_tip_tv));
		pending.findViewById(R.id.go_on_buy_btn).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(pending).getNextStartedActivity().getComponent().getClassName());

		assertEquals(View.GONE, result(-1).findViewById(R.id.btn_lay).getVisibility());
	}
}
