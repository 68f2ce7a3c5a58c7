/*
 * Validates the feedback form before sending. A questionType of 0 or empty feedback text each show
 * a toast and stop; otherwise the text is passed to submitFeedback.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;

class FeedBackSubmitClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackSubmitClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // questionType 0 counts as no type chosen, and it is checked before the text.
        if (activity.questionType == 0) {
            Toast
                    .makeText(activity, activity.getString(R.string.choose_question_type),
                            Toast.LENGTH_SHORT).show();
            return;
        }

        String message = activity.feedbackContent.getText().toString();
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(activity, activity.getString(R.string.please_input_feedback),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        activity.submitFeedback(message);
    }
}
