package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.RadioButton;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Push content: the Action in ContentJson decides which tab is shown or which screen is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeContentJsonTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private HomeActivity start(String json) {
		return Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("ContentJson", json))
				.setup().get();
	}

	@Test
	public void pushActionsOpenTheirScreens() throws Exception {
		Backend.point(app);
		// 未登录时消息中心先登录
		HomeActivity home = start("{\"Action\":\"MyNewsPage\"}");
		List<String> opened = new ArrayList<String>();
		// All started activities are drained because the login screen need not be the first one
		// started.
		for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null;) {
			opened.add(i.getComponent().getClassName());
		}
		assertTrue(opened.toString(), opened.contains(LoginActivity.class.getName()));
		assertTrue(opened.toString(), !opened.contains(MyMessage.class.getName()));

		Backend.login(app);
		// MallPage only selects tab 1 in HomeActivity, or checks radio_button1 in HomeActivity3.
		assertEquals(1, ((FragmentTabHost) start("{\"Action\":\"MallPage\"}").findViewById(android.R.id.tabhost)).getCurrentTab());
		HomeActivity3 home3 = Robolectric.buildActivity(HomeActivity3.class,
				new Intent(app, HomeActivity3.class).putExtra("ContentJson", "{\"Action\":\"MallPage\"}")).setup().get();
		assertTrue(((RadioButton) home3.findViewById(R.id.radio_button1)).isChecked());
		// Each pair is a push JSON and the class it must start. MyNewsPage now opens the message
		// screen because the user is logged in.
		String[][] actions = {
				{ "{\"Action\":\"ActivityPage\",\"Link\":\"http://www.shop.example/appindex/notice\",\"Title\":\"妈妈课堂\"}", NativeWebPage.class.getName() },
				{ "{\"Action\":\"ProductDetailsPage\",\"goodsId\":\"1001\",\"activityId\":\"501\"}", GoodsDetailActivityAgain.class.getName() },
				{ "{\"Action\":\"TrackListPage\",\"ActivityId\":\"503\",\"SortBy\":\"\"}", OneCategoryGoodsList2.class.getName() },
				{ "{\"Action\":\"MyNewsPage\"}", MyMessage.class.getName() },
				{ "{\"Action\":\"MyCouponsPage\"}", MyCouponActivity.class.getName() } };
		for (String[] action : actions) {
			// The JSON is the assert message, so a failure names the action that broke.
			assertEquals(action[0], action[1], shadowOf(start(action[0])).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
