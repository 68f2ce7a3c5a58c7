/*
 * Dialog button handler for the coupon screen that only dismisses the dialog it is attached to.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
          final UsableCouponActivityL activity;

          DismissClickListener(UsableCouponActivityL activity) {
              this.activity = activity;
          }

          @Override
          public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
          }
      }
