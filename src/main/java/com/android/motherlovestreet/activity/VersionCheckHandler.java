/*
 * Compares the server's latest version with the installed one and updates the settings screen. The
 * UTF-8 reply is parsed by parseVersionInfo into a map. On ResultCode "0", a higher VersionCode
 * marks versionView with the hot icon; when showMessage is set, it also opens
 * VersionUpdateActivity with the explanation, name and download URL. An equal or lower code clears
 * the hot icon and, with showMessage set, shows a newest-version toast. A non-zero code shows
 * ErrMsg if present, and a transport failure does nothing.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.ParseException;

class VersionCheckHandler extends JsonResponseHandler {
    private final SettingsActivity activity;
    /**
     * When false, a higher version only changes the icon on versionView, with no update screen or
     * newest-version toast; the ErrMsg and empty-body toasts still appear.
     */
    private final boolean showMessage;

    VersionCheckHandler(SettingsActivity settingsActivity, boolean showMessage) {
        this.activity = settingsActivity;
        this.showMessage = showMessage;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // An empty body shows the return_abnormal toast regardless of showMessage.
        if (bytes.length == 0) {
            Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG).show();
        } else {
            String version = null;
            try {
                version = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                HashMap<String, String> map = activity.parseVersionInfo(version);
                // ResultCode is compared as a string, so it must be exactly "0"; a missing key
                // gives null and falls to the error branch.
                if("0".equals(map.get("ResultCode"))) {
                    if (!map.isEmpty()) {
                        // VersionCode is parsed as a double, so "12" gives 12.0 for the
                        // comparison. A non-numeric value throws NumberFormatException, caught
                        // below, which leaves the icon unchanged and shows nothing.
                        double latestVersion = Double.valueOf(map.get("VersionCode"));
                        // Only a strictly greater server version counts as newer, so an equal
                        // version is treated as current.
                        if (latestVersion > activity.getVersionCode()) {
                            activity.versionView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.hot, 0,
                                    R.mipmap.right_arrow, 0);
                            if(showMessage) {
                                String versionExplain = map.get("VersionExplain");
                                if (TextUtils.isEmpty(versionExplain)) {
                                }
                                String versionName = map.get("VersionName");
                                String versionUrl = map.get("VersionUrl");
                                if (TextUtils.isEmpty(versionUrl)) {
                                }
                                Intent intent = new Intent(activity, VersionUpdateActivity.class);
                                intent.putExtra("VersionExplain", versionExplain);
                                intent.putExtra("VersionName", versionName);
                                intent.putExtra("VersionUrl", versionUrl);
                                activity.startActivity(intent);
                            }
                        } else {
                            if(showMessage) {
                                Toast.makeText(activity, activity.getString(R.string.current_best_new_version), Toast.LENGTH_SHORT).show();
                            }
                            // Removing the hot icon here means a check after updating restores the
                            // plain arrow.
                            activity.versionView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.mipmap.right_arrow, 0);
                        }
                    }
                }else {
                    String message = map.get("ErrMsg");
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
    }

}
