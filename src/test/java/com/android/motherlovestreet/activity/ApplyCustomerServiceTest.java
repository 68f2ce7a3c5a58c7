package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shop.AddressApi;
import shop.AfterSaleApi;
import shop.OrderApi;
import shop.ShopServer;

/** 申请售后：订单商品列表 -> 换货（原因、说明、照片、收货地址）；已申请的商品 */
@RunWith(RobolectricTestRunner.class)
public class ApplyCustomerServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	/**
	 * Empties the address list and adds one, so the apply screen's default receiver is 王小丫 and the
	 * later ReceiverInfoId check can read index 0.
	 */
	@Before
	public void loginWithOneAddress() throws Exception {
		server = Backend.point(app);
		new UserSession(app).save(server.loginKey("mama03"), "", "mama03");
		JSONArray addresses = AddressApi.addressesOf(server, "mama03");
		while (addresses.length() > 0) {
			addresses.remove(0);
		}
		AddressApi.addAddress(server, "mama03", "王小丫");
	}

	/** 点申请原因，在原因页选一项 */
	static void pickReason(ApplyCustomerService apply, int position) {
		apply.findViewById(R.id.reason_column).performClick();
		Intent reasonIntent = shadowOf(apply).getNextStartedActivity();
		CustomerServiceReason reason = Robolectric.buildActivity(CustomerServiceReason.class, reasonIntent).setup().get();
		((ListView) reason.findViewById(R.id.list_reason)).performItemClick(null, position, position);
		shadowOf(apply).receiveResult(reasonIntent, Activity.RESULT_OK, shadowOf(reason).getResultIntent());
	}

	@Test
	public void exchangeOneGoods() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama03", 2, "2001");
		GoodsCommentListActivity goods = Robolectric.buildActivity(GoodsCommentListActivity.class,
				new Intent(app, GoodsCommentListActivity.class).putExtra("orderNo", orderNo)).setup().get();
		// The goods list loads from the backend asynchronously. Poll until the order's single item
		// is shown before touching its row.
		Backend.await(() -> goods.adapter.getCount() == 1);
		goods.adapter.getView(0, null, null).findViewById(R.id.is_remark_detail_l).performClick();
		Intent applyIntent = shadowOf(goods).getNextStartedActivity();
		ApplyCustomerService apply = Robolectric.buildActivity(ApplyCustomerService.class, applyIntent).setup().get();
		// Wait for the default receiver to load; otherwise the receiver name checked below would
		// still be empty.
		Backend.await(() -> apply.selectedReceiver != null);

		// 换货：显示收货地址；没选原因时提示
		apply.findViewById(R.id.apply_change_goods).performClick();
		assertEquals(View.VISIBLE, apply.receiverInfoLayout.getVisibility());
		assertEquals("王小丫", apply.receiverName.getText().toString());
		// Committing with no reason shows a toast and sends no request.
		apply.findViewById(R.id.to_commit).performClick();
		assertEquals("请选择申请原因", ShadowToast.getTextOfLatestToast());
		pickReason(apply, 1);
		assertEquals("尺码不合适", apply.reasonText.getText().toString());
		((EditText) apply.findViewById(R.id.input_additional_reason)).setText("要大一码");

		// 拍一张照片
		ViewGroup photo = (ViewGroup) ((ViewGroup) apply.findViewById(R.id.select_pic_column)).getChildAt(0);
		((ViewGroup) photo.getChildAt(0)).getChildAt(0).performClick();
		// Item 1 of the picture chooser is the camera. The camera result carries the bitmap in the
		// "data" extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(apply).getNextStartedActivity();
		shadowOf(apply).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// One photo taken leaves two children in the column; the upload check below expects
		// exactly one image.
		assertEquals(2, ((ViewGroup) apply.findViewById(R.id.select_pic_column)).getChildCount());

		apply.findViewById(R.id.to_commit).performClick();
		Backend.await(apply::isFinishing);
		JSONArray sales = AfterSaleApi.afterSalesOf(server, "mama03");
		// The newest after-sale request is the last one in the list.
		JSONObject request = sales.getJSONObject(sales.length() - 1);
		assertEquals(orderNo, request.getString("OrderNo"));
		// Type 0 marks an exchange; the refund test expects 2.
		assertEquals(0, request.getInt("Type"));
		assertEquals(String.valueOf(AddressApi.addressesOf(server, "mama03").getJSONObject(0).getInt("ReceiverInfoId")),
				request.getString("ReceiverInfoId"));
		JSONObject first = request.getJSONArray("History").getJSONObject(0);
		// The stored content is the reason and the extra text joined by a full-width colon.
		assertEquals("尺码不合适：要大一码", first.getString("Content"));
		assertEquals(1, first.getJSONArray("UploadImgArray").length());

		// 列表里这件商品已申请；再申请（退货）时后台不收
		GoodsCommentListActivity again = Robolectric.buildActivity(GoodsCommentListActivity.class,
				new Intent(app, GoodsCommentListActivity.class).putExtra("orderNo", orderNo)).setup().get();
		Backend.await(() -> again.adapter.getCount() == 1);
		assertEquals("已申请", ((TextView) again.adapter.getView(0, null, null).findViewById(R.id.is_remark_detail_l))
				.getText().toString());
		// Reusing applyIntent targets the same order item again. The server refuses it, so the
		// screen must stay open.
		ApplyCustomerService twice = Robolectric.buildActivity(ApplyCustomerService.class, applyIntent).setup().get();
		twice.findViewById(R.id.apply_return_goods).performClick();
		pickReason(twice, 0);
		twice.findViewById(R.id.to_commit).performClick();
		Backend.await(() -> "该商品已申请售后".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(twice.isFinishing());
	}
}
