/*
 * After each edit, keeps the quantity field within 1 to maxNum, lets minus work only above 1 and
 * plus only below maxNum, and reports the clamped number to the optional change listener.
 */
package com.android.motherlovestreet.customview;

import android.text.Editable;
import android.text.TextWatcher;

class NumPickerTextWatcher implements TextWatcher
{
	final NumPickerText picker;

	NumPickerTextWatcher(NumPickerText picker)
	{
		this.picker = picker;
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
		String num = s.toString().trim();
		if ("1".equals(s.toString().trim()))
		{
			// Moves the cursor to the end and disables minus, since 1 is the lowest allowed value.
			picker.numEdit.setSelection(picker.numEdit.length());
			picker.subButton.setEnabled(false);
		}
		if ((!"".equals(num)) && (num.length() != 0))
		{
			picker.numEdit.setSelection(picker.numEdit.length());
			if (Integer.parseInt(num) == 0)
			{
				picker.subButton.setEnabled(false);
				// Zero is rewritten to "1"; setText fires this watcher again, which then runs with
				// "1".
				picker.numEdit.setText("1");
			}
			if (Integer.parseInt(num) > 1)
			{
				picker.subButton.setEnabled(true);
			}
			if (Integer.parseInt(num) == picker.maxNum)
			{
				picker.addButton.setEnabled(false);
			}
			else if (Integer.parseInt(num) < picker.maxNum)
			{
				picker.addButton.setEnabled(true);
			}
			else if (Integer.parseInt(num) > picker.maxNum)
			{
				picker.addButton.setEnabled(false);
				// For example, with maxNum 5 and input 8, plus is disabled, the field becomes "5",
				// and the listener below still receives 5.
				picker.numEdit.setText(String.valueOf(picker.maxNum));
			}
		}
		else
		{
			picker.subButton.setEnabled(false);
		}
		if (null != picker.numChangeListener)
		{
			if ((!"".equals(num)) && (num.length() != 0))
			{
				if (Integer.parseInt(num) == 0)
				{
					picker.numChangeListener.onNumChange(1);
				}
				else if (Integer.parseInt(num) > picker.maxNum)
				{
					picker.numChangeListener.onNumChange(picker.maxNum);
				}
				else
				{
					picker.numChangeListener.onNumChange(Integer.parseInt(num));
				}
			}
			else
			{
				// Blank input is reported as 1.
				picker.numChangeListener.onNumChange(1);
			}
		}
	}
}
