/*
 * Reacts to a tap in the payment method list. If PaymentMethodActivity accepts selecting that
 * position, the adapter's PayMethod there is passed to selectPayMethod; otherwise a toast asks the
 * user to reopen the screen.
 */
package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.motherlovestreet.model.PayMethod;

class MethodItemClickListener implements AdapterView.OnItemClickListener {

    private final PaymentMethodActivity activity;

    MethodItemClickListener(PaymentMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is read only after selectMethodAt returns true for this position.
        if (activity.selectMethodAt(position)) {
            PayMethod payMethod = activity.methodAdapter.getPayMethodAt(position);
            activity.selectPayMethod(payMethod);
        } else {
            Toast.makeText(activity, "数据出现问题，请重新进入", Toast.LENGTH_SHORT).show();
        }
    }

}
