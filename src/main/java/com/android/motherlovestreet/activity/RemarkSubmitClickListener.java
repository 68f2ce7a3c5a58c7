/*
 * Submit click handler for RemarkGoodsActivity. It uploads the score and remark only when the text
 * is non-empty, the score was changed and the score is above zero. It then disables commitButton
 * and greys it so the remark cannot be sent twice. Otherwise it shows a centred toast asking for
 * the missing input.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;

class RemarkSubmitClickListener implements View.OnClickListener {
    final RemarkGoodsActivity activity;
    RemarkSubmitClickListener(RemarkGoodsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(activity.remarkInput.getText()) && activity.scoreChanged && activity.score > 0) {
            String remarkString = activity.remarkInput.getText().toString();
            activity.uploadRemark("" + activity.score, remarkString);

            activity.commitButton.setEnabled(false);
            activity.commitButton.setBackgroundResource(R.drawable.grey_bg_lrc_no_border);
        } else if (activity.scoreChanged){
            Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.input_goods_comment_first), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.remark_first), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
