/*
 * Builds a shared title bar for subclass activities: a return button, title text, a right text
 * button and two right icons. A subclass first binds those views into the protected fields with
 * findTitleViews (through initViews) or findViewsWithRefresh, then calls one setTitle variant to
 * fill the bar. Every variant sets the title and the visibility of all three right-hand controls.
 * Listeners, images and layout params set by an earlier call stay on views that a later call only
 * hides. The variants differ in whether the return button shows, whether a caller listener or a
 * new back-listener object bound to this activity handles it, and which right control appears.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.CommonUtils;

public class BaseTitleActivity extends BaseFragmentActivity{
    /**
     * These view fields stay null until findTitleViews or findViewsWithRefresh runs. The setTitle
     * methods dereference them without checks, so calling one earlier throws NullPointerException.
     */
    protected TextView titleText;
    protected ImageButton returnButton;
    protected TextView rightTextButton;
    protected ImageView rightSecondIcon;
    protected ImageView rightThreeIcon;

    /**
     * Both refresh fields are assigned only by findViewsWithRefresh(1). Otherwise they stay null,
     * which is why setRefreshListener checks for null.
     */
    protected LinearLayout layout;
    protected Button refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after setContentView, because the lookups search the current content view.
     * findViewById returns null for any id the layout lacks.
     */
    protected void initViews(){
        findTitleViews();
    }

    protected void findTitleViews(){
        returnButton = (ImageButton) findViewById(R.id.button_return);
        titleText = (TextView) findViewById(R.id.alter_title);
        rightSecondIcon = (ImageView) findViewById(R.id.button_right_second);
        rightTextButton = (TextView) findViewById(R.id.button_right);
        rightThreeIcon = (ImageView) findViewById(R.id.button_right_three);
    }

    /**
     * 查找标题栏控件；showRefresh 为 1 时同时显示刷新布局并查找刷新按钮
     */
    protected void findViewsWithRefresh(int showRefresh){
        returnButton = (ImageButton) findViewById(R.id.button_return);
        titleText = (TextView) findViewById(R.id.alter_title);
        rightSecondIcon = (ImageView) findViewById(R.id.button_right_second);
        rightTextButton = (TextView) findViewById(R.id.button_right);
        rightThreeIcon = (ImageView) findViewById(R.id.button_right_three);
        // Any value other than 1, for example 0, leaves the refresh layout as the XML declares it
        // and does not assign refreshButton.
        if(showRefresh == 1){
            layout = (LinearLayout) findViewById(R.id.layout);
            layout.setVisibility(View.VISIBLE);
            refreshButton = (Button) findViewById(R.id.to_refresh);
        }
    }

    /**
     * Does nothing when refreshButton is null. A listener passed before findViewsWithRefresh(1)
     * has run is dropped, so call this afterwards.
     */
    protected void setRefreshListener(View.OnClickListener refreshListener){
        if(refreshButton != null){
            refreshButton.setOnClickListener(refreshListener);
        }
    }


    /**
     * The int title is a string resource id passed to TextView.setText(int); the String overload
     * below sets literal text instead. Each overload attaches its own back-listener object bound
     * to this activity.
     */
    protected void setTitleOnly(int title){
        titleText.setText(title);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new BaseTitleBackClickListener(this));
        rightTextButton.setVisibility(View.GONE);
        rightSecondIcon.setVisibility(View.GONE);
        rightThreeIcon.setVisibility(View.GONE);
    }
    protected void setTitleOnly(String title){
        titleText.setText(title);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new BaseTitleBackClickListener2(this));
        rightTextButton.setVisibility(View.GONE);
        rightSecondIcon.setVisibility(View.GONE);
        rightThreeIcon.setVisibility(View.GONE);
    }

    /**
     * The caller's returnListener replaces the default back-listener objects used by the other
     * variants.
     */
    protected void setTitleAndReturn(int title,View.OnClickListener returnListener){
        titleText.setText(title);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(returnListener);
        rightTextButton.setVisibility(View.GONE);
        rightThreeIcon.setVisibility(View.GONE);
        rightSecondIcon.setVisibility(View.GONE);
    }

    /**
     * Despite its name, this shows no icon. The right text button is shown with the string
     * resource rightText and listener2, and the caller's returnListener handles the return button.
     */
    protected void setTitleWithIconAndReturn(int title,int rightText, View.OnClickListener returnListener,View.OnClickListener listener2){
        titleText.setText(title);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(returnListener);
        rightTextButton.setVisibility(View.VISIBLE);
        rightSecondIcon.setVisibility(View.GONE);
        rightThreeIcon.setVisibility(View.GONE);
        rightTextButton.setText(rightText);
        rightTextButton.setOnClickListener(listener2);
    }
    /**
     * Same bar as setTitleWithIconAndReturn(int, ...), except the return button gets a new
     * BaseTitleBackClickListener3 bound to this activity.
     */
    protected void setTitleWithRightTextFinish(int title,int rightText, View.OnClickListener listener){
        titleText.setText(title);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new BaseTitleBackClickListener3(this));
        rightTextButton.setVisibility(View.VISIBLE);
        rightSecondIcon.setVisibility(View.GONE);
        rightThreeIcon.setVisibility(View.GONE);
        rightTextButton.setText(rightText);
        rightTextButton.setOnClickListener(listener);
    }

    /**
     * Hides the return button without removing its listener. Every variant that shows it again
     * sets a new listener.
     */
    protected void setTitleHideReturn(int title){
        titleText.setText(title);
        returnButton.setVisibility(View.GONE);
        rightTextButton.setVisibility(View.GONE);
        rightSecondIcon.setVisibility(View.GONE);
        rightThreeIcon.setVisibility(View.GONE);
    }
    /**
     * Shows only rightSecondIcon, with image rightIcon and the caller's listener. Its XML layout
     * params are replaced by the ones built below.
     */
    protected void setTitleWithRightIcon(int title,int rightIcon, View.OnClickListener listener){
        titleText.setText(title);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new BaseTitleBackClickListener4(this));
        rightTextButton.setVisibility(View.GONE);
        rightSecondIcon.setVisibility(View.VISIBLE);
        rightThreeIcon.setVisibility(View.GONE);
        // The icon becomes a square of CommonUtils.dipToPx(this, 48) pixels per side. It is pinned
        // to the parent's right edge and centred vertically; these RelativeLayout rules take
        // effect only when the icon's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dipToPx(this, 48),CommonUtils.dipToPx(this, 48));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightSecondIcon.setLayoutParams(layoutParams);
        rightSecondIcon.setImageResource(rightIcon);
        rightSecondIcon.setOnClickListener(listener);
    }

    /**
     * Same as setTitleWithRightIcon, but takes a literal String title and attaches a
     * BaseTitleBackClickListener5.
     */
    protected void setTitleWithIcon(String title,int rightIcon, View.OnClickListener listener){
        titleText.setText(title);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new BaseTitleBackClickListener5(this));
        rightTextButton.setVisibility(View.GONE);
        rightSecondIcon.setVisibility(View.VISIBLE);
        rightThreeIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dipToPx(this, 48),CommonUtils.dipToPx(this, 48));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightSecondIcon.setLayoutParams(layoutParams);
        rightSecondIcon.setImageResource(rightIcon);
        rightSecondIcon.setOnClickListener(listener);
    }

    /**
     * String-title variant in which both handlers come from the caller: listener1 for the return
     * button and listener2 for the icon.
     */
    protected void setTitleWithIconAndReturn(String title,int rightIcon, View.OnClickListener listener1,View.OnClickListener listener2){
        titleText.setText(title);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(listener1);
        rightTextButton.setVisibility(View.GONE);
        rightSecondIcon.setVisibility(View.VISIBLE);
        rightThreeIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dipToPx(this, 48),CommonUtils.dipToPx(this, 48));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightSecondIcon.setLayoutParams(layoutParams);
        rightSecondIcon.setImageResource(rightIcon);
        rightSecondIcon.setOnClickListener(listener2);
    }

    /**
     * rightIcon and listener go to rightSecondIcon, and right2Icon and listener2 go to
     * rightThreeIcon. Only rightSecondIcon gets the new 48-square params; rightThreeIcon keeps its
     * XML params.
     */
    protected void setTitleWithTwoIcons(String title,int rightIcon,int right2Icon, View.OnClickListener listener,View.OnClickListener listener2){
        titleText.setText(title);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new BaseTitleBackClickListener6(this));
        rightTextButton.setVisibility(View.GONE);
        rightSecondIcon.setVisibility(View.VISIBLE);
        rightThreeIcon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dipToPx(this, 48),CommonUtils.dipToPx(this, 48));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightSecondIcon.setLayoutParams(layoutParams);
        rightSecondIcon.setImageResource(rightIcon);
        rightThreeIcon.setImageResource(right2Icon);
        rightSecondIcon.setOnClickListener(listener);
        rightThreeIcon.setOnClickListener(listener2);
    }

    /**
     * Identical to setTitleWithTwoIcons, except the title is a string resource id and a
     * BaseTitleBackClickListener7 handles the return button.
     */
    protected void setTitleResWithTwoIcons(int title,int rightIcon,int right2Icon, View.OnClickListener listener,View.OnClickListener listener2){
        titleText.setText(title);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new BaseTitleBackClickListener7(this));
        rightTextButton.setVisibility(View.GONE);
        rightSecondIcon.setVisibility(View.VISIBLE);
        rightThreeIcon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dipToPx(this, 48),CommonUtils.dipToPx(this, 48));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightSecondIcon.setLayoutParams(layoutParams);
        rightSecondIcon.setImageResource(rightIcon);
        rightThreeIcon.setImageResource(right2Icon);
        rightSecondIcon.setOnClickListener(listener);
        rightThreeIcon.setOnClickListener(listener2);
    }

}
