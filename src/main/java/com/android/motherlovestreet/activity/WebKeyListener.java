package com.android.motherlovestreet.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 网页支付的返回键：网页能后退就后退，否则关闭页面
 */
class WebKeyListener implements View.OnKeyListener {
	final PayWebActivity activity;

	WebKeyListener(PayWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Handling only ACTION_DOWN makes one press go back one step, not two.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			} else {
				activity.finish();
			}
			// The Back key is consumed here. All other keys go to the default handling.
			return true;
		}
		return false;
	}
}
