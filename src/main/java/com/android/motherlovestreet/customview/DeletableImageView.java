package com.android.motherlovestreet.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.motherlovestreet.util.CommonUtils;

/**
 * 可删除的图片：中间是图片（点击添加/查看），右上角是删除按钮。
 * 删除按钮的父控件的父控件就是本控件（点击删除时用 v.getParent().getParent() 取回）
 */
public class DeletableImageView extends FrameLayout {

	/** 图片 */
	private ImageView bodyImage;
	/** 右上角删除按钮 */
	private ImageView rightTopImage;
	/** 在列表中的位置 */
	private int currentPosition;

	public DeletableImageView(Context context) {
		this(context, null);
	}

	public DeletableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A fixed 80 dp square with a 20 dp delete button in the top-right corner.
		int size = CommonUtils.dipToPx(context, 80);
		int deleteSize = CommonUtils.dipToPx(context, 20);

		RelativeLayout container = new RelativeLayout(context);
		// This RelativeLayout makes the control the delete button's grandparent, which handlers
		// using v.getParent().getParent() depend on.
		addView(container, new FrameLayout.LayoutParams(size, size));

		bodyImage = new ImageView(context);
		bodyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams bodyLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(bodyImage, bodyLp);

		rightTopImage = new ImageView(context);
		rightTopImage.setImageResource(android.R.drawable.ic_delete);
		RelativeLayout.LayoutParams deleteLp = new RelativeLayout.LayoutParams(deleteSize, deleteSize);
		deleteLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deleteLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		container.addView(rightTopImage, deleteLp);
		// The delete button starts hidden until setRightTopVisible(true).
		rightTopImage.setVisibility(View.GONE);
	}

	/** 设置图片 */
	public void setBodyImageBitmap(Bitmap bitmap) {
		bodyImage.setImageBitmap(bitmap);
	}

	/** 点击图片 */
	public void setBodyClick(View.OnClickListener listener) {
		bodyImage.setOnClickListener(listener);
	}

	/** 点击右上角删除 */
	public void setRightTopClick(View.OnClickListener listener) {
		rightTopImage.setOnClickListener(listener);
	}

	/** 是否显示右上角删除按钮 */
	public void setRightTopVisible(boolean visible) {
		rightTopImage.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setDeletable(boolean deletable) {
		// setDeletable and setDeleteVisible both just call setRightTopVisible.
		setRightTopVisible(deletable);
	}

	public void setDeleteVisible(boolean visible) {
		setRightTopVisible(visible);
	}

	public void setCurrentPosition(int position) {
		this.currentPosition = position;
	}
}
