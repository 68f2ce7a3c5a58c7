package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.AftermarketItem;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONArray;
import org.junit.Before;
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

/** 我的售后 -> 售后详情：处理记录、补充信息、填写退货单号、查看物流、取消 */
@RunWith(RobolectricTestRunner.class)
public class MyCustomerServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void login() throws Exception {
		server = Backend.point(app);
		new UserSession(app).save(server.loginKey("mama03"), "", "mama03");
	}

	/** 在申请售后页申请一个（typeId 为退款、退货、换货之一），返回售后单号 */
	private String apply(String goodsId, int typeId) throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama03", 2, goodsId);
		ApplyCustomerService apply = Robolectric.buildActivity(ApplyCustomerService.class,
				new Intent(app, ApplyCustomerService.class).putExtra("GoodsId", goodsId).putExtra("ProductId", goodsId)
						.putExtra("OrderNo", orderNo)).setup().get();
		apply.findViewById(typeId).performClick();
		ApplyCustomerServiceTest.pickReason(apply, 0);
		apply.findViewById(R.id.to_commit).performClick();
		Backend.await(apply::isFinishing);
		JSONArray sales = AfterSaleApi.afterSalesOf(server, "mama03");
		return sales.getJSONObject(sales.length() - 1).getString("AftermarketItemNo");
	}

	/** 在我的售后里点这个售后单，打开详情 */
	private CustomerServiceDetail openDetail(MyCustomerService list, String itemNo) throws Exception {
		Backend.await(() -> !list.orders.isEmpty() && itemNo.equals(list.orders.get(0).itemNo));
		// 下拉刷新列表的第 0 行是刷新头
		list.listView.getRefreshableView().performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		CustomerServiceDetail detail = Robolectric.buildActivity(CustomerServiceDetail.class, intent).setup().get();
		Backend.await(() -> detail.serviceOrderDetail != null);
		return detail;
	}

	private static int historyCount(CustomerServiceDetail detail) {
		return ((LinearLayout) detail.findViewById(R.id.customer_service_chat_list)).getChildCount();
	}

	@Test
	public void followAReturnToItsWaybill() throws Exception {
		String itemNo = apply("1002", R.id.apply_return_goods);
		MyCustomerService list = Robolectric.buildActivity(MyCustomerService.class).setup().get();
		CustomerServiceDetail detail = openDetail(list, itemNo);
		assertEquals(1, historyCount(detail));

		// 待审核：补充信息，详情收到广播后重新加载
		Button bottom = (Button) detail.findViewById(R.id.bottom_action);
		assertEquals(app.getString(R.string.additional_customer_service), bottom.getText().toString());
		bottom.performClick();
		AdditionalCustomService addition = Robolectric.buildActivity(AdditionalCustomService.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		((EditText) addition.findViewById(R.id.input_additional_reason)).setText("包装也破了");
		addition.findViewById(R.id.to_commit).performClick();
		Backend.await(addition::isFinishing);
		Backend.await(() -> historyCount(detail) == 2);

		// 客服审核通过后：填写退货单号；快递公司、单号没选没填时提示
		AfterSaleApi.approve(server, "mama03", itemNo);
		CustomerServiceDetail approved = openDetail(list, itemNo);
		bottom = (Button) approved.findViewById(R.id.bottom_action);
		assertEquals(app.getString(R.string.input_return_deliver_no), bottom.getText().toString());
		bottom.performClick();
		InputReturnDeliverNo input = Robolectric.buildActivity(InputReturnDeliverNo.class,
				shadowOf(approved).getNextStartedActivity()).setup().get();
		Backend.await(() -> input.resultData != null);
		input.commitButton.performClick();
		assertEquals(app.getString(R.string.input_select_deliver_company_first), ShadowToast.getTextOfLatestToast());
		input.findViewById(R.id.logistics_company_column).performClick();
		ShadowLooper.idleMainLooper();
		DialogFragment companies = (DialogFragment) input.getSupportFragmentManager().findFragmentByTag("0");
		((ListView) companies.getView().findViewById(R.id.list)).performItemClick(null, 0, 0);
		input.commitButton.performClick();
		assertEquals(app.getString(R.string.input_deliver_num_first), ShadowToast.getTextOfLatestToast());
		input.deliverNumInput.setText("SF1234567890");
		input.commitButton.performClick();
		Backend.await(input::isFinishing);
		assertEquals(app.getString(R.string.input_return_goods_deliver_num_success), ShadowToast.getTextOfLatestToast());

		// 退货中：查看退货物流；寄回后不能再取消
		Backend.await(() -> approved.serviceOrderDetail.status == 3);
		bottom.performClick();
		Intent routeIntent = shadowOf(approved).getNextStartedActivity();
		assertEquals("SF1234567890", routeIntent.getStringExtra("DeliverId"));
		RouteActivity route = Robolectric.buildActivity(RouteActivity.class, routeIntent).setup().get();
		Backend.await(() -> route.expressInfo != null);
		assertEquals("快递公司：顺丰速运", route.expressNameTv.getText().toString());
		approved.findViewById(R.id.button_right).performClick();
		Backend.await(() -> "该售后单不能取消".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aReturnPastItsDeadlineSaysSo() throws Exception {
		String itemNo = apply("1002", R.id.apply_return_goods);
		AfterSaleApi.approve(server, "mama03", itemNo);
		JSONArray sales = AfterSaleApi.afterSalesOf(server, "mama03");
		sales.getJSONObject(sales.length() - 1).put("Deadline", System.currentTimeMillis() - 1000);
		CustomerServiceDetail detail = openDetail(Robolectric.buildActivity(MyCustomerService.class).setup().get(), itemNo);
		LinearLayout chat = (LinearLayout) detail.findViewById(R.id.customer_service_chat_list);
		TextView last = (TextView) chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.content);
		assertEquals(app.getString(R.string.input_deliver_num_timeout), last.getText().toString());
	}

	@Test
	public void cancelReloadsTheList() throws Exception {
		String itemNo = apply("1001", R.id.apply_refund);
		MyCustomerService list = Robolectric.buildActivity(MyCustomerService.class).setup().get();
		CustomerServiceDetail detail = openDetail(list, itemNo);
		assertEquals("待审核", list.orders.get(0).progressStatus);

		detail.findViewById(R.id.button_right).performClick();
		Backend.await(detail::isFinishing);
		assertEquals(app.getString(R.string.cancel_customer_service_success), ShadowToast.getTextOfLatestToast());
		Backend.await(() -> "已取消".equals(list.orders.get(0).progressStatus));
		AftermarketItem cancelled = list.orders.get(0);
		assertEquals(itemNo, cancelled.itemNo);
	}
}
