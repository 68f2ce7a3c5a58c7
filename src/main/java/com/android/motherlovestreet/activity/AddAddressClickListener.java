/*
 * Handles the add-new-address row on the manage screen, opening an empty address editor under
 * request code 20 unless the limit is reached.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;

    class AddAddressClickListener implements View.OnClickListener {
        final AdManageActivity activity;

        AddAddressClickListener(AdManageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_new_address_rel: {
                    // While addresses is still null, before any load has set it, the tap does
                    // nothing.
                    if (activity.addresses != null) {
                        // Six is the cap: with 5 addresses the editor opens, and with 6 or more a
                        // toast explains the limit instead.
                        if (activity.addresses.size() >= 6) {
                            Toast.makeText(activity, activity.getString(R.string.add_up_to_six_addresses), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(activity, MagEditAddActivity.class);
                            activity.startActivityForResult(intent, 20);
                        }
                    }
                    break;
                }
            }
        }
    }
