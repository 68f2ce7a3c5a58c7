package com.android.motherlovestreet.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.motherlovestreet.adapter.CartGroupAdapter;
import com.android.motherlovestreet.adapter.ChildAdapter;
import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.model.ObservingSupplier;
import com.android.motherlovestreet.model.Special;

class ChildCheckListener implements CartGroupAdapter.OnSubItemEventListener {
    final CartFragment2 owner;

    ChildCheckListener(CartFragment2 arg1) {
        this.owner = arg1;
    }

    @Override
    public void onSubItemEvent(ChildAdapter adapter, int groupPosition, int childPosition,
        int position, boolean isChecked, View checkBox, TextView leftText, TextView rightText,
        View minusButton)
    {
        ((CartGoods)((Special)((ObservingSupplier)this.owner.cartAdapter.getItems().get
                (groupPosition)).getSpecials().get(childPosition)).getGoods().get(position))
                .setChecked(isChecked);
        int groupCount = this.owner.cartAdapter.getItems().size();
        int checkedCount = 0;
        int goodsCount = 0;

        // Count checked goods in the group that contains the changed item
        for(int group = 0; group < groupCount; ++group) {
            if(groupPosition == group) {
                int specialCount = ((ObservingSupplier)this.owner.cartAdapter.getItems()
                        .get(groupPosition)).getSpecials().size();

                for(int special = 0; special < specialCount; ++special) {
                    int itemCount = ((Special)((ObservingSupplier)this.owner.cartAdapter
                            .getItems().get(groupPosition)).getSpecials().get(special)).getGoods()
                            .size();

                    for(int item = 0; item < itemCount; ++item) {
                        if(((CartGoods)((Special)((ObservingSupplier)this.owner.cartAdapter
                                .getItems().get(groupPosition)).getSpecials().get(special))
                                .getGoods().get(item)).getChecked()) {
                            ++checkedCount;
                        }

                        ++goodsCount;
                    }
                }
            }
        }

        if(checkedCount == goodsCount) {
            ((CheckBox)checkBox).setChecked(true);
            this.owner.checkStates.set(groupPosition, Boolean.valueOf(true));
            ((ObservingSupplier)this.owner.cartAdapter.getItems().get(groupPosition)).setChecked
                    (true, 1);
        } else {
            ((CheckBox)checkBox).setChecked(false);
            this.owner.checkStates.set(groupPosition, Boolean.valueOf(false));
            ((ObservingSupplier)this.owner.cartAdapter.getItems().get(groupPosition)).setChecked
                    (false, 0);
        }

        int checkedGroups = 0;
        int stateCount = this.owner.checkStates.size();

        for(int cursor = 0; cursor < stateCount; ++cursor) {
            if(true == ((Boolean)this.owner.checkStates.get(cursor)).booleanValue()) {
                ++checkedGroups;
            }
        }

        if(checkedGroups == stateCount) {
            this.owner.allCheckBox.setChecked(true);
        } else {
            this.owner.allCheckBox.setChecked(false);
        }

        this.owner.cartAdapter.notifyDataSetChanged();
        this.owner.updateTotal();
    }
}
