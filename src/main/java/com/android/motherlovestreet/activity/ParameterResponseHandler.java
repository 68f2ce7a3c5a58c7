package com.android.motherlovestreet.activity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

import com.android.motherlovestreet.adapter.GoodsParameterAdapter;

/**
 * 物品参数返回处理。
 */
class ParameterResponseHandler extends BaseFragmentActivity.ResponseHandler {

    final GoodsParameterActivity activity;

    ParameterResponseHandler(GoodsParameterActivity activity) {
        activity.super();
        this.activity = activity;
    }
    
    @Override
    public void onResult(int statusCode, Header[] headers, JSONObject response) {
        activity.parameterList.onRefreshComplete();
        if (statusCode == 0) {
            ArrayList<HashMap<String, Object>> result = activity.parseParameters(response);
            
            if (result != null) {
                activity.parameterAdapter = new GoodsParameterAdapter(activity, result);
                activity.parameterList.setAdapter(activity.parameterAdapter);
                activity.parameterAdapter.notifyDataSetChanged();
            } else {
                activity.showEmptyView();
            }
        }
    }

    @Override
    public void handleErrorMessage(int statusCode, Header[] headers,
            String response) {
        activity.parameterList.onRefreshComplete();
        super.handleErrorMessage(statusCode, headers, response);
    }
}
