package com.elsania.friday.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 贴纸控件：底图上放一张贴纸. 可编辑时贴纸外有边框，右下角有控制点：
 * 单指拖动贴纸移动它，拖动控制点同时缩放和旋转. 不可编辑时只画底图和贴纸（用于截图保存）.
 */
public class SingleTouchView extends View {

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ROTATE_SCALE = 2;

	private Bitmap bgBitmap;
	private Bitmap stickerBitmap;
	private boolean editable = true;

	/** 贴纸中心、缩放和旋转角度（度） */
	private PointF center = new PointF();
	private float scale = 1f;
	private float degree = 0f;

	private final Matrix matrix = new Matrix();
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float[] corners = new float[8];
	private final Path framePath = new Path();

	private int mode = MODE_NONE;
	private float lastX, lastY;
	private float startDistance, startScale, startAngle, startDegree;

	public SingleTouchView(Context context) {
		super(context);
		init();
	}

	public SingleTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SingleTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(dp(1));
		controlPaint.setStyle(Paint.Style.FILL);
		controlPaint.setColor(Color.WHITE);
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 换一张贴纸：放在控件中间，宽度约为控件宽度的三分之一，不旋转. null 去掉贴纸.
	 */
	public void setStickerBitamp(Bitmap bitmap) {
		stickerBitmap = bitmap;
		if (bitmap != null) {
			float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
			float height = getHeight() > 0 ? getHeight() : width;
			center.set(width / 2f, height / 2f);
			scale = Math.max(width / 3f / bitmap.getWidth(), 0.1f);
			degree = 0f;
		}
		invalidate();
	}

	/**
	 * 底图，铺满整个控件. null 时不画底图.
	 */
	public void setBgBitmap(Bitmap bitmap) {
		bgBitmap = bitmap;
		invalidate();
	}

	/**
	 * 不可编辑时不显示边框和控制点，也不响应触摸.
	 */
	public void setEditable(boolean _editable) {
		editable = _editable;
		mode = MODE_NONE;
		invalidate();
	}

	private void updateMatrix() {
		matrix.reset();
		matrix.postTranslate(-stickerBitmap.getWidth() / 2f, -stickerBitmap.getHeight() / 2f);
		matrix.postScale(scale, scale);
		matrix.postRotate(degree);
		matrix.postTranslate(center.x, center.y);
		float pad = dp(4) / scale;
		float w = stickerBitmap.getWidth();
		float h = stickerBitmap.getHeight();
		float[] src = { -pad, -pad, w + pad, -pad, w + pad, h + pad, -pad, h + pad };
		matrix.mapPoints(corners, src);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bgBitmap != null) {
			canvas.drawBitmap(bgBitmap, null, new RectF(0, 0, getWidth(), getHeight()), bitmapPaint);
		}
		if (stickerBitmap == null) {
			return;
		}
		updateMatrix();
		canvas.drawBitmap(stickerBitmap, matrix, bitmapPaint);
		if (editable) {
			framePath.reset();
			framePath.moveTo(corners[0], corners[1]);
			framePath.lineTo(corners[2], corners[3]);
			framePath.lineTo(corners[4], corners[5]);
			framePath.lineTo(corners[6], corners[7]);
			framePath.close();
			canvas.drawPath(framePath, framePaint);
			canvas.drawCircle(corners[4], corners[5], dp(10), controlPaint);
			canvas.drawCircle(corners[4], corners[5], dp(10), framePaint);
		}
	}

	/** 点是否落在贴纸（含边框）里 */
	private boolean isInSticker(float x, float y) {
		Matrix inverse = new Matrix();
		if (!matrix.invert(inverse)) {
			return false;
		}
		float[] p = { x, y };
		inverse.mapPoints(p);
		float pad = dp(4) / scale;
		return p[0] >= -pad && p[0] <= stickerBitmap.getWidth() + pad && p[1] >= -pad
				&& p[1] <= stickerBitmap.getHeight() + pad;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!editable || stickerBitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			updateMatrix();
			if (Math.hypot(x - corners[4], y - corners[5]) <= dp(20)) {
				mode = MODE_ROTATE_SCALE;
				startDistance = (float) Math.hypot(x - center.x, y - center.y);
				startScale = scale;
				startAngle = (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
				startDegree = degree;
			} else if (isInSticker(x, y)) {
				mode = MODE_DRAG;
			} else {
				mode = MODE_NONE;
				return false;
			}
			lastX = x;
			lastY = y;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				center.offset(x - lastX, y - lastY);
				invalidate();
			} else if (mode == MODE_ROTATE_SCALE) {
				float distance = (float) Math.hypot(x - center.x, y - center.y);
				if (startDistance > 0) {
					scale = Math.max(startScale * distance / startDistance, 0.1f);
				}
				float angle = (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
				degree = startDegree + angle - startAngle;
				invalidate();
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = MODE_NONE;
			return true;
		}
		return super.onTouchEvent(event);
	}
}
