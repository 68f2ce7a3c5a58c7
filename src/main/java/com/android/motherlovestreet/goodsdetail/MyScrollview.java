/*
 * Turns any vertical drag longer than the system touch slop into a scroll of this view, taking it
 * from the child views, and passes each scroll position change to one registered callback. The
 * down position is stored between calls, so the move check relies on the gesture's ACTION_DOWN
 * having passed through this interceptor first.
 */
package com.android.motherlovestreet.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.android.motherlovestreet.customview.OnScrollChangedCallback;
import com.android.motherlovestreet.customview.ScrollCallbackHost;

public class MyScrollview extends ScrollView implements ScrollCallbackHost{

    private int downX;
    private int downY;
    private int touchSlop; //代表系统认为滑动的最短距离
    private OnScrollChangedCallback scrollChangedCallback;

    public MyScrollview(Context context) {
        super(context);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Remember where the motion event started
                downX = (int) event.getRawX();
                // Raw screen coordinates, read the same way in the move branch, so both values sit
                // in one space.
                downY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int rawY = (int) event.getRawY();
                final int yDiff = Math.abs(rawY - downY);
                // Only distance counts, not direction. With a slop of 8px and a down at rawY 500,
                // a move to 509 (diff 9) is taken from the children, while 508 (diff 8) is not and
                // the ScrollView default decides.
                if (yDiff > touchSlop) {
                    return true;
                }
            }
        }

        return super.onInterceptTouchEvent(event);
    }
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollChangedCallback != null) {
            // Only the new offsets are passed on; oldx and oldy are dropped. With no callback set,
            // the superclass still applies the change.
            scrollChangedCallback.onScrollChanged(x, y);
        }
    }
    @Override
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        // Replaces any earlier callback; null stops the notifications.
        scrollChangedCallback = callback;
    }
}
