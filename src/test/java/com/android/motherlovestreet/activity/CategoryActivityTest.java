package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** 分类页：大类列表、子类网格，子类打开商品列表；没网时重试 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** 设备是否连着网（各类网络都设成连上或断开） */
	static void setOnline(Context context, boolean online) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true, state));
		}
	}

	@Test
	public void offlineRetryThenSubclassOpensItsGoodsList() throws Exception {
		Backend.point(app);
		// Go offline before building the page so the first load fails and the error layout shows.
		setOnline(app, false);
		CategoryActivity page = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		View error = page.findViewById(R.id.layout);
		assertEquals(View.VISIBLE, error.getVisibility());
		// Retrying while still offline keeps the error and shows a toast.
		page.findViewById(R.id.to_refresh).performClick();
		assertEquals(app.getString(R.string.check_net_reload), ShadowToast.getTextOfLatestToast());

		setOnline(app, true);
		page.findViewById(R.id.to_refresh).performClick();
		final ListView classes = (ListView) page.findViewById(R.id.titlelist);
		// Two top classes are loaded. The first is selected and shows three subclasses.
		Backend.await(() -> classes.getAdapter().getCount() == 2);
		assertEquals(View.GONE, error.getVisibility());
		GridView subclasses = (GridView) page.findViewById(R.id.detaillist);
		assertEquals(3, subclasses.getAdapter().getCount());

		// Selecting the second class switches the grid to its single subclass.
		classes.performItemClick(null, 1, 1);
		assertEquals(1, subclasses.getAdapter().getCount());
		subclasses.performItemClick(null, 0, 0);
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("21", opened.getStringExtra("parentClassId"));
		// The default passed here is true, so reading false proves the extra was set.
		assertEquals(false, opened.getBooleanExtra("isSearchIn", true));
	}
}
