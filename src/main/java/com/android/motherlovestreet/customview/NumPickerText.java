package com.android.motherlovestreet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.motherlovestreet.R;

/**
 * 数量选择控件：减号按钮、数量输入框、加号按钮
 */
public class NumPickerText extends LinearLayout {

	/**
	 * 点击加减按钮的回调
	 */
	public interface OnValueChangeListener {
		/**
		 * @param v 点击的按钮
		 * @param num 点击后的数量
		 * @param type "1" 加，"0" 减
		 */
		void onValueChange(View v, String num, String type);
	}

	/**
	 * 加减按钮点击
	 */
	interface OnButtonClickListener {
		void onButtonClick(View v, String num, String type);
	}

	/**
	 * 输入框数量变化
	 */
	interface OnNumChangeListener {
		void onNumChange(int num);
	}

	// 最大数量
	int maxNum = 99;

	EditText numEdit;
	Button addButton;
	Button subButton;

	OnButtonClickListener clickListener;
	OnNumChangeListener numChangeListener;

	public NumPickerText(Context context) {
		this(context, null);
	}

	public NumPickerText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.num_picker_text, this);
		numEdit = (EditText) findViewById(R.id.num_picker_edit);
		addButton = (Button) findViewById(R.id.num_picker_add);
		subButton = (Button) findViewById(R.id.num_picker_sub);

		NumPickerClickListener listener = new NumPickerClickListener(this);
		addButton.setOnClickListener(listener);
		subButton.setOnClickListener(listener);
		numEdit.addTextChangedListener(new NumPickerTextWatcher(this));
	}

	/**
	 * 显示数量
	 */
	public void setNum(int num) {
		numEdit.setText(String.valueOf(num));
	}

	/**
	 * 设置加减按钮的回调
	 */
	public void setClickListen(OnValueChangeListener listener) {
		this.clickListener = new NumPickerButtonListener(listener);
	}
}
