package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.RefundReasonDialog;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shop.AfterSaleApi;
import shop.OrderApi;
import shop.ShopServer;

/** 订单退款：选理由、写说明、提交；没选理由的提示；同一订单不能再退 */
@RunWith(RobolectricTestRunner.class)
public class ApplyRefundActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ApplyRefundActivity open(String orderNo) {
		return Robolectric.buildActivity(ApplyRefundActivity.class,
				new Intent(app, ApplyRefundActivity.class).putExtra("orderNo", orderNo)).setup().get();
	}

	/** 点退款理由，在弹出的对话框里选一项 */
	private static void pickReason(ApplyRefundActivity refund, int position) {
		refund.findViewById(R.id.refund_reason).performClick();
		ShadowLooper.idleMainLooper();
		RefundReasonDialog dialog = (RefundReasonDialog) refund.getSupportFragmentManager().findFragmentByTag("Dialog");
		((ListView) dialog.getView().findViewById(R.id.list)).performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void refundAnOrderOnce() throws Exception {
		ShopServer server = Backend.point(app);
		new UserSession(app).save(server.loginKey("mama03"), "", "mama03");
		String orderNo = OrderApi.addOrder(server, "mama03", 1, "1001");
		ApplyRefundActivity refund = open(orderNo);

		// With no reason chosen, commit only shows a toast.
		refund.findViewById(R.id.commit).performClick();
		assertEquals(app.getString(R.string.select_the_reasons_for_a_refund), ShadowToast.getTextOfLatestToast());
		pickReason(refund, 2);
		assertEquals("商品缺货", ((TextView) refund.findViewById(R.id.refund_reason)).getText().toString());
		((EditText) refund.findViewById(R.id.refund_des)).setText("等不及了");
		refund.findViewById(R.id.commit).performClick();
		Backend.await(refund::isFinishing);
		assertEquals(app.getString(R.string.apply_refund_success), ShadowToast.getTextOfLatestToast());
		JSONArray sales = AfterSaleApi.afterSalesOf(server, "mama03");
		JSONObject request = sales.getJSONObject(sales.length() - 1);
		assertEquals(orderNo, request.getString("OrderNo"));
		// Type 2 marks a refund; the exchange test expects 0.
		assertEquals(2, request.getInt("Type"));
		assertEquals("商品缺货：等不及了", request.getJSONArray("History").getJSONObject(0).getString("Content"));

		// 订单已在退款中：再申请时后台不收，页面留着并提示
		ApplyRefundActivity again = open(orderNo);
		pickReason(again, 0);
		again.findViewById(R.id.commit).performClick();
		Backend.await(() -> "订单当前状态不能申请退款".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}
}
