/*
 * Broadcast receiver for HomeActivity that reacts to two actions. On a connectivity change it
 * reads the mobile and Wi-Fi network states; it toasts a warning when neither is connected and
 * logs the other combinations. On the "hot" action it shows the hot marker on the fourth tab and
 * persists Hot=true in the private "hot" preferences file.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.motherlovestreet.R;

class HomeNetworkReceiver extends BroadcastReceiver {

    HomeNetworkReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo gprsInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // getNetworkInfo can return null on a device without that network type; then nothing
            // in this block runs, not even the warning.
            if (gprsInfo != null && wifiInfo != null) {
                // Both networks disconnected is the only case that shows the user a message.
                if (!gprsInfo.isConnected() && !wifiInfo.isConnected()) {
                    Log.i("test", "-----network disconnect,WIFI and GPRS----");
                    // When no network is detected, give the user some help.
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
                } else if (gprsInfo.isConnected() && !wifiInfo.isConnected()) {
                    Log.i("test", "-----network type change,GPRS----");
                } else if (!gprsInfo.isConnected() && wifiInfo.isConnected()) {
                    Log.i("test", "-----network type change,WIFI----");
                } else if (action
                        .equalsIgnoreCase(Intent.ACTION_SHUTDOWN)) {
                    Log.i("test", "-------shut down received-------");
                }
            }

        } else if (action.equals("hot")) { //在第四个标签上显示 hot 标记
            // Index 3 is the fourth tab. The cast requires that tab's view to be a RelativeLayout
            // holding an R.id.hot image.
            RelativeLayout itemView = (RelativeLayout) activity.tabHost.getTabWidget().
                    getChildAt(3);
            ImageView hotDot = (ImageView) itemView.findViewById(R.id.hot);
            hotDot.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor =
                    activity.getSharedPreferences("hot", Context.MODE_PRIVATE).edit();
            editor.putBoolean("Hot", true);
            // commit writes synchronously on this thread and returns once the preferences file is
            // saved.
            editor.commit();
        }
    }

    final HomeActivity activity;
}
