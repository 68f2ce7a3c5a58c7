/*
 * Forwards text edits to EditAddressActivity.onInputChanged once each change completes.
 */
package com.android.motherlovestreet.activity;

import android.text.Editable;
import android.text.TextWatcher;

class EditAddressTextWatcher implements TextWatcher {
    final EditAddressActivity activity;

    private CharSequence text;

    EditAddressTextWatcher(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the latest text so afterTextChanged can pass it on. afterTextChanged follows
        // onTextChanged for each edit, so the value is current.
        text = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.onInputChanged(text);
    }
}
