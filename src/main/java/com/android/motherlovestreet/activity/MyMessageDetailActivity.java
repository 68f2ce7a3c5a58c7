/*
 * Displays one message passed in by the launching Intent as a serializable map under "Map". It
 * shows the map's Date and Content values, hides the right top-bar button, and wires the back
 * button and the "go" text to their listeners. openTargetActivity starts a screen chosen from the
 * map's Type value. The activity is registered with MainApplication at the end of onCreate and
 * removed in onDestroy, and Umeng analytics track pause and resume.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MyMessageDetailActivity extends Activity {

	private MainApplication app;
	
	private ImageButton backButton;
	private TextView titleView;
	private Button rightButton;
	private TextView timeView;
	private TextView contentView;
	private TextView goView;
	
	/**
	 * Filled from the "Map" extra in onCreate and read again later by openTargetActivity.
	 */
	private HashMap messageMap;
	
	private void initApp() {

		app = (MainApplication) getApplication();
		app.pushActivity(MyMessageDetailActivity.this);

	}
	
	final void openTargetActivity(){
		
		// Type is stored as a string and parsed here; a value that is not a decimal integer makes
		// Integer.valueOf throw NumberFormatException.
		int messageType = Integer.valueOf((String)messageMap.get("Type"));
		
		Intent intent = new Intent();
		
		// Only type 0 has a target (LoginActivity); for any other value the Intent is started with
		// no class set.
		switch(messageType){
		case 0:
			intent.setClass(this, LoginActivity.class);
			break;
		}
		
		startActivity(intent);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_mymessage_detail);

		// 初始化组件
		backButton = (ImageButton) findViewById(R.id.button_return);
		titleView = (TextView) findViewById(R.id.alter_title);
		rightButton = (Button) findViewById(R.id.button_right);
		
		timeView = (TextView) findViewById(R.id.my_message_time);
		contentView = (TextView) findViewById(R.id.my_message_content);
		goView = (TextView) findViewById(R.id.my_message_go);
		
		messageMap = (HashMap) getIntent().getSerializableExtra("Map");
		final String timeStr = (String) messageMap.get("Date");
		final String contentStr = (String) messageMap.get("Content");
		
		// A null or empty Date or Content is shown as an empty string rather than being passed to
		// setText as null.
		timeView.setText(TextUtils.isEmpty(timeStr)?"":timeStr);
		contentView.setText(TextUtils.isEmpty(contentStr)?"":contentStr);
		
		titleView.setText("我的消息");
		rightButton.setVisibility(View.GONE);

		backButton.setOnClickListener(new BackClickListener(this));
		goView.setOnClickListener(new GoToLoginClickListener(this));
		
		initApp();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
