/*
 * Handles a tap on a reason in CustomerServiceReason. It marks only the tapped row as checked and
 * refreshes the list. It then returns the chosen reason text to the caller as the "reason" extra
 * with RESULT_OK and closes the screen.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CustomerServiceReasonItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerServiceReason reason;

    CustomerServiceReasonItemClickListener(CustomerServiceReason reason) {
        this.reason = reason;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row is rewritten, so a reason picked earlier gets isChecked false and exactly one
        // row ends up true.
        for (int i = 0; i < reason.reasonItems.size(); i++) {
            HashMap<String, Object> item = reason.reasonItems.get(i);
            boolean isChecked = false;
            if (i == position) {
                isChecked = true;
            }
            item.put("isChecked", isChecked);
        }
        reason.reasonAdapter.notifyDataSetChanged();
        Intent data = new Intent();
        data.putExtra("reason", (String) reason.reasonItems.get(position).get("itemReason"));
        reason.setResult(Activity.RESULT_OK, data);
        reason.finish();
    }
}
