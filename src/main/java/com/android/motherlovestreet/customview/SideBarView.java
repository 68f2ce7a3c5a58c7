/*
 * A vertical A–Z plus # index bar that reports the touched letter's index to a listener and draws
 * a magnified, left-shifted bulge of letters around the finger. onSizeChanged computes the letter
 * strip geometry and the touch rectangle, and onTouchEvent and onDraw both use it. Touch handling
 * tracks one active pointer and tells a tap from a drag with the system touch slop. Taps report
 * once on release, drags report each index change while moving and again on release. chosenIndex
 * and currentY, set by touch handling, drive how onDraw scales each letter.
 */
package com.android.motherlovestreet.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.motherlovestreet.R;

public class SideBarView extends View {
    private static final String TAG = SideBarView.class.getSimpleName();

    // 索引字母
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private Paint paint;
    private int textSize;

    /**
     * Letter index picked by the current drag; -1 means no drag selection, and onDraw then draws
     * every letter at normal size.
     */
    private int chosenIndex = -1;

    private float letterX; // 字母X坐标
    private float letterHeight;
    private float viewHeight;

    /**
     * Touchable area: the rightmost 24dp across the full view height, set in onSizeChanged.
     */
    private RectF touchRect;

    /**
     * Whether the last finished gesture was a drag; onDraw reads it to decide whether to subtract
     * scrollOffset.
     */
    private boolean wasMoved;
    private boolean moved;
    private float touchStartY;
    private float currentY;
    private int touchSlop;

    /**
     * Id of the pointer being tracked, or -1 when no gesture is active; ACTION_MOVE is refused
     * while it is -1.
     */
    private int pointerId = -1;

    private float scrollOffset;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.dark_black));

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The 20dp top and bottom padding is excluded from viewHeight, so letter positions start
        // below the top padding.
        setPadding(0, dp2px(20), 0, dp2px(20));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                pointerId = MotionEventCompat.getPointerId(event, 0);
                moved = false;
                float yy = getPointerY(event, pointerId);
                // Returning false for a down outside the right-hand strip means this view gets no
                // further events for that gesture.
                if (yy != -1 && touchRect.contains(event.getX(), event.getY())) {
                    touchStartY = yy;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (moved) {
                        listener.onTouchingLetterChanged(chosenIndex);
                    } else {
                        // For a tap, the index is the padded-off offset as a fraction of the strip
                        // height times 27. For example, with paddingTop 60, viewHeight 540 and y
                        // 80, (20 / 540) * 27 = 1, which is B.
                        int choose = (int) ((event.getY() - getPaddingTop()) / viewHeight * letters.length);
                        if (choose >= 0 && choose < letters.length)
                            listener.onTouchingLetterChanged(choose);
                    }
                }
                // wasMoved keeps the gesture kind for the redraw; resetting chosenIndex to -1
                // makes that redraw show all letters at normal size.
                wasMoved = moved;
                moved = false;
                pointerId = -1;
                chosenIndex = -1;
                scrollOffset = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerId == -1)
                    return false;
                yy = getPointerY(event, pointerId);
                if (yy != -1) {
                    // A drag starts only once the finger has moved more than the touch slop from
                    // its down position; smaller movement is treated as a tap.
                    if (Math.abs(yy - touchStartY) > touchSlop && !moved) {
                        moved = true;
                    }
                    if (moved) {
                        currentY = yy;
                        // Unlike the tap formula, the drag index subtracts letterHeight / 1.64
                        // first, shifting the hit zones downward by about 0.6 of a letter height.
                        int choose = (int) ((yy - getPaddingTop() - letterHeight / 1.64f) / viewHeight * letters.length);
                        // The listener is told only when the index changes and is within 0..26, so
                        // dragging within one letter or into the padding sends nothing.
                        if (chosenIndex != choose) {
                            if (choose >= 0 && choose < letters.length) {
                                chosenIndex = choose;
                                Log.d(TAG, "mChoose " + chosenIndex + " mLetterHeight " + letterHeight);
                                listener.onTouchingLetterChanged(choose);
                            }
                        }
                        invalidate();
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Letters are centred 8dp from the right edge, because the paint uses centre alignment.
        letterX = w - dp2px(8);
        viewHeight = h - getPaddingTop() - getPaddingBottom();// 字母总高度
        // Each of the 27 letters gets an equal slice of the padded height.
        letterHeight = viewHeight / letters.length;
        textSize = sp2px(12);
        touchRect.set(w - dp2px(24), 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < letters.length; i++) {
            // The baseline sits at the bottom of slice i. For example, with letterHeight 20 and
            // paddingTop 60, letter 0 is drawn at y 80.
            float letterY = letterHeight * (i + 1) + getPaddingTop(); // baseline
            // 字母放大值
            float interactionScale = 2;
            if (chosenIndex != i || i == 0 || i == letters.length - 1) {
                // Magnification falls off linearly with distance from the finger and reaches 0 at
                // one tenth of viewHeight. With viewHeight 540, a distance of 27 gives 2 - 0.5 =
                // 1.5. The chosen letter keeps the full value 2, except the first and last
                // letters, which always go through this distance formula.
                interactionScale = Math.max(
                        0,
                        2 - Math.abs((currentY - letterY) / viewHeight * 10));
                if (wasMoved && interactionScale != 0) {
                    interactionScale -= scrollOffset;
                    if (interactionScale <= 0)
                        interactionScale = 0;
                } else if (!moved) {
                    interactionScale = 0;
                }
            }

            if (chosenIndex == -1) {
                interactionScale = 0;
            }

            float scale = 1;
            if (interactionScale > 0) {
                // An interaction value of 2 gives scale 2 and a 100dp leftward shift; 1.5 gives
                // scale 1.75 and a 75dp shift.
                scale = 1 + interactionScale / 2;
            }

            paint.setTextSize(scale * textSize);
            paint.setTypeface(chosenIndex == i && i != 0 && i != letters.length - 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(letters[i], letterX - interactionScale * dp2px(50), letterY, paint);
        }
    }

    private int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, density 2.75 ×
        // 20dp = 55, plus 0.5, gives 55.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    private int sp2px(int sp) {
        return (int) (getContext().getResources().getDisplayMetrics().scaledDensity * sp + 0.5f);
    }

    /**
     * @param event The {@link android.view.MotionEvent} received by
     *              {@link #onTouchEvent(android.view.MotionEvent)}
     * @param pointerId The id of the pointer for which the position is desired
     * @return the current y location of the pointer in event, or -1 if the pointer is not in event.
     */
    private float getPointerY(MotionEvent event, int pointerId) {
        final int index =
                MotionEventCompat.findPointerIndex(event, pointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(event, index);
    }

    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pid = MotionEventCompat.getPointerId(ev, pointerIndex);
        // Only a lift of the tracked pointer matters; the other remaining pointer, index 1 or 0,
        // takes over so the drag continues.
        if (pid == pointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            pointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    private OnTouchingLetterChangedListener listener;
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int chooseIndex);
    }

}
