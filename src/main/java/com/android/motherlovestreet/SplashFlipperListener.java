/*
 * Listens for page changes in the splash guide flipper. On the last page it swaps the skip button
 * for the animated slide hint and its text. On any other page it hides the hint and restores the
 * skip button.
 */
package com.android.motherlovestreet;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.android.motherlovestreet.customview.GestureViewFlipper;

class SplashFlipperListener implements GestureViewFlipper.OnFlipperChangedListener {

	final Splash splash;

	SplashFlipperListener(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void onPageChanged(int page) {
		// Pages are counted from 0, so with 4 guide images, page 3 is the last one.
		if (page == splash.flipper.getChildCount() - 1) {
			// 最后一页显示动画图标
			splash.jumpButton.setVisibility(View.GONE);
			splash.slideHint.setVisibility(View.VISIBLE);
			splash.slideText.setVisibility(View.VISIBLE);
			splash.slideHint.setImageResource(R.drawable.slide_to_enter);
			// Stored on the activity so onDestroy can stop the animation. This assumes the
			// slide_to_enter drawable is an animation-list, or the cast fails.
			splash.slideAnimation = (AnimationDrawable) splash.slideHint.getDrawable();
			splash.slideAnimation.start();
		} else {
			// 其他页面显示跳转按钮
			splash.slideHint.setVisibility(View.GONE);
			splash.slideText.setVisibility(View.GONE);
			splash.jumpButton.setVisibility(View.VISIBLE);
			splash.jumpButton.setImageResource(R.mipmap.jump_to_home);
		}
	}
}
