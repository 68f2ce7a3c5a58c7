package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.InputDialog;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.AddressApi;
import shop.CartApi;
import shop.CheckoutApi;
import shop.ShopServer;

/**
 * New-style confirm page: address, ID card for overseas goods, payment, coupon, invoice,
 * per-supplier remarks and submit; also the refusals with no address or a bad ID card.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivity_lTest {

	private static final String USER = "cartmama";
	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;
	private ConfirmOrderActivity_l confirm;

	/** 购物车里：海外的米粉 11 号（53 元）和童装 T 恤（59 元），两个供应商各 10 元运费 */
	@Before
	public void cartWithTwoSuppliers() throws Exception {
		server = Backend.point(app);
		new UserSession(app).save(server.loginKey(USER), "", USER);
		for (JSONArray list : new JSONArray[] { CartApi.cartOf(server, USER), AddressApi.addressesOf(server, USER) }) {
			while (list.length() > 0) {
				list.remove(0);
			}
		}
		// 53 + 59 = 112.00 for goods, plus 2 × 10 freight gives 132.00.
		CartApi.add(server, USER, "3011", "3011", 1);
		CartApi.add(server, USER, "2001", "2001", 1);
	}

	@Test
	public void confirmWithCouponInvoiceRemarkAndSubmit() throws Exception {
		// Only this test adds an address; the other test starts without one.
		AddressApi.addAddress(server, USER, "张三");
		open();
		assertEquals("张三", text(R.id.confirm_order_address_name_tv_l));
		assertEquals(2, ((android.view.ViewGroup) confirm.findViewById(R.id.receiver_goods_info_horizon_ll_l)).getChildCount());
		assertEquals("￥112.00", text(R.id.receiver_all_goods_price_title_l));
		assertEquals("+￥20.00", text(R.id.receiver_freight_price_title_l));
		assertEquals("￥132.00（含运费）", text(R.id.final_price_total_tv));
		assertEquals("支付宝", text(R.id.receiver_pay_term_title_l));

		// 海外商品：保存身份证号
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.receiver_id_cd_relative).getVisibility());
		((EditText) confirm.findViewById(R.id.receiver_edit_et_icd)).setText("11010519491231002X");
		// Once saved, the number is masked with the first 6 and last 4 characters kept and 8 stars
		// between.
		confirm.findViewById(R.id.receiver_edit_tv_icd).performClick();
		Backend.await(() -> app.getString(R.string.save_ok).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("110105********002X", text(R.id.receiver_edit_et_icd));

		// 支付方式：改成微信支付
		confirm.findViewById(R.id.receiver_pay_term_lay_l).performClick();
		// sub only peeks the request; result pops it after the page finishes.
		PaymentMethodActivity pay = sub(PaymentMethodActivity.class);
		ListView methods = (ListView) pay.findViewById(R.id.payment_method_list_view);
		// Row 1 is WeChat Pay, sent on submit as PayMethodId "14". The page closes itself on the
		// click.
		methods.performItemClick(null, 1, 1);
		Backend.await(pay::isFinishing);
		result(pay);
		assertEquals("微信支付", text(R.id.receiver_pay_term_title_l));

		// 优惠券：兑换新人券（满 99 减 10）再选它
		confirm.findViewById(R.id.receiver_coupons_info_lay_l).performClick();
		UsableCouponActivityL coupons = sub(UsableCouponActivityL.class);
		coupons.findViewById(R.id.button_right).performClick();
		InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText("MAMA2026");
		dialog.findViewById(R.id.dialog_positive).performClick();
		// The redeemed coupon takes 10 off orders of at least 99. Goods total 112, so the final
		// price is 132 − 10 = 122.00.
		Backend.await(() -> coupons.couponListAdapter.getCount() == 1);
		// 列表头占第 0 行
		coupons.couponListView.getRefreshableView().performItemClick(null, 1, 1);
		result(coupons);
		assertEquals("新人券", text(R.id.receiver_coupons_title_l));
		assertEquals("￥122.00（含运费）", text(R.id.final_price_total_tv));

		// 发票：公司，先漏填抬头
		confirm.findViewById(R.id.receiver_bill_info_lay_l).performClick();
		ReceiptInfoActivityL receipt = sub(ReceiptInfoActivityL.class);
		receipt.findViewById(R.id.receipt_relative_company_l).performClick();
		// A company invoice with no title is refused, and the page stays open.
		receipt.findViewById(R.id.sure_btn_l).performClick();
		assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
		((EditText) receipt.findViewById(R.id.receipt_relative_et_l)).setText("妈妈爱街科技");
		receipt.findViewById(R.id.sure_btn_l).performClick();
		result(receipt);
		assertEquals("妈妈爱街科技", text(R.id.receiver_bill_title_l));

		// 备注：商品清单按供应商
		confirm.findViewById(R.id.receiver_goods_info_lay_l).performClick();
		GoodsInfoActivity info = sub(GoodsInfoActivity.class);
		ListView supplies = (ListView) info.findViewById(R.id.goods_info_list_view);
		Backend.await(() -> supplies.getAdapter() != null);
		assertEquals(2, supplies.getAdapter().getCount());
		// Row 0 is the first supplier; its remark becomes RemarkArray entry 0.
		View row = supplies.getAdapter().getView(0, null, supplies);
		((EditText) row.findViewById(R.id.limit_number_edittext_et)).setText("请尽快发货");
		info.findViewById(R.id.button_right).performClick();
		result(info);

		// 提交：生成订单，去支付
		confirm.findViewById(R.id.order_submit_tv).performClick();
		// One-element array, because the lambda can only capture an effectively final variable.
		// Poll until submit starts the pay screen.
		Intent[] opened = new Intent[1];
		Backend.await(() -> (opened[0] = shadowOf(confirm).getNextStartedActivity()) != null);
		JSONArray orders = CheckoutApi.ordersOf(server, USER);
		JSONObject order = orders.getJSONObject(orders.length() - 1);
		assertEquals(PayAndBackActivity.class.getName(), opened[0].getComponent().getClassName());
		assertEquals(order.getString("OrderNo"), opened[0].getStringExtra("OrderNo"));
		assertEquals("14", opened[0].getStringExtra("PayMethodId"));
		// The order price already includes the coupon and freight.
		assertEquals("122.00", order.getString("Price"));
		assertEquals(2, order.getJSONArray("Goods").length());
		assertEquals("妈妈爱街科技", order.getString("InvoiceTitle"));
		assertEquals("请尽快发货", order.getJSONArray("RemarkArray").getJSONObject(0).getString("Remark"));
		// Submitting empties the cart and sends the settleover broadcast.
		assertEquals(0, CartApi.cartOf(server, USER).length());
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.android.motherlovestreet.settleover".equals(i.getAction())));
	}

	@Test
	public void noAddressAndABadIdCardAreRefused() throws Exception {
		open();
		// With no address, the add-address row shows and submit is refused.
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.receiver_add_address_lay_l).getVisibility());
		confirm.findViewById(R.id.order_submit_tv).performClick();
		assertEquals(app.getString(R.string.please_set_receive_add), ShadowToast.getTextOfLatestToast());
		// 选地址：去地址列表
		confirm.findViewById(R.id.receiver_add_address_lay_l).performClick();
		assertEquals(AdListActivityL.class.getName(),
				shadowOf(confirm).getNextStartedActivityForResult().intent.getComponent().getClassName());

		AddressApi.addAddress(server, USER, "李四");
		// Reopen so the page picks up the newly added address.
		open();
		// 海外商品：没保存身份证不能提交；校验不过的号码不保存
		confirm.findViewById(R.id.order_submit_tv).performClick();
		assertEquals(app.getString(R.string.please_check_id_save), ShadowToast.getTextOfLatestToast());
		((EditText) confirm.findViewById(R.id.receiver_edit_et_icd)).setText("110105194912310021");
		confirm.findViewById(R.id.receiver_edit_tv_icd).performClick();
		assertEquals(app.getString(R.string.please_check_id_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("", AddressApi.addressesOf(server, USER).getJSONObject(0).optString("SFZH"));
		// Both cart items are still there because no order was created.
		assertEquals(2, CartApi.cartOf(server, USER).length());
	}

	// ---------------------------------------------------------------- 工具

	private void open() throws Exception {
		confirm = Robolectric.buildActivity(ConfirmOrderActivity_l.class).setup().get();
		Backend.await(() -> !((TextView) confirm.findViewById(R.id.receiver_all_goods_price_title_l)).getText().toString().isEmpty());
	}

	/** 确认页打开的下一页，按它的 Intent 启动 */
	private <T extends Activity> T sub(Class<T> type) {
		ShadowActivity.IntentForResult request = shadowOf(confirm).peekNextStartedActivityForResult();
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, request.intent).setup().get();
	}

	/** 把下一页的结果交回确认页 */
	private void result(Activity page) throws Exception {
		assertTrue(page.isFinishing());
		ShadowActivity.IntentForResult request = shadowOf(confirm).getNextStartedActivityForResult();
		shadowOf(confirm).getNextStartedActivity();
		shadowOf(confirm).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		Backend.await(() -> true);
	}

	private String text(int id) {
		return ((TextView) confirm.findViewById(id)).getText().toString();
	}
}
