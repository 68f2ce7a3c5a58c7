/*
 * Handles the coupon list reply for UsableCouponActivity. The body is decoded as UTF-8 and parsed
 * as JSON; a null or empty body shows the abnormal-return toast, and a JSON error is only logged.
 * On a zero ResultCode the coupons fill the adapter, or, if there are none, the list is hidden
 * behind the empty layout. Any other code shows that same empty layout plus the server's ErrMsg or
 * a fixed failure toast.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CouponListHandler extends JsonResponseHandler {
          final UsableCouponActivity activity;

          CouponListHandler(UsableCouponActivity activity) {
              this.activity = activity;
          }

          @Override
          public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
              activity.loadingDialog.dismiss();
              // A null body and an undecodable or empty string both end with this same toast.
              if (responseBody == null) {
                  Toast.makeText(activity.context, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
              } else {
                  String jsonStr = null;
                  try {
                      jsonStr = new String(responseBody, "UTF-8");
                  } catch (UnsupportedEncodingException e1) {
                      e1.printStackTrace();
                  }
                  if (TextUtils.isEmpty(jsonStr)) {
                      Toast.makeText(activity.context, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
                  } else {
                      try {
                          JSONObject jsonObject = new JSONObject(jsonStr);
                          if (jsonObject != null) {
                              // getInt throws when ResultCode is missing, which lands in the catch
                              // and leaves the views unchanged.
                              int resultCode = jsonObject.getInt("ResultCode");

                              // couponList is replaced before the result code is checked, so even
                              // a failing reply overwrites the earlier list.
                              activity.couponList = activity.parseCoupons(jsonObject);
                              if (resultCode == 0) {
                                  if (activity.couponList == null || activity.couponList.isEmpty()) {
                                      activity.couponListView.setVisibility(View.GONE);
                                      activity.emptyLayout.setVisibility(View.VISIBLE);
                                      activity.emptyText.setText("无可用优惠券");
                                  } else {
                                      activity.couponAdapter.setCoupons(activity.couponList);
                                  }
                              } else {
                                  activity.couponListView.setVisibility(View.GONE);
                                  activity.emptyLayout.setVisibility(View.VISIBLE);
                                  activity.emptyText.setText("无可用优惠券");
                                  // getString throws when ErrMsg is absent; the empty layout is
                                  // already showing by then, but no toast follows.
                                  String errMsg = jsonObject.getString("ErrMsg");

                                  if (!TextUtils.isEmpty(errMsg)) {
                                      Toast.makeText(activity.context, errMsg, Toast.LENGTH_SHORT).show();
                                  } else {
                                      Toast.makeText(activity.context, "获取优惠券列表失败!", Toast.LENGTH_SHORT).show();
                                  }
                              }
                          }
                      } catch (JSONException e) {
                          e.printStackTrace();
                      }
                  }
              }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
              // A transport failure only closes the loading dialog and shows no message.
              activity.loadingDialog.dismiss();
          }
      }
