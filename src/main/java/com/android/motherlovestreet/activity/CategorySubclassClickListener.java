package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * A click listener that listens on the subclass list of the current class and
 * opens the goods list of the clicked subclass.
 */
class CategorySubclassClickListener implements AdapterView.OnItemClickListener {
  CategorySubclassClickListener(CategoryActivity activity) {
    this.activity = activity;
  }

  final CategoryActivity activity;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    // Any exception, such as a position outside the current adapter's data, is logged and the
    // click is ignored.
    try {
      // ID of the clicked subclass of the current class.
      String currentClsId =
          activity.subClassAdapters.get(activity.currentPosition).getData().get(pos)
              .get("SubclassId");

      // A subclass without an id opens nothing.
      if (!TextUtils.isEmpty(currentClsId)) {
        Intent goToGoodsListActivity =
            new Intent(activity, GoodsListActivity.class);

        goToGoodsListActivity.putExtra("parentClassId", currentClsId);

        // Keywords and sort order are passed empty and isSearchIn is false as defaults for a
        // class-based list.
        goToGoodsListActivity.putExtra("keyWords", "");
        goToGoodsListActivity.putExtra("isSearchIn", false);
        goToGoodsListActivity.putExtra("SortBy", "");
        activity.startActivity(goToGoodsListActivity);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
