/*
 * Submit click handler for RegisterTwoActivity: it reads the nickname and password fields and
 * calls submitRegistration only when validateInputs accepts both, so invalid input sends nothing.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterTwoActivity activity;
    RegisterSubmitClickListener(RegisterTwoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String nickName = activity.nickNameInput.getEditText();
        String password = activity.passwordInput.getEditText();
        if (activity.validateInputs(nickName, password)) {
            activity.submitRegistration();
        }
    }
}
