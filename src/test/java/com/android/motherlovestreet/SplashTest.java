package com.android.motherlovestreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.motherlovestreet.activity.HomeActivity;
import com.android.motherlovestreet.customview.GestureViewFlipper;
import com.android.motherlovestreet.util.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunShowsTheGuideAndJumpRecordsTheVersionAndOpensHome() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

		assertEquals(View.VISIBLE, splash.findViewById(R.id.show_app_guide).getVisibility());
		// The guide has exactly four pages.
		assertEquals(4, ((GestureViewFlipper) splash.findViewById(R.id.gestureViewFlipper)).getChildCount());
		splash.findViewById(R.id.jump_to_home).performClick();

		// Leaving the guide stores "15" under isFirst. The later-run test seeds this same value to
		// skip the guide.
		assertEquals("15", new SessionStore(app).getValue("isFirst"));
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void swipingPastTheLastGuidePageOpensHome() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		GestureViewFlipper flipper = (GestureViewFlipper) splash.findViewById(R.id.gestureViewFlipper);
		// Three swipes reach pages 1 to 3 without opening home. Only the fourth swipe, past the
		// last page, opens it.
		for (int page = 1; page < 4; page++) {
			swipeLeft(flipper);
			assertEquals(page, flipper.getDisplayedChild());
			assertNull(shadowOf(splash).getNextStartedActivity());
		}
		swipeLeft(flipper);

		assertEquals("15", new SessionStore(app).getValue("isFirst"));
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/** 手指从右向左快速划过 */
	private static void swipeLeft(View view) {
		// All three events share down time t, with the move at +10 ms and the up at +20 ms. X goes
		// from 300 to 10, a quick 290-pixel leftward fling.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	@Test
	public void laterRunSkipsTheGuideAndOpensHomeAfterOneSecond() {
		new SessionStore(app).saveValues(Collections.singletonMap("isFirst", "15"));
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

		// The hidden guide may be GONE or INVISIBLE, so the test only checks that it is not
		// VISIBLE.
		assertTrue(splash.findViewById(R.id.show_app_guide).getVisibility() != View.VISIBLE);
		// Nothing starts until the main looper clock advances one second.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}
}
