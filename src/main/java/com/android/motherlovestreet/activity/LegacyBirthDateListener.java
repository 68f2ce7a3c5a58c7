/*
 * Takes the date chosen in the picker and writes it to PersonalInfoActivity as a year-month-day
 * string, as the label text, and as separate year, month and day fields.
 */
package com.android.motherlovestreet.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class LegacyBirthDateListener implements DatePickerDialog.OnDateSetListener {

    private final PersonalInfoActivity activity;

    LegacyBirthDateListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // Only the month is zero-padded. For example, 2016, monthOfYear 0, day 9 gives
        // "2016-01-9", and monthOfYear 9 gives "2016-10-9".
        activity.birthDate = new StringBuilder()
                // Month is 0 based so add 1
                .append(year).append("-")
                .append((monthOfYear + 1) < 10 ? 0 + ""
                        + (monthOfYear + 1) : (monthOfYear + 1))
                .append("-")
                .append(dayOfMonth)
                .toString();
        activity.babyBirthDueText.setText(activity.birthDate);
        activity.birthYear = year;
        // birthMonth stays zero-based, unlike the month in the string.
        activity.birthMonth = monthOfYear;
        activity.birthDay = dayOfMonth;

    }

}
