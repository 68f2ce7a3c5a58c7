package com.android.motherlovestreet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.callback.RemarkCallback;
import com.android.motherlovestreet.listener.LimitClickListener;
import com.android.motherlovestreet.listener.TextLimitListener;

/**
 * 限制字数的输入框：超出字数时显示提示，并把输入的文字回调出去
 */
public class LimitNumberEditText extends LinearLayout {

	// 最多输入的字数
	int maxLength = 30;

	// 输入框的序号
	int index;

	TextLimitListener textChangeListener;

	private Context context;
	private EditText editText;

	public LimitNumberEditText(Context context) {
		this(context, null);
	}

	public LimitNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.limit_number_edittext, this);
		editText = (EditText) findViewById(R.id.limit_number_edittext_et);
		TextView tipView = (TextView) findViewById(R.id.limit_number_edittext_tip);
		editText.addTextChangedListener(new LimitTextWatcher(this, editText, tipView));
	}

	/**
	 * 字数
	 */
	int countLength(String text) {
		return text.length();
	}

	public void setText(String text) {
		editText.setText(text);
	}

	/**
	 * 输入的留言回调给订单页，id 为留言所属供应商
	 */
	public void setRemarkCallback(String id, RemarkCallback callback) {
		this.textChangeListener = new RemarkTextListener(id, callback);
	}

	/**
	 * 显示可编辑的限购数量
	 */
	public void setLimitNumber(int limitNumber, LimitClickListener listener) {
		editText.setText(String.valueOf(limitNumber));
		editText.setOnClickListener(listener);
	}

	/**
	 * 显示或隐藏输入法键盘
	 */
	public void setKeyBoard(boolean isShow) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isShow) {
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
