/* Stand-in for TouchGallery's TouchImageView (not served): an ImageView that zooms with two fingers
   (1x to 3x) and pans with one finger while zoomed; a plain tap still clicks. */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	static final float MAX_SCALE = 3f;

	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float lastX;
	private float lastY;
	/** 本次手势里缩放或拖动过，就不算点击 */
	private boolean gestured = false;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
	}

	public boolean isZoomed() {
		return scale > 1f;
	}

	/**
	 * Scales and moves the whole view, not the image matrix as TouchGallery does.
	 */
	void zoomBy(float factor) {
		scale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		setScaleX(scale);
		setScaleY(scale);
		panBy(0, 0);
		gestured = true;
	}

	private void panBy(float dx, float dy) {
		float maxX = (scale - 1f) * getWidth() / 2f;
		float maxY = (scale - 1f) * getHeight() / 2f;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			gestured = false;
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isZoomed() && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				float dx = event.getRawX() - lastX;
				float dy = event.getRawY() - lastY;
				if (dx != 0 || dy != 0) {
					panBy(dx, dy);
					gestured = true;
				}
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		default:
			break;
		}
		if (gestured && event.getActionMasked() == MotionEvent.ACTION_UP) {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		super.onTouchEvent(event);
		return true;
	}
}

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final TouchImageView owner;

	ScaleListener(TouchImageView o) {
		owner = o;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		owner.zoomBy(detector.getScaleFactor());
		return true;
	}
}
