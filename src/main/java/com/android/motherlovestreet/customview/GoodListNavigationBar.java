/*
 * A compound bar that inflates its layout into itself and turns taps on its tabs into a numeric
 * sort type: 1 popularity, 2 sales, 3 price ascending, 4 price descending, 5 the multiple-content
 * option. Every tap except the filter one goes through onClick to setSelectViewById. That method
 * moves the selected state between the tab labels with updateSelection, sets the price arrow icon,
 * stores selectedType, reports it to the TrackListListener and then notifies the sibling listener.
 * The price direction is kept in priceClickCount, whose parity togglePriceSort reads. All
 * listeners are optional and checked for null before each call.
 */
package com.android.motherlovestreet.customview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.listener.FilterOptionListener;
import com.android.motherlovestreet.listener.TrackListListener;

public class GoodListNavigationBar extends LinearLayout implements View.OnClickListener {

    /**
     * The label that is currently marked selected; it stays null until the first selection, and
     * updateSelection allows for that.
     */
    private TextView selectedView;
    private TrackListListener trackListListener;

    private FilterOptionListener filterListener;

    private SiblingNode.SiblingNodeListener siblingNodeListener;

    /**
     * The last sort type reported to the TrackListListener, from 1 to 5, as set in
     * setSelectViewById and togglePriceSort.
     */
    private int selectedType;//缓存当前选项

    private Context context;
    private TextView popularityText,salesText, multipleContentText,priceText;
    /**
     * Its parity holds the price direction. setSelectViewById presets it to 1 or 2 and
     * togglePriceSort increments it, so an even result means ascending and an odd one descending;
     * the non-price tabs reset it to 0.
     */
    private int priceClickCount = 0;
    private CheckBox filterCheckBox;

    public GoodListNavigationBar(Context context) {
        this(context, null);
    }

