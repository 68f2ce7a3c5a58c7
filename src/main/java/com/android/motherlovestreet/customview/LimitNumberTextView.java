/*
 * Wraps the limit_number_edittext layout, inflated into this LinearLayout with its ID label
 * hidden, and lets callers set the text of the edit field inside it.
 */
package com.android.motherlovestreet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.listener.TextLimitListener;

public class LimitNumberTextView extends LinearLayout {

    private  int limit = 50;
    private TextView idText;
    private TextView unusedText;
    private Context context;
    private TextLimitListener listener;
    private String text;




    public LimitNumberTextView(Context context) {
        this(context,null);
    }

    public LimitNumberTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LimitNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();

    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.limit_number_edittext,this);
        idText = (TextView) findViewById(R.id.limit_number_edittext_id_tv);
        idText.setVisibility(GONE);
    }

    /**
     * Finds the EditText by position: the inflated root is child 0 of this view, its first child
     * is a LinearLayout, and that layout's second child is the edit field. If the layout does not
     * have this shape, the cast or lookup throws, the exception is only printed, and the text is
     * not set.
     */
    public void setText(String text) {
        try {
            LinearLayout linear1 = (LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(0);
            ((EditText)linear1.getChildAt(1)).setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
