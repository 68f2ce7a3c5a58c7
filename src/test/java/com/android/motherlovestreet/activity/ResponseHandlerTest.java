package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.android.motherlovestreet.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** BaseFragmentActivity 的 ResponseHandler，经由专场商品列表页 */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void openSale(String activityId) {
		Robolectric.buildActivity(OneCategoryGoodsList2.class, new Intent(app, OneCategoryGoodsList2.class)
				.putExtra("ActivityId", activityId).putExtra("SortBy", "0").putExtra("Title", "专场")).setup();
	}

	@Test
	public void resultCodeOneShowsErrMsg() throws Exception {
		Backend.point(app);
		// Activity id 999 gets result code 1 and errMsg 活动不存在, which is shown as a toast.
		openSale("999");
		Backend.await(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void refusedConnectionShowsNetworkError() throws Exception {
		// With the connection refused, the network error toast is shown instead of a backend
		// message.
		Backend.refuse(app);
		openSale("501");
		Backend.await(() -> "网络出现异常".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("网络出现异常", ShadowToast.getTextOfLatestToast());
	}
}
