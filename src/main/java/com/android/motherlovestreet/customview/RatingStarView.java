package com.android.motherlovestreet.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.android.motherlovestreet.R;

/**
 * 五星评分控件：按评分显示点亮的星星
 */
public class RatingStarView extends View {

	/** 星星总数 */
	private static final int STAR_COUNT = 5;

	/** 点亮的星星 */
	private Bitmap selectedStar;

	/** 未点亮的星星 */
	private Bitmap normalStar;

	/** 控件宽高 */
	private int viewWidth, viewHeight;

	/** 是否可以触摸评分 */
	private boolean touchable;

	/** 点亮的星星数 */
	private int selectNums = 0;

	/**
	 * @param context 上下文
	 * @param width 控件宽度（五颗星）
	 * @param height 控件高度
	 * @param touchable 是否可以触摸评分
	 */
	public RatingStarView(Context context, int width, int height, boolean touchable) {
		super(context);
		this.viewWidth = width;
		this.viewHeight = height;
		this.touchable = touchable;
		selectedStar = BitmapFactory.decodeResource(getResources(), R.mipmap.comments_selec);
		normalStar = BitmapFactory.decodeResource(getResources(), R.mipmap.remark_star);
	}

	/**
	 * 设置点亮的星星数
	 */
	public void setSelectNums(int nums) {
		selectNums = Math.max(0, Math.min(STAR_COUNT, nums));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int starWidth = viewWidth / STAR_COUNT;
		for (int i = 0; i < STAR_COUNT; i++) {
			Bitmap star = i < selectNums ? selectedStar : normalStar;
			if (star != null) {
				canvas.drawBitmap(star, null, new Rect(i * starWidth, 0, (i + 1) * starWidth, viewHeight), null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchable || !isEnabled()) {
			return super.onTouchEvent(event);
		}
		int starWidth = viewWidth / STAR_COUNT;
		if (starWidth > 0) {
			setSelectNums((int) (event.getX() / starWidth) + 1);
		}
		return true;
	}
}
