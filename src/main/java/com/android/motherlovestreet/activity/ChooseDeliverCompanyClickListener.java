/*
 * Opens the logistics company picker when its view is clicked, titling the dialog from a string
 * resource and filling it with the activity's logisticsCompanies list.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.LogisticsCompanyDialog;

class ChooseDeliverCompanyClickListener implements View.OnClickListener {

    ChooseDeliverCompanyClickListener(InputReturnDeliverNo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogisticsCompanyDialog dialog = LogisticsCompanyDialog.newInstance(activity.getString(R.string.deliver_company_list));
        // The list is read at click time, so the dialog shows whatever the activity holds at that
        // moment.
        dialog.setCompanyList(activity.logisticsCompanies);
        dialog.show(activity.getSupportFragmentManager(), "0");
    }

    final InputReturnDeliverNo activity;
}
