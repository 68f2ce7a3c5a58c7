/*
 * Applies a supplier checkbox change to the cart. It passes the flag to the supplier model, stores
 * it in checkStates, works out the select-all box again, and refreshes the list and the total.
 */
package com.android.motherlovestreet.cart;

import android.widget.CompoundButton;

import com.android.motherlovestreet.adapter.CartGroupAdapter;

class GroupCheckListener implements CartGroupAdapter.OnSubCheckListener {
    final CartFragment2 owner;

    GroupCheckListener(CartFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSubCheck(CompoundButton button, boolean isChecked) {
        // The button's tag must hold the supplier position as an Integer; any other tag makes the
        // cast throw.
        int groupPosition = ((Integer)button.getTag()).intValue();
        // Nothing happens when the adapter or its items are missing or the supplier has no
        // specials; a position outside the list still throws.
        if(this.owner.cartAdapter != null && this.owner.cartAdapter.getItems() != null &&
                !this.owner.cartAdapter.getItems().isEmpty() && this.owner.cartAdapter.getItems()
                .get(groupPosition) != null && !this.owner.cartAdapter
                .getItems().get(groupPosition).getSpecials().isEmpty()) {
            this.owner.cartAdapter.getItems().get(groupPosition).setChecked
                    (isChecked, 1);
            this.owner.checkStates.set(groupPosition, Boolean.valueOf(isChecked));
            button.setChecked(isChecked);
            int checkedCount = 0;
            int groupCount = this.owner.checkStates.size();

            for(int cursor = 0; cursor < groupCount; ++cursor) {
                if(true == this.owner.checkStates.get(cursor).booleanValue()) {
                    ++checkedCount;
                }
            }

            // Example: with checkStates [true, true, false], only 2 of 3 are checked, so
            // select-all is cleared.
            if(checkedCount == groupCount) {
                this.owner.allCheckBox.setChecked(true);
            } else {
                this.owner.allCheckBox.setChecked(false);
            }

            this.owner.cartAdapter.notifyDataSetChanged();
            this.owner.updateTotal();
        }

    }
}
