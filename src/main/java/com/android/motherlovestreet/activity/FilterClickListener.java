/*
 * Opens FilterActivity from the goods list with request code 1001. It sends the brand id plus
 * either the keywords or the parent class id, depending on the list's search mode.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

class FilterClickListener implements View.OnClickListener
    {

        final GoodsListActivity activity;

        FilterClickListener(GoodsListActivity goodsListActivity) {
            this.activity = goodsListActivity;
        }

        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent();
            // In keyword-search mode classId is sent as an empty string and keyWords holds the
            // activity's keywords. Otherwise the parent class id is sent and keyWords is empty.
            if(activity.searchIn){
            	intent.putExtra("classId", "");
            	intent.putExtra("keyWords", activity.keyWords);
            }else {
            	intent.putExtra("classId", activity.parentClassId);
            	intent.putExtra("keyWords", "");
			}
            intent.putExtra("BrandId", activity.brandId);
            intent.setClass(activity, FilterActivity.class);
            activity.startActivityForResult(intent, 1001);
        }
    }
