package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.CartFragment2;
import com.android.motherlovestreet.cart.HomeFragment;
import com.android.motherlovestreet.cart.MallFragment;
import com.android.motherlovestreet.cart.MyAccountFragment;
import com.android.motherlovestreet.config.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/**
 * Home screen: four tabs with their views, the tab chosen by setTabIndex, a first back press that
 * only asks to press again, and the channel page opened when logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void pointAtBackend() throws Exception {
		server = Backend.point(app);
	}

	@Test
	public void fourTabsOpenWithTheirViews() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		FragmentTabHost tabHost = (FragmentTabHost) home.findViewById(android.R.id.tabhost);

		Class<?>[] tabs = { HomeFragment.class, MallFragment.class, CartFragment2.class, MyAccountFragment.class };
		// views[i] must exist in tab i. The cart and account tabs are checked for their logged-out
		// views because this test only points at the backend.
		int[] views = { R.id.web_view, R.id.web_view, R.id.no_cart, R.id.to_login };
		// 首页、商城是 changeAddress 服务器上的网页
		String[] pages = { ApiUrls.HOME_PAGE_PATH, ApiUrls.MALL_PAGE_PATH };
		for (int i = 0; i < 4; i++) {
			tabHost.setCurrentTab(i);
			// Idling the main looper runs the pending tab switch, so the tab's fragment can be
			// found with its index as tag.
			ShadowLooper.idleMainLooper();
			Fragment tab = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
			assertEquals(tabs[i], tab.getClass());
			assertNotNull(tab.getView().findViewById(views[i]));
			// Only the first two tabs are web pages, and each must load the server address plus
			// its page path.
			if (i < 2) {
				WebView page = (WebView) tab.getView().findViewById(R.id.web_view);
				assertEquals(server.url() + pages[i], shadowOf(page).getLastLoadedUrl());
			}
		}
	}

	@Test
	public void setTabIndexPicksTheTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(app, HomeActivity.class).putExtra("setTabIndex", 3)).setup().get();
		assertEquals(3, ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void backOnceAsksToPressAgain() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A single back press only shows a toast, and the activity must keep running.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
		assertTrue(!home.isFinishing());
	}

	@Test
	public void loggedOutStartOpensTheChannelPage() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final Intent[] opened = new Intent[1];
		// The channel page may be started after setup returns, so the test polls for the next
		// started activity.
		Backend.await(() -> (opened[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(NativeWebPage.class.getName(), opened[0].getComponent().getClassName());
		assertTrue(opened[0].getStringExtra("link").startsWith(server.url() + "appindex/channel"));
	}
}
