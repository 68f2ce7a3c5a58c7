package com.android.motherlovestreet.listener;

import android.view.View;

/**
 * 点击限购数量输入框的回调
 */
public interface LimitClickListener extends View.OnClickListener {
}
