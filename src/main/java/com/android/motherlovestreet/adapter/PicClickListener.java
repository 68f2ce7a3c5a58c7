/*
 * Hands the CartGroup captured at bind time to CartAdapter2's picClickListener when the goods
 * picture is tapped, with no null check on the listener.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.CartGroup;

/**
 * Description: 商品图片点击事件
 */
class PicClickListener implements View.OnClickListener{
 	final CartGroup entity;
 	private final CartAdapter2 adapter;
 	
 	PicClickListener(CartAdapter2 adapter, CartGroup entity){
 		this.adapter = adapter;
 		this.entity = entity;
 	}
 	
	@Override
	public void onClick(View v) {
		adapter.picClickListener.onPicClick(entity);
	}
}
