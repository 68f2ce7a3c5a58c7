/*
 * Loads an existing review into RemarkedGoodsActivity. The reply is decoded as UTF-8 and parsed by
 * parseRemark, then shown with showRemark, or a failure toast appears when parsing yields null. An
 * empty reply or a transport failure only dismisses the loading dialog, with no message.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;
import com.android.motherlovestreet.model.RemarkBean;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class RemarkedGoodsHandler extends JsonResponseHandler {
    private final RemarkedGoodsActivity activity;

    RemarkedGoodsHandler(RemarkedGoodsActivity remarkedGoodsActivity) {
        this.activity = remarkedGoodsActivity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        activity.loadingDialog.dismiss();
        String remarkInfo = null;
        try {
            remarkInfo = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(remarkInfo)) {
            RemarkBean remarkBean = activity.parseRemark(remarkInfo);
            // A null bean means the reply could not be turned into a review, so the user sees the
            // remark_failed text rather than an unchanged screen with no notice.
            if (remarkBean == null) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.remark_failed), Toast.LENGTH_SHORT).show();
            }else {
                activity.showRemark(remarkBean);
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.loadingDialog.dismiss();
    }
}
