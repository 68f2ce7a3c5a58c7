/*
 * Handles the dialog's bind button: it closes the dialog and opens WechatBindPhoneActivity with
 * the open id, the typed phone number, the login key, and the activity's userPhone and userName as
 * extras. It then finishes PhoneSettingActivity so Back does not return to it.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;
import android.content.Intent;

class WechatBindConfirmListener implements android.content.DialogInterface.OnClickListener{
    final PhoneBindCodeHandler handler;
    WechatBindConfirmListener(PhoneBindCodeHandler handler){
        this.handler = handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(handler.activity, WechatBindPhoneActivity.class);
        intent.putExtra("Openid",handler.activity.openId);
        intent.putExtra("Phone", handler.activity.phoneAccountEdit.getEditText());
        intent.putExtra("Key", handler.activity.loginManager.getKey());
        intent.putExtra("UserName", handler.activity.userPhone);
        intent.putExtra("Privatekey", handler.activity.userName);
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
