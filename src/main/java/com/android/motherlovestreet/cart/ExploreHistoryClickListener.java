/*
 * Guards the browsing history entry on the account fragment by login. A logged-out tap starts the
 * session's login flow and a logged-in tap opens MyExploreHistory. The state is read fresh from
 * the session each time.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.MyExploreHistory;

class ExploreHistoryClickListener implements View.OnClickListener {
    final MyAccountFragment owner;

    ExploreHistoryClickListener(MyAccountFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {

        if (!owner.session.isLoggedIn()) {
            owner.session.toLogin();
        } else {
            Intent myExploreHistoryIntent = new Intent();
            myExploreHistoryIntent.setClass(owner.getActivity(), MyExploreHistory.class);
            owner.startActivity(myExploreHistoryIntent);
        }
    }
}
