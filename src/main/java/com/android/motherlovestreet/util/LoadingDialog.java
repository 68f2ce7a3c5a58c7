/*
 * Shows a centered 100x100dp progress dialog with a frame animation and one text line, and hides
 * it again. show builds a new dialog whenever none is showing and does nothing while one is
 * visible, so repeated calls don't stack; dismiss stops the animation along with the dialog.
 */
package com.android.motherlovestreet.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;

public class LoadingDialog {

	private Context context = null;
	private Dialog dialog = null;
	/**
	 * Animation of the current dialog; it is assigned together with dialog in show, so it is
	 * non-null whenever dialog is.
	 */
	private AnimationDrawable ad;

	/**
	 * 
	 * 加载等候进度框
	 * 
	 * @param context
	 */
	public LoadingDialog(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * 显示加载进度框并设置文本信息
	 * 
	 * @param loadingTitle
	 */
	public void show(String loadingTitle) {
		if (dialog == null || !dialog.isShowing()) {
			View view = View.inflate(context, R.layout.lay_custom_progress_dialog, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.progressBar);
			TextView txtview = (TextView) view.findViewById(R.id.progress_text);
			// A null or empty title falls back to the default loading text.
			if (TextUtils.isEmpty(loadingTitle)) {
				txtview.setText("加载中...");
			} else {
				txtview.setText(loadingTitle);
			}
			// 加载动画
			imageView.setBackgroundResource(R.drawable.progress_bar_14);
			// 通过ImageView对象拿到背景显示的AnimationDrawable
			ad = (AnimationDrawable) imageView.getBackground();
			// 开始播放动画
			ad.start();
			dialog = new Dialog(context, R.style.custom_progress_theme);
			dialog.getWindow().setContentView(view);

			// A touch outside the dialog closes it.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// 设置对话框的大小和位置
			Window dialogWindow = dialog.getWindow();
			// The window is sized after show; 100dp becomes 200px at density 2.
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
			lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
			dialogWindow.setAttributes(lp);
			dialogWindow.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * 关闭加载提示框
	 * 
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			ad.stop();
		}
	}
}
