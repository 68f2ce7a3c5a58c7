package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void readingAKindClearsItsRedDotAndItemsOpenTheirOrderLinkOrSale() throws Exception {
		ShopServer server = Backend.point(app);
		// 新用户：消息都未读
		RegisterOneActivityTest.newUser(server, "13900001403", "mine03", "pass1234");
		new UserSession(app).save(server.loginKey("mine03"), "", "mine03");
		MyMessage summary = Robolectric.buildActivity(MyMessage.class).setup().get();
		// The dots are in the same order as the rows and titles below: system, logistics,
		// promotions.
		final View[] dots = { summary.findViewById(R.id.sys_red), summary.findViewById(R.id.log_red), summary.findViewById(R.id.dis_red) };
		Backend.await(() -> dots[0].getVisibility() == View.VISIBLE && dots[1].getVisibility() == View.VISIBLE
				&& dots[2].getVisibility() == View.VISIBLE);

		int[] rows = { R.id.sys_ll, R.id.log_ll, R.id.dis_ll };
		String[] titles = { "系统消息", "物流消息", "优惠促销" };
		// Kinds are read in order, so every later dot must still show. That proves reading one
		// kind clears only its own dot.
		for (int kind = 0; kind < 3; kind++) {
			summary.findViewById(rows[kind]).performClick();
			Intent intent = shadowOf(summary).getNextStartedActivity();
			MymessageActivity list = Robolectric.buildActivity(MymessageActivity.class, intent).setup().get();
			assertEquals(titles[kind], ((TextView) list.findViewById(R.id.alter_title)).getText().toString());
			final ListView view = ((PullToRefreshListView) list.findViewById(R.id.my_message_list)).getRefreshableView();
			// A new user has exactly one message of each kind.
			Backend.await(() -> list.messageAdapter.getCount() == 1);

			// 看过这一类，它的红点消失
			final int read = kind;
			// The summary screen's dot is cleared after the list loads, so it is awaited.
			Backend.await(() -> dots[read].getVisibility() == View.GONE);
			for (int other = kind + 1; other < 3; other++) {
				assertEquals(View.VISIBLE, dots[other].getVisibility());
			}

			// getView builds a fresh row for item 0, and its gotoAc view opens that message's
			// target.
			list.messageAdapter.getView(0, null, view).findViewById(R.id.gotoAc).performClick();
			Intent opened = shadowOf(list).getNextStartedActivity();
			// A system message opens its link with ACTION_VIEW, a logistics message opens its
			// order, and a promotion opens its sale.
			if (kind == 0) {
				assertEquals(Intent.ACTION_VIEW, opened.getAction());
				assertEquals("http://www.shop.example/appindex/notice", opened.getDataString());
			} else if (kind == 1) {
				assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
				assertEquals("201612010001", opened.getStringExtra("orderNo"));
			} else {
				assertEquals(OneCategoryGoodsList2.class.getName(), opened.getComponent().getClassName());
				assertEquals("503", opened.getStringExtra("ActivityId"));
			}
		}
	}

	@Test
	public void aRefusedConnectionShowsTheNetworkError() throws Exception {
		Backend.login(app);
		// Refusing connections after login keeps the session but makes every request fail.
		Backend.refuse(app);
		MymessageActivity list = Robolectric.buildActivity(MymessageActivity.class,
				new Intent(app, MymessageActivity.class).putExtra("MessageType", "2")).setup().get();
		final ListView view = ((PullToRefreshListView) list.findViewById(R.id.my_message_list)).getRefreshableView();
		// The empty view is set only when loading fails, so its appearance marks the error.
		Backend.await(() -> view.getEmptyView() != null);
		assertEquals(app.getString(R.string.net_error), ((TextView) view.getEmptyView().findViewById(R.id.error_text)).getText().toString());
		assertEquals(0, list.messageAdapter.getCount());
	}
}
