package com.android.motherlovestreet.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.ActionWebActivity;
import com.android.motherlovestreet.activity.GoodsDetailActivityAgain;
import com.android.motherlovestreet.activity.GoodsListActivity;
import com.android.motherlovestreet.activity.HomeActivity;
import com.android.motherlovestreet.activity.NativeWebPage;
import com.android.motherlovestreet.activity.OneCategoryGoodsList2;
import com.android.motherlovestreet.config.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** 网页里的链接 */
	public static List<String> links(ShopServer server, String path) throws Exception {
		String html;
		try (InputStream in = new URL(server.url() + path).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		List<String> links = new ArrayList<String>();
		// Only single-quoted href values are matched, in page order.
		Matcher m = Pattern.compile("href='([^']*)'").matcher(html);
		while (m.find()) {
			links.add(m.group(1));
		}
		return links;
	}

	@Test
	public void homeAndMallLinksOpenNativeScreensAndAFailedPageRetries() throws Exception {
		ShopServer server = Backend.login(app);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		FragmentTabHost tabHost = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
		String[] paths = { ApiUrls.HOME_PAGE_PATH, ApiUrls.MALL_PAGE_PATH };
		for (int tab = 0; tab < 2; tab++) {
			tabHost.setCurrentTab(tab);
			// Idle so the tab's fragment is attached before it is looked up.
			ShadowLooper.idleMainLooper();
			// Each tab's fragment is tagged with its index.
			BaseFragment page = (BaseFragment) home.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
			WebView webView = tab == 0 ? ((HomeFragment) page).webView : ((MallFragment) page).webView;
			View failed = tab == 0 ? ((HomeFragment) page).loadFailedLayout : ((MallFragment) page).loadFailedLayout;
			WebViewClient client = shadowOf(webView).getWebViewClient();

			List<String> kinds = new ArrayList<String>();
			for (String link : links(server, paths[tab])) {
				client.shouldOverrideUrlLoading(webView, link);
				Intent opened = shadowOf(home).getNextStartedActivity();
				// The kind is the text before the first colon, e.g. "Detail:…" gives "Detail"; a
				// link with no colon would make substring throw.
				String kind = link.substring(0, link.indexOf(':'));
				if (!kinds.contains(kind)) {
					kinds.add(kind);
				}
				// Any kind not listed here is expected to open ActionWebActivity.
				Class<?> screen = kind.equals("Detail") ? GoodsDetailActivityAgain.class
						: kind.equals("CategoryGoodsList") ? OneCategoryGoodsList2.class
						: kind.equals("GoodsList") ? GoodsListActivity.class
						: kind.equals("webpage") ? NativeWebPage.class : ActionWebActivity.class;
				assertEquals(link, screen.getName(), opened.getComponent().getClassName());
			}
			// Kinds are listed in order of first appearance; only the home page has goodsaction
			// links.
			assertEquals(tab == 0 ? "[Detail, CategoryGoodsList, GoodsList, webpage, goodsaction]"
					: "[Detail, CategoryGoodsList, GoodsList, webpage]", kinds.toString());

			// 普通链接在本页打开
			client.shouldOverrideUrlLoading(webView, server.url() + "appindex/help");
			assertEquals(server.url() + "appindex/help", shadowOf(webView).getLastLoadedUrl());

			// 加载失败显示重试，点重试重新加载
			client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR", server.url() + paths[tab]);
			assertEquals(View.GONE, webView.getVisibility());
			assertEquals(View.VISIBLE, failed.getVisibility());
			page.getView().findViewById(R.id.to_refresh).performClick();
			assertEquals(View.VISIBLE, webView.getVisibility());
			assertEquals(View.GONE, failed.getVisibility());
			assertEquals(server.url() + paths[tab], shadowOf(webView).getLastLoadedUrl());
		}
	}
}
