package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

/**
 * This click listener opens the search activity.
 */
class CategorySearchClickListener implements View.OnClickListener {
  /**
   * Default constructor that keeps a reference of the containing activity.
   */
  CategorySearchClickListener(CategoryActivity activity) {
    this.activity = activity;
  }

  final CategoryActivity activity;

  /**
   * Opens SearchActivity without extras and keeps this screen on the back stack.
   */
  @Override
  public void onClick(View v) {
    Intent goToSearchProductActivity = new Intent();

    goToSearchProductActivity.setClass(activity, SearchActivity.class);

    activity.startActivity(goToSearchProductActivity);
  }
}
