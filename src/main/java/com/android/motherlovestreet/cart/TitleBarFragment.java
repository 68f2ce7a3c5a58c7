package com.android.motherlovestreet.cart;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;

/**
 * 带标题栏的Fragment：标题、右侧按钮（编辑等），登录状态与加载框
 */
public class TitleBarFragment extends Fragment {

	protected View rootView;
	protected ImageButton returnButton;
	protected TextView titleView;
	/** 标题栏右侧按钮 */
	protected TextView editButton;

	protected UserSession userState = null;
	protected LoadingDialog progressHelper = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created at attach time, so subclasses can use these before onCreateView.
		userState = new UserSession(activity);
		progressHelper = new LoadingDialog(activity);
	}

	protected void initTitleBar() {
		// rootView must be assigned before this is called.
		returnButton = (ImageButton) rootView.findViewById(R.id.button_return);
		titleView = (TextView) rootView.findViewById(R.id.alter_title);
		editButton = (TextView) rootView.findViewById(R.id.button_right);
	}

	/**
	 * 设置标题和右侧按钮，隐藏返回按钮
	 */
	public void setTitleBar(int resTitle, int resRight, View.OnClickListener rightOnClick) {
		// initTitleBar must run first, or these fields are null.
		titleView.setText(resTitle);
		returnButton.setVisibility(View.GONE);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(resRight);
		editButton.setOnClickListener(rightOnClick);
	}

	/**
	 * 网络是否可用
	 */
	public boolean isNetworkConnected(Context context) {
		// Uses the application context, so the service lookup does not hold on to the passed-in
		// context.
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no connectivity service or no active network.
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isConnected();
			}
		}
		return false;
	}
}
