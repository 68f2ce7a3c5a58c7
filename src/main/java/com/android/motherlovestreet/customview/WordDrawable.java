package com.android.motherlovestreet.customview;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

/**
 * 替身图：只靠图片显示的按钮所用的图，一块纯色圆角底，上面写着按钮的字。
 * 在 res 的 XML 里这样写（Android 7.0 起可由 XML 生成）：
 * &lt;drawable class="com.android.motherlovestreet.customview.WordDrawable"
 *     android:text="跳过" android:color="#FFF0506E" android:textColor="#FFFFFFFF" /&gt;
 */
public class WordDrawable extends Drawable {

	// 按属性 id 从小到大：textColor、text、color
	private static final int[] ATTRS = { android.R.attr.textColor, android.R.attr.text, android.R.attr.color };

	/**
	 * Paints background fill; colour comes from android:color, default light grey when absent.
	 */
	private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Paints the word; centred alignment makes the x passed to drawText the middle of the text.
	 */
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private String word = "";
	private float density = 1;

	@Override
	public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) {
		// Indexes 0, 1 and 2 below must follow the order of ATTRS.
		TypedArray a = r.obtainAttributes(attrs, ATTRS);
		textPaint.setColor(a.getColor(0, 0xFF333333));
		word = String.valueOf(a.getText(1));
		shapePaint.setColor(a.getColor(2, 0xFFEEEEEE));
		a.recycle();
		// density scales padding and corner radius; text size uses scaledDensity so it follows the
		// user's font size.
		density = r.getDisplayMetrics().density;
		textPaint.setTextSize(14 * r.getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public int getIntrinsicWidth() {
		// Text width plus 8dp on each side; e.g. 56px of text at density 2 gives 56 + 32 = 88.
		return (int) (textPaint.measureText(word) + 16 * density);
	}

	@Override
	public int getIntrinsicHeight() {
		// Text size plus 6dp above and below; e.g. 28px text at density 2 gives 28 + 24 = 52.
		return (int) (textPaint.getTextSize() + 12 * density);
	}

	@Override
	public void draw(Canvas canvas) {
		rect.set(getBounds());
		canvas.drawRoundRect(rect, 4 * density, 4 * density, shapePaint);
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// ascent is negative and descent positive, so this centres the glyphs; ascent -26, descent
		// 7 puts the baseline 9.5px below centre.
		canvas.drawText(word, rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		shapePaint.setAlpha(alpha);
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		shapePaint.setColorFilter(colorFilter);
		textPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Rounded corners leave transparent pixels, so the drawable is never reported as opaque.
		return PixelFormat.TRANSLUCENT;
	}
}
