/*
 * Fills RouteActivity with order-tracking data from the server reply. The loading dialog is
 * dismissed first, then the body is decoded as UTF-8 JSON. On ResultCode 0 the result of
 * parseRoute is stored in expressInfo, which picks the screen's mode and is handed to
 * routeAdapter. With no delivery company the screen shows order progress and hides the courier
 * block; with one it shows logistics details, including the company and tracking number. Non-zero
 * codes, JSON errors and empty bodies each end in a toast, while a transport failure only closes
 * the dialog.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RouteLogisticsHandler extends JsonResponseHandler {
    private final RouteActivity activity;

    RouteLogisticsHandler(RouteActivity routeActivity) {
        this.activity = routeActivity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        activity.loadingDialog.dismiss();
        if (bytes == null) {
            Toast.makeText(activity, R.string.return_abnormal,
                    Toast.LENGTH_SHORT).show();
        } else {
            String result = null;
            try {
                result = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(result)) {
                Log.d("mmmm", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        int code = jsonObject.getInt("ResultCode");
                        if (code == 0) {
                            // The parsed info is kept on the activity, so it replaces any earlier
                            // result even when the new one is null.
                            activity.expressInfo = activity.parseRoute(jsonObject);
                            if (activity.expressInfo != null) {
                                // Null and the empty string both count as no courier. For example,
                                // deliverCompany "" gives the 订单进度 title and hides expressInfoLay.
                                if (activity.expressInfo.deliverCompany == null
                                        || "".equals(activity.expressInfo.deliverCompany)) {
                                    activity.expressInfoLay.setVisibility(View.GONE);
                                    activity.titleText.setText("订单进度");
                                    activity.routeInfoTv.setText("订单进度");
                                } else {
                                    activity.titleText.setText("物流详情");
                                    activity.routeInfoTv.setText("物流详情");
                                    activity.expressInfoLay.setVisibility(View.VISIBLE);
                                    activity.expressNameTv.setText("快递公司：" + activity.expressInfo.deliverCompany);
                                    // The tracking number shown is the activity's own deliverId,
                                    // not a field read from this reply.
                                    activity.routeNoTv.setText("快递单号：" + activity.deliverId);
                                }
                                // The adapter receives the data in both modes, so the route list
                                // is filled whether or not a courier is known.
                                activity.routeAdapter.setRouteData(activity.expressInfo);
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.access_logistics_info_fail),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // getString throws JSONException when ErrMsg is absent, and the catch
                            // below turns that into the generic failure toast.
                            String message = jsonObject.getString("ErrMsg");
                            if (!TextUtils.isEmpty(message)) {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.access_logistics_info_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply or any missing required field ends here with the generic
                    // logistics-failure toast.
                    Toast.makeText(activity, activity.getString(R.string.access_logistics_info_fail), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.loadingDialog.dismiss();
    }
}
