/*
 * Returns the tapped row's ReceiverInfo to whichever screen started AdListActivityL: it packs the
 * entry under the key "receiver" as a Serializable extra, sets RESULT_OK and finishes the screen.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.model.ReceiverInfo;

class AdListItemClickListener implements AdapterView.OnItemClickListener {
    final AdListActivityL activity;
    AdListItemClickListener(AdListActivityL activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // A tap before the adapter is set is ignored, so no result is delivered and the screen
        // stays open.
        if(activity.adapter != null){
            ReceiverInfo addressEntity = activity.adapter.getAddress(position);
            Intent i = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("receiver", addressEntity);
            i.putExtras(b);
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    }
}
