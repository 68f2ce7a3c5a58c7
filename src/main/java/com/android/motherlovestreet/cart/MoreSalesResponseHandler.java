/*
 * Handles the reply for the list of further sale activities on the pay result screen. It dismisses
 * the fragment's loading dialog first, then decodes the UTF-8 body. On ResultCode 0 it parses the
 * activities through the fragment and hands them to the fragment's adapter. Other codes show
 * ErrMsg or a generic failure toast, and null or empty bodies show the abnormal-return toast.
 */
package com.android.motherlovestreet.cart;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

class MoreSalesResponseHandler extends JsonResponseHandler {

    final PayResultFragment fragment;

    MoreSalesResponseHandler(PayResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int i, Header[] headers,byte[] bytes) {
        fragment.loadingDialog.dismiss();
        JSONObject jsonObject;
        // Here the check is for a null body; a zero-length array decodes to "" and is caught by
        // the isEmpty test below.
        if (bytes == null) {
            Toast.makeText(fragment.getActivity(), R.string.return_abnormal, Toast.LENGTH_SHORT).show();
        } else {
            String result = null;
            try {
                result = new String(bytes,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        int reCode = jsonObject.getInt("ResultCode");
                        if (reCode == 0) {	//成功
                            // parseActivities returns an empty list, not null, when the array is
                            // missing or malformed, so such replies leave the adapter with an
                            // empty list.
                            fragment.activities = fragment.parseActivities(jsonObject);
                            if (fragment.activities != null) {
                                fragment.moreSalesAdapter.setItems(fragment.activities);
                            } else {
                                Toast.makeText(fragment.getActivity(), "获取更多特卖列表为空!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // getString throws on a missing ErrMsg, which falls to the catch and
                            // shows the generic failure toast.
                            String errMsg = jsonObject.getString("ErrMsg");
                            if (!TextUtils.isEmpty(errMsg)) {
                                Toast.makeText(fragment.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(fragment.getActivity(), "获取更多特卖失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(fragment.getActivity(), "获取更多特卖失败!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(), R.string.return_abnormal, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers,byte[] bytes, Throwable throwable) {
        // Failure only closes the dialog; the list keeps whatever it held.
        fragment.loadingDialog.dismiss();
    }
}
