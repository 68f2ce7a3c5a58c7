/*
 * Opens the address editor for a tapped row of the manage screen, passing the tapped address as
 * the "receiver" extra and "manage" as the "from" extra, under request code 21.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

    class AdItemClickListener implements AdapterView.OnItemClickListener {
        final AdManageActivity activity;

        AdItemClickListener(AdManageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(activity, MagEditAddActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "manage");
            // The row position indexes activity.addresses directly, so the adapter's rows must
            // stay in the same order as that field.
            bundle.putSerializable("receiver", (Serializable) activity.addresses.get(position));
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 21);
        }
    }
