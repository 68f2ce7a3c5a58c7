/*
 * Reacts to a goods checkbox in the cart. It sets the goods' checked flag, then counts checked and
 * total goods across every special of that supplier group. The group checkbox, its checkedList
 * entry and the group model are set to match. Select-all is then set from checkedList, and the
 * adapter and totals are refreshed.
 */
package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.motherlovestreet.adapter.CartGroupAdapter;
import com.android.motherlovestreet.adapter.ChildAdapter;

/**
 * Listen to sub item at a new position.
 */
class CartGroupCheckedListener implements CartGroupAdapter.OnSubItemEventListener {
  CartGroupCheckedListener(CartActivity6 activity) {
    this.activity = activity;
  }

  final CartActivity6 activity;

  @Override
  public void onSubItemEvent(ChildAdapter childAdapter, int groupPosition, int specialPosition,
      int childPosition, boolean isChecked, View view, TextView goodsNumText,
      TextView subtotalText, View layoutGoodsRemind) {
    // 改变商品的选中状态
    activity.cartAdapter.getItems().get(groupPosition).getSpecials().get(specialPosition)
        .getGoods().get(childPosition)
        .setChecked(isChecked);

    // 更改复选框的状态
    int sum = activity.cartAdapter.getItems().size();
    int checked_sum = 0;
    int children_sum = 0;
    // The outer loop only acts when i equals groupPosition, so in effect it scans that single
    // group.
    for (int i = 0; i < sum; i++) {
      if (groupPosition == i) {
        int child_sum = activity.cartAdapter.getItems().get(groupPosition).getSpecials().size();

        for (int j = 0; j < child_sum; j++) {
          int ag_sum = activity.cartAdapter.getItems().get(groupPosition).getSpecials().get(j)
              .getGoods().size();

          for (int k = 0; k < ag_sum; k++) {
            if (activity.cartAdapter.getItems().get(groupPosition).getSpecials().get(j).getGoods()
                .get(k)
                .getChecked()) {
              // Example: specials holding 2 and 1 goods with two checked give checked_sum 2 and
              // children_sum 3, so the group is cleared.
              checked_sum++;
            }
            children_sum++;
          }
        }
      }
    }

    // A group with no goods gives 0 == 0 and is marked checked.
    if (checked_sum == children_sum) {
      // 如果子项都选中的情况下，父项选中
      ((CheckBox) view).setChecked(true);

      activity.checkedList.set(groupPosition, true);

      // The group model gets 1 as second argument when checked and 0 when cleared in the branch
      // below.
      activity.cartAdapter.getItems().get(groupPosition).setChecked(true, 1);
    } else {
      // 否则父项不选中
      ((CheckBox) view).setChecked(false);

      activity.checkedList.set(groupPosition, false);

      activity.cartAdapter.getItems().get(groupPosition).setChecked(false, 0);
    }

    // 判断父项是否是都选中，如果都选中，全选状态设置为 true, 否则设置为 false
    int isAllCheck = 0;
    int checked = 0;
    int checkedAllSum = activity.checkedList.size();
    for (int i = 0; i < checkedAllSum; i++) {
      if (true == activity.checkedList.get(i)) {
        checked++;
      }
      isAllCheck++;
    }

    // An empty checkedList also gives 0 == 0 and sets select-all.
    if (checked == isAllCheck) {
      activity.allCheckBox.setChecked(true);
    } else {
      activity.allCheckBox.setChecked(false);
    }

    activity.cartAdapter.notifyDataSetChanged();
    activity.updateTotals();
  }
}
