/*
 * A RecyclerView that shares vertical drags with an outer ObservableScrollView held in the public
 * scrollView field. It follows the same handoff as the list version: past the outer view's range
 * less 50dp it keeps the drag, and on a downward finger move with item 0 flush at its top it hands
 * the drag back and declines the event. The top test reads the layout manager, so it works only
 * for linear and grid managers. With scrollView null, touch handling is the plain RecyclerView's.
 */
package com.android.motherlovestreet.goodsdetail;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.motherlovestreet.customview.ObservableScrollView;
import com.android.motherlovestreet.utils.DensityUtil;

public class NFRecyclerView extends RecyclerView {

    public ObservableScrollView scrollView;
    int lastTouchY;
    public int touchSlop;
    public int touchStartX;
    private Context context;
    private int scrollPosition = 0;
    private boolean parentScrollLocked = false;

    public NFRecyclerView(Context context) {
        super(context);
        this.context = context;
        //构造方法中一般传递的是上下文对象
        this.setFocusable(false);//让recyclerView失去焦点
        // Each constructor installs a vertical LinearLayoutManager and match-parent layout params;
        // a later setLayoutManager call replaces the manager and changes how the top test below
        // behaves.
        setLayoutManager(new LinearLayoutManager(context));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setFocusable(false);//让recyclerView失去焦点
        setLayoutManager(new LinearLayoutManager(context));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NFRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setFocusable(false);//让recyclerView失去焦点
        setLayoutManager(new LinearLayoutManager(context));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * 当点击某一位置时，这个方法会被执行
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = false;
        if (scrollView == null) {
            b = super.onInterceptTouchEvent(ev);
        } else {

            int scrollHeight = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
            //父ScrollView的滚动距离减去50dp
            int scrollY = scrollView.getScrollY() - DensityUtil.dp2px(context,50);

            // ACTION_DOWN seeds lastTouchY only when the outer view is past its threshold, as in
            // the move branch's parent lock.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (scrollY >= scrollHeight) {
                    lastTouchY = (int) ev.getY();

                    setParentScrollAble(false);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                setParentScrollAble(true);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Unlike the down branch, every move records its y, even when the outer view has
                // not reached the threshold.
                lastTouchY = (int) ev.getY();

                if (scrollY >= scrollHeight) {
                    setParentScrollAble(false);
                }
            }
            // b is always false here, so RecyclerView's own intercept result is returned.
            if (!b) {
                b = super.onInterceptTouchEvent(ev);
            }
        }
        return b;
    }

    /**
     * 父ScrollView滑到底部且recyclerView滑到顶部时，把滑动事件交还给父ScrollView
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (scrollView != null) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {

                int curTouchY = (int) ev.getY();
                int scrollHeight = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
                int scrollY = scrollView.getScrollY() - DensityUtil.dp2px(context,50);

                //当ScrollView滑动到底部时
                if (scrollY >= scrollHeight) {
                    //当滑动方向是从下往上
                    if (lastTouchY < curTouchY) {
                        boolean listviewHitTop=false;
                        LayoutManager lm = getLayoutManager();
                        // GridLayoutManager extends LinearLayoutManager, so the second branch
                        // would also match grids. Any other manager leaves listviewHitTop false,
                        // and the outer view never gets the drag back.
                        if (lm instanceof GridLayoutManager) {
                            GridLayoutManager manager = (GridLayoutManager) lm;
                            View v =manager.findViewByPosition(manager.findFirstVisibleItemPosition());
                            // True only when item 0 is the first visible item and its top edge is
                            // exactly at this view's top. Item 0 partly scrolled off has a
                            // negative getTop() and fails, and an empty adapter gives NO_POSITION,
                            // which fails the position check.
                            listviewHitTop = v != null && v.getTop() == 0 && manager.findFirstVisibleItemPosition() == 0;


                        } else if (lm instanceof LinearLayoutManager) {
                            LinearLayoutManager manager = (LinearLayoutManager) lm;
                            View v =manager.findViewByPosition(manager.findFirstVisibleItemPosition());
                            listviewHitTop = v != null && v.getTop() == 0 && manager.findFirstVisibleItemPosition() == 0;

                        }
                        //当recyclerView滑动到顶部时 滑动事件交给父亲scrollView处理
                        if (listviewHitTop) {
                            setParentScrollAble(true);
                            // Not consuming the move lets the outer view, now allowed to
                            // intercept, take the rest of the gesture; lastTouchY is left as it
                            // was.
                            return false;
                        } else {
                            setParentScrollAble(false);
                        }
                    }
                    // Kept only while the outer view is at its threshold, so the direction test
                    // compares moves made in that state.
                    lastTouchY = curTouchY;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Reached only after scrollView was checked to be non-null; true lets the outer view intercept
     * again.
     */
    private void setParentScrollAble(boolean flag) {
        //设置当flag为true时不拦截.
        scrollView.requestDisallowInterceptTouchEvent(!flag);
    }

}
