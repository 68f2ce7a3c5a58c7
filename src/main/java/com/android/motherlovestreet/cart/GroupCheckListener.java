package com.android.motherlovestreet.cart;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.motherlovestreet.adapter.CartGroupAdapter;
import com.android.motherlovestreet.model.ObservingSupplier;

class GroupCheckListener implements CartGroupAdapter.OnSubCheckListener {
    final CartFragment2 owner;

    GroupCheckListener(CartFragment2 arg1) {
        this.owner = arg1;
    }

    @Override
    public void onSubCheck(CompoundButton button, boolean isChecked) {
        int groupPosition = ((Integer)button.getTag()).intValue();
        if(this.owner.cartAdapter != null && this.owner.cartAdapter.getItems() != null &&
                !this.owner.cartAdapter.getItems().isEmpty() && this.owner.cartAdapter.getItems()
                .get(groupPosition) != null && !((ObservingSupplier)this.owner.cartAdapter
                .getItems().get(groupPosition)).getSpecials().isEmpty()) {
            ((ObservingSupplier)this.owner.cartAdapter.getItems().get(groupPosition)).setChecked
                    (isChecked, 1);
            this.owner.checkStates.set(groupPosition, Boolean.valueOf(isChecked));
            ((CheckBox)button).setChecked(isChecked);
            int checkedCount = 0;
            int specialCount = this.owner.checkStates.size();

            for(int cursor = 0; cursor < specialCount; ++cursor) {
                if(true == ((Boolean)this.owner.checkStates.get(cursor)).booleanValue()) {
                    ++checkedCount;
                }
            }

            if(checkedCount == specialCount) {
                this.owner.allCheckBox.setChecked(true);
            } else {
                this.owner.allCheckBox.setChecked(false);
            }

            this.owner.cartAdapter.notifyDataSetChanged();
            this.owner.updateTotal();
        }

    }
}
