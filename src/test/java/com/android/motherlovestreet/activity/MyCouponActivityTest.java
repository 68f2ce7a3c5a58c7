package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void redeemingACodeAddsItToTheUnusedTab() throws Exception {
		ShopServer server = Backend.point(app);
		// 新用户：没有优惠券
		RegisterOneActivityTest.newUser(server, "13900001401", "mine01", "pass1234");
		// The login key is fetched from the server for mine01, so every request the screen makes
		// runs as that new user.
		new UserSession(app).save(server.loginKey("mine01"), "", "mine01");
		MyCouponActivity screen = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		final RadioButton unused = (RadioButton) screen.findViewById(R.id.un_use_coupon);
		final RadioButton used = (RadioButton) screen.findViewById(R.id.use_coupon);
		final RadioButton expired = (RadioButton) screen.findViewById(R.id.out_time);
		// 三个标签的数目
		Backend.await(() -> "已使用(0)".equals(used.getText().toString()) && "已过期(0)".equals(expired.getText().toString())
				&& "未使用(0)".equals(unused.getText().toString()));

		// 空的兑换码只提示，对话框留着
		screen.findViewById(R.id.cash_coupons_btn).performClick();
		// getLatestDialog returns the most recently shown dialog, so it is read right after the
		// click that opens the redeem dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_positive).performClick();
		// An empty code is rejected on the spot, so the toast is asserted without waiting for the
		// server.
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.dialog_edit)).setText("MAMA2026");
		dialog.findViewById(R.id.dialog_positive).performClick();
		Backend.await(() -> "未使用(1)".equals(unused.getText().toString()));
		assertEquals(1, screen.adapter.getCount());

		// 同一个码再兑换被拒绝
		screen.findViewById(R.id.cash_coupons_btn).performClick();
		// The second click opens a new dialog, so the reference is fetched again instead of
		// reusing the first one.
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText("MAMA2026");
		dialog.findViewById(R.id.dialog_positive).performClick();
		// The duplicate is refused by the server, so the toast has to be awaited rather than
		// asserted at once.
		Backend.await(() -> "该兑换码已兑换过".equals(ShadowToast.getTextOfLatestToast()));

		// 使用说明
		screen.findViewById(R.id.button_right).performClick();
		Intent rules = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
		// The rules link is the running test server's base URL plus the fixed coupon rule path.
		assertEquals(server.url() + ApiUrls.COUPON_RULE_PATH, rules.getStringExtra("link"));
	}
}
