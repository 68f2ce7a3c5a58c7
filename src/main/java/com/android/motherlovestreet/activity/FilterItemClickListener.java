/*
 * Opens a FilterDialogFragment titled with the tapped filter's name and filled with that filter's
 * subFilters options.
 */
package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.cart.FilterDialogFragment;
import com.android.motherlovestreet.model.ChoiceData;

import java.util.ArrayList;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FilterActivity activity;

    FilterItemClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // show the options of the tapped filter in a dialog
        ArrayList<ChoiceData.AddressItem> items = activity.filterItems.get(i).subFilters;
        FilterDialogFragment df = FilterDialogFragment.newInstance(activity.filterItems.get(i).name);
        df.setItems(items);
        // The row position serves as the fragment tag; for example, tapping row 2 shows the dialog
        // under tag "2".
        df.show(activity.getSupportFragmentManager(), "" + i);
    }
}
