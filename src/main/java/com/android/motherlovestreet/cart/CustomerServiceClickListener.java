/*
 * Opens the customer service web page in WebViewActivity when its entry on the account fragment is
 * tapped, with no login check.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.WebViewActivity;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.util.SessionStore;

class CustomerServiceClickListener implements View.OnClickListener {
    final MyAccountFragment owner;

    CustomerServiceClickListener(MyAccountFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // 显示联系客服网页
        SessionStore preference = new SessionStore(owner.getActivity());
        // The address is the base stored under "changeAddress" in SessionStore followed by the
        // fixed service page path, so a base must have been saved before this is tapped. It is
        // passed as the "link" extra, with a fixed "title" extra.
        String addr = preference.getString("changeAddress") + ApiUrls.CUSTOMER_SERVICE_PAGE;

        Intent intent = new Intent(owner.getActivity(), WebViewActivity.class);
        intent.putExtra("link", addr);
        intent.putExtra("title", "联系客服");
        owner.startActivity(intent);
    }
}
