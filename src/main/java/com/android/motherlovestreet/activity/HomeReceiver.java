package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.motherlovestreet.R;

/**
 * 首页广播：网络断开时提示；收到 hot 时记录“我的”有新消息
 */
class HomeReceiver extends BroadcastReceiver {

	final HomeActivity3 activity;

	HomeReceiver(HomeActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Actions other than connectivity and "hot" are ignored.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			ConnectivityManager manager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// No active network, or one that is not connected, counts as offline.
			if (info == null || !info.isConnected()) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
			}
		} else if ("hot".equals(action)) {
			// commit writes the "Hot" flag synchronously before onReceive returns.
			activity.getSharedPreferences("hot", Context.MODE_PRIVATE).edit().putBoolean("Hot", true).commit();
		}
	}
}
