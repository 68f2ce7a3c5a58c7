/*
 * Handles the reply to a favorite toggle on GoodsDetailActivityAgain. Both onResult and
 * handleErrorMessage re-enable the collection control. On a zero status, Favorite_State 0 shows
 * the uncollected icon and a cancel toast, 1 shows the collected icon and a success toast, and any
 * other value changes nothing. Status -1 starts login instead.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class FavoriteResponseHandler extends BaseFragmentActivity.ResponseHandler {

    final GoodsDetailActivityAgain activity;

    FavoriteResponseHandler(GoodsDetailActivityAgain activity, boolean showProgress) {
        activity.super(showProgress);
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, Header[] headers, JSONObject response) {
        // The control is re-enabled first, so it works again even when the state is unchanged or
        // login is required.
        activity.setCollectionEnabled(true);
        if (statusCode == 0) {
            // A missing "Favorite_State" reads as 0, which falls into case 0 and shows the
            // uncollected icon and the cancel toast.
            int favoriteState = response.optInt("Favorite_State");

            if (favoriteState != -1) {
                switch (favoriteState) {
                case 0:
                    // 取消收藏
                    activity.setUncollectedIcon();
                    activity.showToast(activity.getString(R.string.collection_cancle));
                    break;

                case 1:
                    // 收藏
                    activity.setCollectedIcon();
                    activity.showToast(activity.getString(R.string.collection_ok));
                    break;

                default:
                    break;
                }
            }
        } else if (statusCode == -1) {
            activity.loginManager.login();
        }
    }

    @Override
    public void handleErrorMessage(int statusCode, Header[] headers,
            String response) {
        // The base error handling runs first, and the control is re-enabled afterwards.
        super.handleErrorMessage(statusCode, headers, response);
        activity.setCollectionEnabled(true);
    }
}
