package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;

/**
 * This click listener retries the request.
 *
 * Without a network connection it shows a hint and keeps the error view; otherwise
 * it reveals the categories and loads them again.
 */
class CategoryRetryClickListener implements View.OnClickListener {
  /**
   * Default constructor that keeps a reference of the activity to modify various UI
   * elements.
   */
  CategoryRetryClickListener(CategoryActivity activity) {
    this.activity = activity;
  }

  final CategoryActivity activity;

  @Override
  public void onClick(View v) {
    // When offline, no request is sent and the error view stays visible.
    if (!activity.isNetworkConnected(activity)) {
      Toast.makeText(activity, R.string.check_net_reload, Toast.LENGTH_SHORT)
          .show();
      activity.errorLayout.setVisibility(View.VISIBLE);
      activity.categoryLayout.setVisibility(View.GONE);
    } else {
      activity.errorLayout.setVisibility(View.GONE);

      activity.categoryLayout.setVisibility(View.VISIBLE);
      // The categories are shown before loading; CategoryLoadHandler switches back to the error
      // view if the load fails.
      activity.loadClassList();
    }
  }
}
