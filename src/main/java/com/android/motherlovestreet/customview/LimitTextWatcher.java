/*
 * After each edit, measures the text with the owning LimitNumberEditText's countLength, shows or
 * hides the tip view, and passes the text with the field's index to the optional change listener.
 */
package com.android.motherlovestreet.customview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class LimitTextWatcher implements TextWatcher
{
	final LimitNumberEditText limitEditText;

	final EditText editText;

	final TextView tipView;

	LimitTextWatcher(LimitNumberEditText limitEditText, EditText editText, TextView tipView)
	{
		this.limitEditText = limitEditText;
		this.editText = editText;
		this.tipView = tipView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int
			count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// When over the limit, the listener gets only the first maxLength chars, while the field
		// keeps the full text. For example, with maxLength 10 the listener gets chars 0 to 9.
		if (limitEditText.countLength(editText.getText().toString()) > limitEditText.maxLength)
		{
			tipView.setVisibility(View.VISIBLE);
			if (null != limitEditText.textChangeListener)
			{
				limitEditText.textChangeListener.onTextChange(limitEditText.index, editText.getText()
						.toString().substring(0, limitEditText.maxLength));
			}
		}
		else
		{
			// Within the limit, the tip is hidden and the whole text is reported unchanged.
			tipView.setVisibility(View.GONE);
			if (null != limitEditText.textChangeListener)
			{
				limitEditText.textChangeListener.onTextChange(limitEditText.index, editText.getText()
						.toString());
			}
		}
	}
}
