/*
 * Handles the picker's plus and minus buttons. It reads the current number, treats a blank field
 * as 0, and passes one more or one less, with flag "1" or "0", to the picker's click listener. It
 * never writes the field itself.
 */
package com.android.motherlovestreet.customview;

import android.view.View;

class NumPickerClickListener implements View.OnClickListener
{
	final NumPickerText picker;

	NumPickerClickListener(NumPickerText picker)
	{
		this.picker = picker;
	}

	@Override
	public void onClick(View v)
	{
		int currentNum = 0;
		String num = picker.numEdit.getText().toString().trim();
		if (!"".equals(num) && num.length() != 0)
		{
			currentNum = Integer.parseInt(num);
		}
		picker.numEdit.clearFocus();
		if (v == picker.addButton)
		{
			picker.addButton.requestFocus();
			picker.clickListener.onButtonClick(v, String.valueOf(currentNum + 1), "1");
		}
		else if (v == picker.subButton)
		{
			picker.addButton.requestFocus();
			picker.clickListener.onButtonClick(v, String.valueOf(currentNum - 1), "0");
		}
	}
}
