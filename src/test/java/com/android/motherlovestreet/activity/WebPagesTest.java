package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.HomeFragmentTest;
import com.android.motherlovestreet.utils.JsObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static Intent page(Class<?> screen, String title, String link) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title).putExtra("link", link);
	}

	@Test
	public void nativeWebPageFollowsItsOwnLinksSharesAndReloads() throws Exception {
		ShopServer server = Backend.point(app);
		String link = server.url() + "appindex/notice";
		NativeWebPage screen = Robolectric.buildActivity(NativeWebPage.class,
				page(NativeWebPage.class, "妈妈课堂", link).putExtra("PageKind", "goodsaction")).setup().get();
		WebView webView = screen.webView;
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertTrue(shadowOf(webView).getJavascriptInterface("jsObject") instanceof JsObject);

		// 本页打开（SelfPage）、注册、返回购物
		List<String> links = HomeFragmentTest.links(server, "appindex/notice");
		client.shouldOverrideUrlLoading(webView, links.get(0));
		assertEquals(server.url() + "appindex/help", shadowOf(webView).getLastLoadedUrl());
		assertEquals("帮助中心", ((TextView) screen.findViewById(R.id.alter_title)).getText().toString());
		client.shouldOverrideUrlLoading(webView, links.get(1));
		assertEquals(RegisterOneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// 页面里的普通链接
		client.shouldOverrideUrlLoading(webView, server.url() + "appindex/agreement");
		assertEquals(server.url() + "appindex/agreement", shadowOf(webView).getLastLoadedUrl());

		// 分享这个页面
		screen.findViewById(R.id.button_right_second).performClick();
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

		// 加载失败后重新加载
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR", link);
		assertEquals(View.VISIBLE, screen.loadFailedView.getVisibility());
		screen.findViewById(R.id.to_refresh).performClick();
		assertEquals(View.GONE, screen.loadFailedView.getVisibility());
		assertEquals(link, shadowOf(webView).getLastLoadedUrl());

		client.shouldOverrideUrlLoading(webView, links.get(2));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void actionPageSharesAndOpensItsGoods() throws Exception {
		ShopServer server = Backend.point(app);
		String link = server.url() + "appindex/action?id=503";
		ActionWebActivity screen = Robolectric.buildActivity(ActionWebActivity.class, page(ActionWebActivity.class, "辅食节", link)
				.putExtra("shareTitle", "辅食节").putExtra("shareLink", link).putExtra("shareContent", "米粉低至5折")).setup().get();
		WebView webView = (WebView) screen.findViewById(R.id.web_view);
		assertEquals(link, shadowOf(webView).getLastLoadedUrl());

		screen.findViewById(R.id.button_right_second).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("辅食节", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("米粉低至5折 " + link, share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HomeFragmentTest.links(server, "appindex/action").get(0));
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(GoodsDetailActivityAgain.class.getName(), opened.getComponent().getClassName());
		assertEquals("3001", opened.getStringExtra("GoodsId"));
	}

	@Test
	public void plainPageHandsMailTelAndQqLinksOut() throws Exception {
		ShopServer server = Backend.point(app);
		WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
				page(WebViewActivity.class, "帮助中心", server.url() + "appindex/help")).setup().get();
		WebView webView = screen.webView;
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertEquals(server.url() + "appindex/help", shadowOf(webView).getLastLoadedUrl());
		assertEquals("帮助中心", ((TextView) screen.findViewById(R.id.alter_title)).getText().toString());

		for (String out : new String[] { "mailto:service@shop.example", "tel:4000000000", "mqqwpa://im/chat?uin=1" }) {
			client.shouldOverrideUrlLoading(webView, out);
			Intent opened = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(out, opened.getDataString());
		}
		assertEquals("启动QQ", ShadowToast.getTextOfLatestToast());
		client.shouldOverrideUrlLoading(webView, server.url() + "appindex/agreement");
		assertEquals(server.url() + "appindex/agreement", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void uploadPageHandsThePickedFileToThePage() throws Exception {
		ShopServer server = Backend.point(app);
		UploadWebViewActivity screen = Robolectric.buildActivity(UploadWebViewActivity.class,
				page(UploadWebViewActivity.class, "意见反馈", server.url() + "appindex/feedback")).setup().get();
		assertEquals(server.url() + "appindex/feedback", shadowOf(screen.webView).getLastLoadedUrl());
		assertEquals("意见反馈", ((TextView) screen.findViewById(R.id.alter_title)).getText().toString());

		final Uri[][] given = new Uri[2][];
		Uri picked = Uri.parse("file:///sdcard/photo.jpg");
		for (int i = 0; i < 2; i++) {
			final int n = i;
			shadowOf(screen.webView).getWebChromeClient().onShowFileChooser(screen.webView,
					(ValueCallback<Uri[]>) value -> given[n] = new Uri[] { value == null ? null : value[0] }, null);
			Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
			// 第一次选了文件，第二次取消
			shadowOf(screen).receiveResult(chooser, n == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
					n == 0 ? new Intent().setData(picked) : null);
		}
		assertEquals(picked, given[0][0]);
		assertNull(given[1][0]);
	}
}
