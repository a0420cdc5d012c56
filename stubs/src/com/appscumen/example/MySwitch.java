// Working replacement for the MySwitch toggle, written from the app's calls: a CompoundButton that
// a tap turns on or off, drawn on the canvas as a rounded track with a round thumb, green with
// the thumb on the right when on, grey with the thumb on the left when off.
package com.appscumen.example;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class MySwitch extends CompoundButton {

	private static final int COLOR_ON = Color.rgb(0x4c, 0xd9, 0x64);
	private static final int COLOR_OFF = Color.rgb(0xdd, 0xdd, 0xdd);
	private static final int COLOR_THUMB_BORDER = Color.rgb(0xcc, 0xcc, 0xcc);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public MySwitch(Context context) {
		this(context, null);
	}

	public MySwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MySwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		setFocusable(true);
		setButtonDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (52 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		// The track is at most twice as wide as high, centred in the content box.
		float trackHeight = Math.min(height, width / 1.6f);
		float trackWidth = Math.min(width, trackHeight * 2);
		float radius = trackHeight / 2;
		track.set(left + (width - trackWidth) / 2, top + (height - trackHeight) / 2,
				left + (width + trackWidth) / 2, top + (height + trackHeight) / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(track, radius, radius, paint);

		float inset = Math.max(1, trackHeight / 15);
		float thumbRadius = radius - inset;
		float cx = isChecked() ? track.right - radius : track.left + radius;
		float cy = track.centerY();
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, thumbRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(COLOR_THUMB_BORDER);
		canvas.drawCircle(cx, cy, thumbRadius, paint);
	}
}
