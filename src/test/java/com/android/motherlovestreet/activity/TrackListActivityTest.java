package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 专场列表的另一版：商品和标题来自后台，收藏（先登录）、分享 */
@RunWith(RobolectricTestRunner.class)
public class TrackListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void saleLoadsThenCollectsAfterLoginAndShares() throws Exception {
		Backend.point(app);
		// Title and SortBy are empty, so the title awaited below can only come from the backend.
		TrackListActivity page = Robolectric.buildActivity(TrackListActivity.class, new Intent(app, TrackListActivity.class)
				.putExtra("ActivityId", "503").putExtra("SortBy", "").putExtra("Title", "")).setup().get();
		Backend.await(() -> "辅食专场".equals(page.titleText.getText().toString()));
		// Logged out, collecting opens login instead of calling the backend.
		page.rightThreeIcon.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		Backend.login(app);
		page.rightThreeIcon.performClick();
		Backend.await(() -> app.getString(R.string.collect_activity_success).equals(ShadowToast.getTextOfLatestToast()));
		// A second click on the same icon cancels the collection.
		page.rightThreeIcon.performClick();
		Backend.await(() -> app.getString(R.string.cancel_collect_activity_success).equals(ShadowToast.getTextOfLatestToast()));

		page.rightSecondIcon.performClick();
		// Sharing goes through the system chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
	}
}