    public GoodListNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodListNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root attaches the layout's children to the bar, so it must
        // happen before initViews looks them up.
        LayoutInflater.from(context).inflate(R.layout.good_list_navigation_bar, this);
        initViews();
    }

    private void initViews(){
        ((FrameLayout) findViewById(R.id.good_list_navigation_popularity_fl)).setOnClickListener(this);
        ((FrameLayout) findViewById(R.id.good_list_navigation_sales_fl)).setOnClickListener(this);
        ((FrameLayout) findViewById(R.id.good_list_navigation_price_fl)).setOnClickListener(this);
        popularityText = (TextView) findViewById(R.id.good_list_navigation_popularity_tv);
        salesText = (TextView) findViewById(R.id.good_list_navigation_sales_tv);
        priceText = (TextView) findViewById(R.id.good_list_navigation_price_tv);
        ((FrameLayout) findViewById(R.id.goods_list_navigation_filter)).setOnClickListener(this);
        ((FrameLayout) findViewById(R.id.goods_list_navigation_multiple)).setOnClickListener(this);
        multipleContentText = (TextView) findViewById(R.id.goods_list_navigation_multiple_content);
    }

    /**
     * Applies a sort type the same way whether it comes from a tap or is set in code, so callers
     * get the same listener callbacks a user tap would give. Any value outside 1 to 5 is treated
     * as 5.
     */
    public void setSelectViewById(int sortType) {
        switch (sortType) {
            case 1://人气
                priceClickCount = 0;
                updateSelection(selectedView, popularityText);
                resetPriceIcon();
                selectedType = 1;
                if (trackListListener != null) {
                    trackListListener.onSortTypeSelected(selectedType);
                }
                break;
            case 2://销量
                priceClickCount = 0;
                updateSelection(selectedView, salesText);
                resetPriceIcon();
                selectedType = 2;
                if (trackListListener != null) {
                    trackListListener.onSortTypeSelected(selectedType);
                }
                break;
            case 3://价格升序
                // Preset to one below an even number, so togglePriceSort's increment lands on 2,
                // the ascending branch that reports 3.
                priceClickCount = 1;
                updateSelection(selectedView, priceText);
                togglePriceSort();
                break;
            case 4://价格降序
                // Incremented to 3, which is odd, so togglePriceSort shows the down arrow and
                // reports 4; in both price cases the reporting is left to togglePriceSort.
                priceClickCount = 2;
                updateSelection(selectedView, priceText);
                togglePriceSort();
                break;
            case 5:
                priceClickCount = 0;
                updateSelection(selectedView, multipleContentText);
                resetPriceIcon();
                selectedType = 5;
                if (trackListListener != null) {
                    trackListListener.onSortTypeSelected(selectedType);
                }
                break;
            default:
                priceClickCount = 0;
                updateSelection(selectedView, multipleContentText);
                resetPriceIcon();
                selectedType = 5;
                if (trackListListener != null) {
                    trackListListener.onSortTypeSelected(selectedType);
                }
                break;
        }
        // Runs after every sort selection, including ones set in code, but never for filter taps.
        if(siblingNodeListener != null) {
            siblingNodeListener.onSiblingNodeClick();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.good_list_navigation_popularity_fl:
                setSelectViewById(1);
                break;
            case R.id.good_list_navigation_sales_fl:
                setSelectViewById(2);

                break;
            case R.id.good_list_navigation_price_fl:
                // The direction alternates, starting with descending. From 0 the tap selects 4 and
                // leaves the count at 3; the next tap sees an odd count and selects 3, leaving 2;
                // the tap after that sees an even count and selects 4 again.
                if(priceClickCount % 2 == 0){
                    setSelectViewById(4);
                } else{
                    setSelectViewById(3);
                }
                break;
            case R.id.goods_list_navigation_multiple: //多内容
            	setSelectViewById(5);
                break;
            case R.id.goods_list_navigation_filter://筛选
                // Filter taps leave the selected tab, priceClickCount and selectedType unchanged.
                if(filterListener != null) {
                    filterListener.onFilterOption();
                }
                break;
        }
    }


    private void resetPriceIcon(){
        // On API 21 and above the theme-aware getDrawable overload is used; older versions fall
        // back to the single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            priceText.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.default_price, context.getTheme()),null);
        } else {
            priceText.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.default_price),null);
        }
    }

    /**
     * Callers must preset priceClickCount so that the increment gives the wanted parity; the arrow
     * icon and selectedType are then set and reported together.
     */
    private void togglePriceSort() {
        priceClickCount++;
        if(priceClickCount % 2 == 0){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                priceText.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.price_up , context.getTheme()),null);
            } else {
                priceText.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.price_up),null);
            }
            selectedType = 3;
            if (trackListListener != null) {
                trackListListener.onSortTypeSelected(selectedType);
            }
        } else if(priceClickCount % 2 == 1) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                priceText.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.price_down, context.getTheme()),null);
            } else {
                priceText.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.price_down),null);
            }
            selectedType = 4;
            if (trackListListener != null) {
                trackListListener.onSortTypeSelected(selectedType);
            }
        } else {
            resetPriceIcon();
        }
    }
    /**
     * Keeps a single label selected by clearing the previous one before marking the new one and
     * remembering it for the next call.
     */
    private void updateSelection(TextView oldView, TextView newView) {
        if (null != oldView) {
            oldView.setSelected(false);
        }
        newView.setSelected(true);
        selectedView = newView;

    }


    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnClickForTrackListBar(TrackListListener listener) {
        this.trackListListener =  listener;
    }

    /**
     * 设置Filter监听器
     *
     * @param listener
     */
    public void setOnFilterOptionListener(FilterOptionListener listener) {
        filterListener = listener;
    }

    /**
     * 设置同级节点点击监听器
     * @param siblingNodeClickListener
     */
    public void setOnSiblingNodeClickListener(SiblingNode.SiblingNodeListener siblingNodeClickListener) {
        this.siblingNodeListener = siblingNodeClickListener;
    }
}
