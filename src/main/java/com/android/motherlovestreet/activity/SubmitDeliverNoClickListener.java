/*
 * Checks the tracking-number form before submitting. A missing company is reported first, then an
 * empty number, each as a centred toast. With both present it calls submitDeliverNo with
 * serviceOrderNo and the typed number, then greys out commitButton to block repeat submits until
 * SubmitDeliverNoCallback re-enables it.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;

class SubmitDeliverNoClickListener implements View.OnClickListener {

    SubmitDeliverNoClickListener(InputReturnDeliverNo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.deliverNumInput.getText()) || activity.selectedCompany == null) {

            // When both are missing, only the company message is shown.
            if (activity.selectedCompany == null) {
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.input_select_deliver_company_first), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.input_deliver_num_first), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            String deliverNum = activity.deliverNumInput.getText().toString();
            activity.submitDeliverNo(activity.serviceOrderNo, deliverNum);

            activity.commitButton.setEnabled(false);
            activity.commitButton.setBackgroundResource(R.drawable.grey_bg_lrc_no_border);
        }
    }

    final InputReturnDeliverNo activity;
}
