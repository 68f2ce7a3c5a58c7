/*
 * Opens the help center page in WebViewActivity when its entry is tapped, with no login required.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.WebViewActivity;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.util.SessionStore;

class HelpCenterClickListener implements View.OnClickListener {
    final MyAccountFragment owner;

    HelpCenterClickListener(MyAccountFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // 显示帮助信息网页
        SessionStore preference = new SessionStore(owner.getActivity());
        // Built like the customer service link: the base stored under "changeAddress" in
        // SessionStore plus the help page path. It is passed as the "link" extra beside a fixed
        // "title" extra.
        String addr = preference.getString("changeAddress") + ApiUrls.HELP_CENTER_PAGE;

        Intent intent = new Intent(owner.getActivity(), WebViewActivity.class);
        intent.putExtra("link", addr);
        intent.putExtra("title", "帮助中心");
        owner.startActivity(intent);
    }
}
