/*
 * Confirm button of the exchange-code dialog: reads the typed code and, when it is non-empty, asks
 * the activity to redeem it and then dismisses the dialog.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.customview.InputDialog;

class ExchangeConfirmClickListener implements DialogInterface.OnClickListener {
          final UsableCouponActivityL activity;
          final InputDialog.CustomDialogBuilder inputDialog;

          ExchangeConfirmClickListener(UsableCouponActivityL activity, InputDialog.CustomDialogBuilder inputDialog) {
              this.activity = activity;
              this.inputDialog = inputDialog;
          }

          @Override
          public void onClick(DialogInterface dialog, int which) {
              String exchangeCode = inputDialog.getEditText().getText().toString();
              // An empty code shows a prompt and skips both the exchange request and the dismiss
              // call.
              if (TextUtils.isEmpty(exchangeCode)) {
                  Toast.makeText(activity, "请输入兑换码", Toast.LENGTH_SHORT).show();
              } else {
                  activity.exchangeCoupon(exchangeCode);
                  dialog.dismiss();
              }
          }
      }
