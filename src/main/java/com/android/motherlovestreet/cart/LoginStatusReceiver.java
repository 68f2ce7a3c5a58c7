/*
 * Keeps the account fragment's header in step with login and logout broadcasts. The fragment
 * registers for them when its view is first created and unregisters in onDestroy. The receiver
 * writes straight into the fragment's package-visible views, so those must already be bound. Both
 * branches re-read the session rather than trusting the broadcast alone.
 */
package com.android.motherlovestreet.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class LoginStatusReceiver extends BroadcastReceiver {
    final MyAccountFragment owner;

    LoginStatusReceiver(MyAccountFragment o) {
        owner = o;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String receivedAction = intent.getAction();

        // Actions are matched case-insensitively. On login, the logged-in panel and account link
        // are shown only if the session confirms the login, and then fetchUserInfo fills the name,
        // credits and avatar.
        if (receivedAction.equalsIgnoreCase("com.android.motherlovestreet.login.success")) {
            this.owner.loggedIn = owner.session.isLoggedIn();
            if (owner.loggedIn) {
                this.owner.loginStatusLayout.setVisibility(View.VISIBLE);
                this.owner.managementAddress.setVisibility(View.VISIBLE);
                this.owner.unloginStatusLayout.setVisibility(View.GONE);

                this.owner.fetchUserInfo();
            }
        }

        // On logout the panels are swapped, the avatar is cleared with resource 0, and the name
        // and credits are blanked. This way a later login does not show the previous user's
        // details before fetchUserInfo answers.
        if (receivedAction.equalsIgnoreCase("com.android.motherlovestreet.logout.success")) {
            owner.loggedIn = owner.session.isLoggedIn();

            // 显示未登录状态下的用户信息界面
            owner.loginStatusLayout.setVisibility(View.GONE);
            owner.unloginStatusLayout.setVisibility(View.VISIBLE);
            owner.managementAddress.setVisibility(View.GONE);

            // 清空已加载的用户信息
            owner.headIconView.setImageResource(0);
            owner.userNameView.setText("");
            owner.creditsView.setText("");
            owner.unloginStatusLayout.setVisibility(View.VISIBLE);

            // Scrolls back to the top so the logged-out panel is in view.
            owner.scrollView.scrollTo(0, 0);
        }
    }

}
