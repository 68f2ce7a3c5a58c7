package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.login.LoginActivity;
import com.android.motherlovestreet.model.ExpressInfo;
import com.android.motherlovestreet.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.OrderApi;
import shop.ShopServer;

/** 物流：快递公司、单号和跟踪记录，订单的或售后的 */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void login() throws Exception {
		server = Backend.login(app);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 从订单详情的物流一栏打开物流页 */
	private RouteActivity fromOrderDetail(String orderNo) throws Exception {
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
				.putExtra("orderNo", orderNo)).setup().get();
		Backend.await(() -> text(detail, R.id.order_detail_status_l).length() > 0);
		detail.findViewById(R.id.order_detail_los_no_re).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		RouteActivity route = Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
		Backend.await(() -> route.routeAdapter.getCount() > 0);
		return route;
	}

	@Test
	public void shippedOrderShowsCourierWaybillAndTrace() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 2, "1001");
		RouteActivity route = fromOrderDetail(orderNo);
		assertEquals("快递公司：顺丰速运", text(route, R.id.express_name_tv));
		assertEquals("快递单号：SF" + orderNo, text(route, R.id.routeno_tv));
		assertEquals(4, route.routeAdapter.getCount());
		assertEquals("已签收，签收人：王妈妈", ((ExpressInfo.ExpressTrace) route.routeAdapter.getItem(0)).content);

		// 还没发货：只有订单进度
		RouteActivity progress = fromOrderDetail(OrderApi.addOrder(server, "mama01", 0, "1001"));
		assertEquals("订单进度", text(progress, R.id.route_info_tv_id));
		assertEquals(View.GONE, progress.findViewById(R.id.express_info_lay).getVisibility());
	}

	@Test
	public void afterSaleWaybillAndMissingWaybill() throws Exception {
		RouteActivity route = Robolectric.buildActivity(RouteActivity.class, new Intent(app, RouteActivity.class)
				.putExtra("DeliverId", "YT1234").putExtra("DeliverType", "2")).setup().get();
		Backend.await(() -> route.routeAdapter.getCount() > 0);
		assertEquals("快递单号：YT1234", text(route, R.id.routeno_tv));

		Robolectric.buildActivity(RouteActivity.class, new Intent(app, RouteActivity.class)
				.putExtra("DeliverId", "").putExtra("DeliverType", "2")).setup();
		Backend.await(() -> "暂无物流信息".equals(ShadowToast.getTextOfLatestToast()));

		// 未登录：去登录，加载框收起
		new UserSession(app).clear();
		RouteActivity loggedOut = Robolectric.buildActivity(RouteActivity.class, new Intent(app, RouteActivity.class)
				.putExtra("DeliverId", "YT1234").putExtra("DeliverType", "2")).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
