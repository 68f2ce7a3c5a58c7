/*
 * Hosts a CartFragment2 in fragment_container and passes it the argument From = "goodsDetail"; the
 * click and empty, network-error and data-error callbacks do nothing here.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.CartFragment2;

public class CartActivity19 extends BaseTitleActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart6);
        initViews();
    }
    @Override
    protected void initViews() {
        super.initViews();


        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        CartFragment2 fragment = new CartFragment2();

        // A fragment is added only when the container is empty, so a fragment restored after the
        // activity is recreated is not added a second time.
        if (!fragment.isAdded() && fm.findFragmentById(R.id.fragment_container) == null) {
            Bundle bundle = new Bundle();
            bundle.putString("From", "goodsDetail");

            fragment.setArguments(bundle);
            ft.add(R.id.fragment_container, fragment);
            // commitAllowingStateLoss lets the add go ahead even after the activity's state has
            // been saved.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showDataError() {

    }
}
