/*
 * Opens the address editor for a receiver picked from a list. The tapped ReceiverInfo goes into a
 * Bundle under "receiver", and EditAddressActivity is started for a result on the owning activity.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.motherlovestreet.listener.MessageActionListener;
import com.android.motherlovestreet.model.ReceiverInfo;

class AddressActionListener implements MessageActionListener<ReceiverInfo> {

    private final AdListActivityL activity;

    AddressActionListener(AdListActivityL activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int col, ReceiverInfo receiverInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, EditAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("receiver", receiverInfo);
        intent.putExtras(bundle);
        // The edited address comes back through the owning activity's onActivityResult with
        // request code 21.
        activity.startActivityForResult(intent, 21);
    }

}
