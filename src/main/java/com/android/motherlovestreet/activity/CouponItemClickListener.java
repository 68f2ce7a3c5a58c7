/*
 * Returns the tapped coupon to the calling screen as the "coupon" extra with RESULT_OK, but only
 * after the activity accepts the selection.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
          final UsableCouponActivityL activity;

          CouponItemClickListener(UsableCouponActivityL activity) {
              this.activity = activity;
          }

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Row 0 is skipped and every other row maps to coupon index position − 1; for
              // example, tapping row 3 selects coupon 2.
              if (position > 0) {
                  if (activity.selectCoupon(position - 1)) {
                      Bundle bundle = new Bundle();
                      bundle.putSerializable("coupon", activity.couponListAdapter.getCoupon(position - 1));
                      activity.setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                      activity.finish();
                  } else {
                      // When selectCoupon refuses the index, a toast asks the user to reopen the
                      // screen and no result is set.
                      Toast.makeText(activity, "数据出现问题，请重新进入", Toast.LENGTH_SHORT).show();
                  }
              }
          }
      }
