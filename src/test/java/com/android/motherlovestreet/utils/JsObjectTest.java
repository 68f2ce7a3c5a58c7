package com.android.motherlovestreet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.MyCouponActivity;
import com.android.motherlovestreet.activity.NativeWebPage;
import com.android.motherlovestreet.activity.PhoneBindActivity;
import com.android.motherlovestreet.activity.MyCollection13Test;
import com.android.motherlovestreet.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class JsObjectTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private String opened(NativeWebPage page) {
		// Runs the posted work first, or the next started activity would not be recorded yet.
		ShadowLooper.idleMainLooper();
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void thePageClaimsACouponAndUsesTheOtherNativeMethods() throws Exception {
		ShopServer server = Backend.point(app);
		String link = server.url() + "appindex/notice";
		NativeWebPage page = Robolectric.buildActivity(NativeWebPage.class, new Intent(app, NativeWebPage.class)
				.putExtra("title", "妈妈课堂").putExtra("link", link).putExtra("PageKind", "webpage")).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.web_view);
		// The page's script reaches this object under the name jsObject.
		JsObject js = (JsObject) shadowOf(webView).getJavascriptInterface("jsObject");

		// 没有券号、未登录
		js.fetchTicket("", "TICKET503");
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
		js.fetchTicket("E503", "TICKET503");
		// When logged out the page opens login and also toasts.
		assertEquals(LoginActivity.class.getName(), opened(page));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// 登录后领券：提示、按钮变为已领取、券到了账户里；再领被拒绝
		Backend.login(app);
		// After login getUid returns the session key, which the coupon query below needs.
		String key = js.getUid();
		js.fetchTicket("E503", "TICKET503");
		Backend.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		// The button update is posted to the main looper, so it has to run before the loaded URL
		// is checked.
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:changeTicketButtonStatus('已领取','#CCCCCC');", shadowOf(webView).getLastLoadedUrl());
		// The claimed coupon shows up in the account's coupon list.
		assertTrue(MyCollection13Test.call(server, "couponList&Type=0&Key=" + key).toString().contains("辅食节券"));
		js.fetchTicket("E503", "TICKET503");
		Backend.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

		js.showTicket();
		assertEquals(MyCouponActivity.class.getName(), opened(page));
		js.inviteDetail();
		assertEquals(NativeWebPage.class.getName(), opened(page));
		js.goBindPhoneNum("13800138000");
		assertEquals(PhoneBindActivity.class.getName(), opened(page));
		js.shareLaunch("邀请有礼", server.url() + "appindex/invite");
		ShadowLooper.idleMainLooper();
		// Sharing goes through the system chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());

		// 邀请码：空的、别人的、再兑换
		js.inviteExchange("");
		assertEquals("邀请码不能为空！", ShadowToast.getTextOfLatestToast());
		// YQ0002 belongs to another user; exchanging it a second time is refused.
		js.inviteExchange("YQ0002");
		Backend.await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		js.inviteExchange("YQ0002");
		Backend.await(() -> "您已兑换过邀请码".equals(ShadowToast.getTextOfLatestToast()));

		js.copyData("YQ0001");
		assertEquals("YQ0001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());
		// Copying shows its own prompt toast.
		assertEquals(app.getString(R.string.copy_prompt_con), ShadowToast.getTextOfLatestToast());
	}
}
