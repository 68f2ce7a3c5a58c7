package com.android.motherlovestreet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 包含上下两个ScrollView的容器：上面的滚到底部后继续上拉显示下面的，下面的滚到顶部后继续下拉回到上面的
 */
public class ScrollViewContainer extends RelativeLayout {

	// 自动上滑
	public static final int AUTO_UP = 0;
	// 自动下滑
	public static final int AUTO_DOWN = 1;
	// 动画完成
	public static final int DONE = 2;

	private boolean isMeasured = false;

	// 用于计算手滑动的速度
	private VelocityTracker velocityTracker;

	int viewHeight;
	private int viewWidth;

	private View topView;
	private View bottomView;

	boolean canPullDown;
	boolean canPullUp;
	int state = DONE;

	// 当前显示的是哪个View，0 上面的，1 下面的
	int currentViewIndex = 0;

	// 手滑动距离，控制布局的偏移
	float moveLength;
	ScrollTimer timer;
	private float lastY;

	// 多点触控时不滑动
	private int events;

	public ScrollViewContainer(Context context) {
		super(context);
		init();
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		timer = new ScrollTimer(new ScrollHandler(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			lastY = ev.getY();
			velocityTracker.addMovement(ev);
			events = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			events = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			velocityTracker.addMovement(ev);
			if (canPullUp && currentViewIndex == 0 && events == 0) {
				moveLength += (ev.getY() - lastY);
				// 防止上下越界
				if (moveLength > 0) {
					moveLength = 0;
					currentViewIndex = 0;
				} else if (moveLength < -viewHeight) {
					moveLength = -viewHeight;
					currentViewIndex = 1;
				}
				if (moveLength < -8) {
					// 防止事件冲突
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			} else if (canPullDown && currentViewIndex == 1 && events == 0) {
				moveLength += (ev.getY() - lastY);
				if (moveLength < -viewHeight) {
					moveLength = -viewHeight;
					currentViewIndex = 1;
				} else if (moveLength > 0) {
					moveLength = 0;
					currentViewIndex = 0;
				}
				if (moveLength > 8 - viewHeight) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			} else {
				events++;
			}
			lastY = ev.getY();
			requestLayout();
			break;
		case MotionEvent.ACTION_UP:
			lastY = ev.getY();
			velocityTracker.addMovement(ev);
			velocityTracker.computeCurrentVelocity(700);
			// 获取手指离开时的速度，决定自动滑到哪一个View
			if (moveLength == 0 || moveLength == -viewHeight) {
				break;
			}
			if (Math.abs(velocityTracker.getYVelocity()) < 500) {
				if (moveLength <= -viewHeight / 2) {
					state = AUTO_UP;
				} else {
					state = AUTO_DOWN;
				}
			} else {
				if (velocityTracker.getYVelocity() < 0) {
					state = AUTO_UP;
				} else {
					state = AUTO_DOWN;
				}
			}
			timer.schedule(2);
			break;
		default:
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		topView.layout(0, (int) moveLength, viewWidth, topView.getMeasuredHeight() + (int) moveLength);
		bottomView.layout(0, topView.getMeasuredHeight() + (int) moveLength, viewWidth,
				topView.getMeasuredHeight() + (int) moveLength + bottomView.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!isMeasured) {
			isMeasured = true;
			viewHeight = getMeasuredHeight();
			viewWidth = getMeasuredWidth();
			topView = getChildAt(0);
			bottomView = getChildAt(1);
			// 上面的滚到底部时可以上拉，下面的滚到顶部时可以下拉
			topView.setOnTouchListener(new BottomTouchListener(this));
			bottomView.setOnTouchListener(new TopTouchListener(this));
		}
	}
}
