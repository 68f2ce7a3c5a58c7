package com.android.motherlovestreet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.motherlovestreet.activity.EditAddressActivity;

import java.io.Serializable;

class EditAddressClickListener implements View.OnClickListener {

    final AddressAdapter owner;
    final int position;

    EditAddressClickListener(AddressAdapter context, int index) {
        owner = context;
        position = index;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(owner.context, EditAddressActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("receiver", (Serializable) owner.items.get(position));
        intent.putExtras(data);
        ((Activity) owner.context).startActivityForResult(intent, 21);
    }

}
