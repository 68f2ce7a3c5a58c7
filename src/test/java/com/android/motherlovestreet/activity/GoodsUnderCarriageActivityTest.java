package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.AdapterView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 商品下架：列出其它专场，点开专场列表；未登录先登录 */
@RunWith(RobolectricTestRunner.class)
public class GoodsUnderCarriageActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void otherSalesOpenTheirListsAfterLogin() throws Exception {
		Backend.point(app);
		GoodsUnderCarriageActivity loggedOut = Robolectric.buildActivity(GoodsUnderCarriageActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Backend.login(app);
		GoodsUnderCarriageActivity page = Robolectric.buildActivity(GoodsUnderCarriageActivity.class).setup().get();
		AdapterView<?> sales = (AdapterView<?>) page.findViewById(R.id.more_sales_lv);
		Backend.await(() -> sales.getAdapter().getCount() == 3);
		sales.performItemClick(null, 2, 2);
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(OneCategoryGoodsList2.class.getName(), opened.getComponent().getClassName());
		assertEquals("503", opened.getStringExtra("ActivityId"));
	}
}
