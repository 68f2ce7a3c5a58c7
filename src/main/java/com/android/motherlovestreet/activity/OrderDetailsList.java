/*
 * Shows the activity_my_one_type_order layout under the base class's title bar; findTitleViews
 * only defers to the base implementation.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;

import com.android.motherlovestreet.R;

public class OrderDetailsList extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_one_type_order);
        findTitleViews();
    }

    @Override
    protected void findTitleViews() {
        super.findTitleViews();
    }
}
