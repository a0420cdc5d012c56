package com.example.nicelistviewdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 照片上的一个标签：一个圆点和一段带小尖角的文字. TagViewLeft 圆点在左、文字向右展开，
 * TagViewRight 文字在左、圆点在右. 没有文字的标签只显示圆点.
 */
public abstract class TagView extends LinearLayout {

	protected View dotView;
	protected ArrowView arrowView;
	protected TextView textView;

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		int dotSize = dp(12);
		dotView = new View(context);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.WHITE);
		dot.setStroke(dp(3), 0x66000000);
		dotView.setBackgroundDrawable(dot);
		dotView.setLayoutParams(new LayoutParams(dotSize, dotSize));

		arrowView = new ArrowView(context);
		arrowView.setLayoutParams(new LayoutParams(dp(6), dp(12)));

		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setSingleLine(true);
		textView.setPadding(dp(6), dp(3), dp(8), dp(3));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0x99000000);
		bg.setCornerRadius(dp(3));
		textView.setBackgroundDrawable(bg);
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// addParts runs inside this constructor, before any subclass field initializer, so
		// implementations may rely only on the three views created above.
		addParts();
	}

	/** 按方向把圆点、尖角、文字加进来 */
	protected abstract void addParts();

	protected int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setData(Label label) {
		String text = label.getL_text();
		// Only null hides the text and the arrow; an empty string leaves an empty text box and its
		// arrow visible.
		if (text == null) {
			textView.setVisibility(View.GONE);
			arrowView.setVisibility(View.GONE);
		} else {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.VISIBLE);
		}
	}

	/** 文字框的小尖角，pointLeft 为 true 时朝左 */
	protected static class ArrowView extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path path = new Path();
		boolean pointLeft = true;

		public ArrowView(Context context) {
			super(context);
			// This is the same colour as the text background, so the triangle and the box read as
			// one shape.
			paint.setColor(0x99000000);
			paint.setStyle(Paint.Style.FILL);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			path.reset();
			if (pointLeft) {
				// The tip sits at mid-height on one edge and the base spans the full height of the
				// opposite edge; at 6 by 12dp the tip is at (0, 6dp) when it points left.
				path.moveTo(0, h / 2f);
				path.lineTo(w, 0);
				path.lineTo(w, h);
			} else {
				path.moveTo(w, h / 2f);
				path.lineTo(0, 0);
				path.lineTo(0, h);
			}
			path.close();
			canvas.drawPath(path, paint);
		}
	}
}
