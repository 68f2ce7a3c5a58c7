/*
 * Reacts to a supplier-level checkbox in the cart. It marks the group at the checkbox's tag
 * position and records the state in the activity's checkedList. It then checks select-all only
 * when every checkedList entry is true, and refreshes the adapter and totals.
 */
package com.android.motherlovestreet.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.motherlovestreet.adapter.CartGroupAdapter;

class CartCheckedChangeListener implements CartGroupAdapter.OnSubCheckListener {
  CartCheckedChangeListener(CartActivity6 activity) {
    this.activity = activity;
  }

  final CartActivity6 activity;

  @Override
  public void onSubCheck(CompoundButton compoundButton, boolean isChecked) {
    // The checkbox tag must hold the Integer group position; a missing tag fails on unboxing.
    int position = (Integer) compoundButton
        .getTag();

    // Nothing is updated when the group has no specials, so that group's model and checkedList
    // entry stay as they were.
    if (activity.cartAdapter != null && activity.cartAdapter.getItems() != null
        && !activity.cartAdapter.getItems().isEmpty()
        && activity.cartAdapter.getItems().get(position) != null
        && !activity.cartAdapter.getItems().get(position).getSpecials().isEmpty()) {
      activity.cartAdapter.getItems().get(position)
          .setChecked(isChecked, 1);

      activity.checkedList.set(position, isChecked);

      ((CheckBox) compoundButton).setChecked(isChecked);

      // 判断父项是否是都选中，如果都选中，全选状态设置为选中, 否则不选中
      int isAllCheck = 0;
      // checked counts true entries and isAllCheck counts all entries, so three groups with two
      // checked give 2 != 3 and clear select-all, while an empty list gives 0 == 0 and sets it.
      int checked = 0;
      int checkedAllSum = activity.checkedList.size();
      for (int i = 0; i < checkedAllSum; i++) {
        if (true == activity.checkedList.get(i)) {
          checked++;
        }
        isAllCheck++;
      }

      if (checked == isAllCheck) {
        activity.allCheckBox.setChecked(true);
      } else {
        activity.allCheckBox.setChecked(false);
      }

      activity.cartAdapter.notifyDataSetChanged();
      activity.updateTotals();
    }
  }
}
