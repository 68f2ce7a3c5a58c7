/*
 * Shows one receiver address as name, phone and address lines, or, when there is no receiver name,
 * a single prompt to set up an address in their place. setData switches between these two states,
 * and each branch sets the visibility of all four text views, so the view can move between the
 * states any number of times.
 */
package com.android.motherlovestreet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.ReceiverInfo;

public class GroupAddressView extends LinearLayout {

    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView setNameText;

    public GroupAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupAddressView(Context context) {
        this(context, null);
    }

    public GroupAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.group_address_view, this);
        initViews();
    }

    private void initViews() {
        RelativeLayout addView = (RelativeLayout) findViewById(R.id.group_address_info_lay_l);
        nameText   = (TextView) findViewById(R.id.group_address_name_tv_l);
        phoneText = (TextView) findViewById(R.id.group_address_phone_tv_l);
        addressText = (TextView) findViewById(R.id.group_address_tv_l);
        setNameText = (TextView) findViewById(R.id.group_address_set_name_tv_l);
    }


    /**
     * A receiver counts as present only if data is non-null and its name is non-null and not
     * empty; a filled phone or address alone still shows the prompt. The prompt text is cleared
     * when it is hidden.
     */
    public void setData(ReceiverInfo data) {
        if(data != null && data.getName() != null && !"".equals(data.getName())) {
            nameText.setText(data.getName());
            addressText.setText(data.getAddress());
            phoneText.setText(data.getPhone());
            setNameText.setVisibility(GONE);
            setNameText.setText("");
            nameText.setVisibility(VISIBLE);
            addressText.setVisibility(VISIBLE);
            phoneText.setVisibility(VISIBLE);
        } else {
            setNameText.setText(R.string.set_up_the_address);
            setNameText.setVisibility(VISIBLE);
            nameText.setVisibility(GONE);
            addressText.setVisibility(GONE);
            phoneText.setVisibility(GONE);
        }
    }
}
