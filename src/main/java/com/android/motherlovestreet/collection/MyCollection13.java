/*
 * Shows a title bar with a return button above a tabbed ViewPager of collection pages supplied by
 * CollectionPagerAdapter. The activity registers itself with the application's activity list in
 * onCreate and removes itself in onDestroy, so the two calls must stay paired.
 */
package com.android.motherlovestreet.collection;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CollectionPagerAdapter;

public class MyCollection13 extends AppCompatActivity {

    private MainApplication app;
    private CollectionPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageButton returnButton = null;
    private TextView titleText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_my_collection13);
        // Registers this activity with the application; it is removed again in onDestroy.
        initApp();


        returnButton = (ImageButton) findViewById(R.id.button_return);
        titleText = (TextView) findViewById(R.id.alter_title);

        returnButton.setOnClickListener(new ReturnClickListener(this));
        titleText.setText("我的收藏");


        pagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // Must run after setAdapter so the tabs can be built from the adapter's pages and kept in
        // sync with swipes.
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode spreads the tabs evenly across the bar instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void initApp() {
        app = (MainApplication) getApplication();
        app.pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
    }
}
