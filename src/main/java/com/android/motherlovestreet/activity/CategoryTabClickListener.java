/*
 * Switches the category screen to the tab the user clicks, passing the clicked list position
 * straight to the activity's selectClass.
 */
package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * This item click listener listens to category tab switches.
 */
class CategoryTabClickListener implements AdapterView.OnItemClickListener {
  CategoryTabClickListener(CategoryActivity activity) {
    this.activity = activity;
  }

  final CategoryActivity activity;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    activity.selectClass(pos);
  }
}
