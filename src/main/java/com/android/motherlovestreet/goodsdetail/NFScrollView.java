/*
 * A ScrollView meant to sit inside another ScrollView, held in the public scrollView field, and to
 * swap vertical drags with it. When the outer view is at its bottom, a touch down locks the outer
 * view so this view scrolls. A downward finger move with this view already at offset 0 unlocks the
 * outer view and declines the event, and ACTION_UP always unlocks it. Apart from that,
 * overScrollToView and resetOverScroll form a pair: the first records the delta it requested, and
 * the second applies the opposite delta and clears it.
 */
package com.android.motherlovestreet.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class NFScrollView extends ScrollView {

    public ScrollView scrollView;
    int lastTouchY;
    public int touchSlop;
    public int touchStartX;

    //滚动到view时在其顶部上方留出的距离
    int overScrollThreshold = 10;
    /**
     * Delta requested by the last overScrollToView; resetOverScroll negates it and then zeroes it.
     */
    private int overScrollOffset = 0;


    public NFScrollView(Context context) {
        super(context);
        this.setFocusable(false);//让scrollView失去焦点
    }

    public NFScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusable(false);//让scrollView失去焦点
    }

    public NFScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFocusable(false);//让scrollView失去焦点
    }

    public void resetOverScroll() {
        // With zero over-scroll allowance, overScrollBy clamps the result to [0, getScrollRange()]
        // before passing it to onOverScrolled.
        overScrollBy(0, -overScrollOffset, 0, getScrollY(), 0, getScrollRange(), 0, 0, true);
        overScrollOffset = 0;
    }

    /**
     * 滑到view顶部
     */
    public void overScrollToView(final View v) {
        final int oldScrollY = getScrollY();
        // v.getTop() is relative to v's direct parent. With a threshold of 10, a scrollY of 200
        // and a top of 500, the target is 490 and the stored delta is 290, before clamping to the
        // range.
        final int maxScroll = v.getTop() - overScrollThreshold;
        overScrollOffset = maxScroll - oldScrollY;
        overScrollBy(0, overScrollOffset, 0, getScrollY(), 0, getScrollRange(), 0, 0, true);
    }

    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Returns 0 with no child or when the child is no taller than this view.
            scrollRange = Math.max(0, child.getHeight() - getHeight());
        }
        return scrollRange;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = false;
        if (scrollView == null) {
            b = super.onInterceptTouchEvent(ev);
        } else {

            int scrollHeight = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
            // No 50dp allowance here: the outer view's raw offset is compared with its full range.
            int scrollY = scrollView.getScrollY();

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (scrollY >= scrollHeight) {
                    lastTouchY = (int) ev.getY();

                    setParentScrollAble(false);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Every lift clears the lock, so the next gesture starts with the outer view free
                // to intercept.
                setParentScrollAble(true);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            }
            if (!b) {
                b = super.onInterceptTouchEvent(ev);
            }
        }
        return b;
    }

    /**
     * 父ScrollView滑到底部且本控件滑到顶部时，把滑动事件交还给父ScrollView
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View contentView = this.getChildAt(0);
        if (scrollView != null) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {

                int scrollHeight = contentView.getMeasuredHeight() - this.getMeasuredHeight();
                int scrollY = getScrollY();

                int curTouchY = (int) ev.getY();
                // 父scrollView的可滚动距离
                int scrollHeight2 = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
                // The outer view's position decides the handoff; this view's own offset decides
                // only whether it is at its top.
                int scrollY2 = scrollView.getScrollY();
                //当ScrollView滑动到底部时
                if (scrollY2 >= scrollHeight2) {
                    //当滑动方向是从下往上
                    if (lastTouchY < curTouchY) {
                        //当本控件滑动到顶部时 滑动事件交给父亲scrollView处理
                        boolean listviewHitTop = scrollY <= 0;
                        if (listviewHitTop) {
                            setParentScrollAble(true);
                            // The move is left unconsumed so the unlocked outer view can take
                            // over; lastTouchY is not updated.
                            return false;
                        } else {
                            setParentScrollAble(false);
                        }
                    }
                    lastTouchY = curTouchY;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        //设置当flag为true时不拦截.
        scrollView.requestDisallowInterceptTouchEvent(!flag);
    }

}
