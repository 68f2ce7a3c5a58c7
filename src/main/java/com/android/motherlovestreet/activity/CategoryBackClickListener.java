package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * This listener closes the activity.
 */
class CategoryBackClickListener implements View.OnClickListener {
  /**
   * Default constructor that holds a reference to the activity.
   */
  CategoryBackClickListener(CategoryActivity activity) {
    this.activity = activity;
  }

  final CategoryActivity activity;

  /**
   * Closes the category screen without setting a result.
   */
  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
