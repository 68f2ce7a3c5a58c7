/*
 * Keeps the cart's check marks consistent after one goods checkbox changes. It writes the new
 * state into the model, recounts the goods under that supplier to set the supplier checkbox, then
 * counts the supplier flags in checkStates to set the select-all box. Finally it refreshes the
 * list and the total. checkStates and the adapter's items are both indexed by supplierPosition,
 * one entry per supplier.
 */
package com.android.motherlovestreet.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.motherlovestreet.adapter.CartGroupAdapter;
import com.android.motherlovestreet.adapter.ChildAdapter;

class ChildCheckListener implements CartGroupAdapter.OnSubItemEventListener {
    final CartFragment2 owner;

    ChildCheckListener(CartFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSubItemEvent(ChildAdapter adapter, int supplierPosition, int specialPosition,
        int goodsPosition, boolean isChecked, View checkBox, TextView countText, TextView totalPriceText,
        View goodsPrice)
    {
        // The three positions index the supplier, special and goods lists in turn; any position
        // out of range throws.
        this.owner.cartAdapter.getItems().get
                (supplierPosition).getSpecials().get(specialPosition).getGoods().get(goodsPosition)
                .setChecked(isChecked);
        int groupCount = this.owner.cartAdapter.getItems().size();
        int checkedCount = 0;
        int goodsCount = 0;

        // Count checked goods in the group that contains the changed item
        for(int group = 0; group < groupCount; ++group) {
            // Only the group at supplierPosition is counted; the outer loop just finds it.
            if(supplierPosition == group) {
                int specialCount = this.owner.cartAdapter.getItems()
                        .get(supplierPosition).getSpecials().size();

                for(int special = 0; special < specialCount; ++special) {
                    int itemCount = this.owner.cartAdapter
                            .getItems().get(supplierPosition).getSpecials().get(special).getGoods()
                            .size();

                    for(int item = 0; item < itemCount; ++item) {
                        if(this.owner.cartAdapter
                                .getItems().get(supplierPosition).getSpecials().get(special)
                                .getGoods().get(item).getChecked()) {
                            ++checkedCount;
                        }

                        ++goodsCount;
                    }
                }
            }
        }

        // Example: a supplier with 3 goods, all 3 checked, checks the group box and sets its flag
        // true; 2 of 3 checked clears both. The group's setChecked is given 1 or 0 alongside the
        // flag.
        if(checkedCount == goodsCount) {
            ((CheckBox)checkBox).setChecked(true);
            this.owner.checkStates.set(supplierPosition, Boolean.valueOf(true));
            this.owner.cartAdapter.getItems().get(supplierPosition).setChecked
                    (true, 1);
        } else {
            ((CheckBox)checkBox).setChecked(false);
            this.owner.checkStates.set(supplierPosition, Boolean.valueOf(false));
            this.owner.cartAdapter.getItems().get(supplierPosition).setChecked
                    (false, 0);
        }

        int checkedGroups = 0;
        int stateCount = this.owner.checkStates.size();

        for(int cursor = 0; cursor < stateCount; ++cursor) {
            if(true == this.owner.checkStates.get(cursor).booleanValue()) {
                ++checkedGroups;
            }
        }

        // Select-all is turned on only when every entry in checkStates is true.
        if(checkedGroups == stateCount) {
            this.owner.allCheckBox.setChecked(true);
        } else {
            this.owner.allCheckBox.setChecked(false);
        }

        // updateTotal runs after the model has changed, so the total reflects the new selection.
        this.owner.cartAdapter.notifyDataSetChanged();
        this.owner.updateTotal();
    }
}
