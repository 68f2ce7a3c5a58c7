/*
 * Keeps CartFragment's map of unchecked goods rows and its two select-all boxes in step with one
 * row's checkbox, then stores the flag on the row and refreshes the promotion view.
 */
package com.android.motherlovestreet.cart;

import com.android.motherlovestreet.adapter.CartAdapter2;

class CartItemCheckedListener implements CartAdapter2.OnItemCheckListener
{
    final CartFragment cartFragment;

    CartItemCheckedListener(CartFragment fragment)
    {
        cartFragment = fragment;
    }

    @Override
    public void onItemChecked(int position, boolean checked)
    {
        // uncheckedItems holds the unchecked positions; the select-all boxes are set while their listener is disabled
        if (checked)
        {
            if (cartFragment.uncheckedItems.containsKey(position))
            {
                cartFragment.uncheckedItems.remove(cartFragment.goodsAdapter.getItems().get(position));
                cartFragment.uncheckedItems.keySet().remove(position);
            }
        }
        else
        {
            cartFragment.checkListenerEnabled = false;
            cartFragment.allCheckBox.setChecked(false);
            cartFragment.allCheckedBox.setChecked(false);
            cartFragment.uncheckedItems.put(position, cartFragment.goodsAdapter.getItems().get(position));
            cartFragment.checkListenerEnabled = true;
        }

        // Once no row is unchecked, both select-all boxes are ticked; e.g. with the map holding
        // only row 3, re-checking row 3 removes that key, size becomes 0 and both boxes tick.
        if (cartFragment.uncheckedItems.size() == 0)
        {
            cartFragment.checkListenerEnabled = false;
            cartFragment.allCheckBox.setChecked(true);
            cartFragment.allCheckedBox.setChecked(true);
            cartFragment.checkListenerEnabled = true;
        }
        // The row's own flag is set before updatePromotionView so the refresh sees the new state.
        cartFragment.goodsAdapter.getItems().get(position).setChecked(checked);
        cartFragment.updatePromotionView();
    }
}
