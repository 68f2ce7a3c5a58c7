/*
 * Handles clicks in the region picker dialog of EditAddressActivity. Any click closes the dialog.
 * Only the finish_tv button copies the picked province, city, district and zip code into the
 * activity and shows them.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.R;

class EditAddressDialogClickListener implements View.OnClickListener {
    final EditAddressActivity activity;

    EditAddressDialogClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.regionDialog.dismiss();
        switch (v.getId()) {
            case R.id.finish_tv:
                activity.province = activity.regionDialog.getProvince();
                activity.city = activity.regionDialog.getCity();
                activity.district = activity.regionDialog.getDistrict();
                activity.postcode = activity.regionDialog.getZipCode();
                // The region label is the three parts joined with no separator, and the label
                // color is set to dark_black.
                activity.regionText.setText(activity.province + activity.city + activity.district);
                activity.regionText.setTextColor(activity.getResources().getColor(R.color.dark_black));
                activity.postcodeText.setText(activity.postcode);
                break;
        }
    }
}
