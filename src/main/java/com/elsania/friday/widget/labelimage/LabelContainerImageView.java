/*
 * Draws labels over an ImageView and turns raw touch events into taps and drags. setAllLabelList
 * converts stored fractions into pixel positions, onDraw paints each label and records its hit
 * rectangle in labelRects, and findLabel tests taps against those rectangles, so a tap resolves
 * against what was last drawn. onClickAt either reports to the LabelCallBack or, in edit mode,
 * starts or ends an edit; the caller closes an edit through setlabelText or delLabel, which clear
 * editingPosition. Drags change l_x and l_y directly on the Label objects in labelList.
 */
package com.elsania.friday.widget.labelimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.example.nicelistviewdemo.Label;

import java.util.ArrayList;

/**
 * 带标签的照片. 每个标签是照片上的一个圆点加一段文字，文字放不下时放到圆点左边.
 * 浏览时点标签回调 onLabelClick，点别处回调 onPhotoClick；可编辑时点空白处添加标签（addLabel），
 * 点标签修改它（editLabel），编辑中再点照片回调 finishEdit，按住标签拖动可移动它.
 * 标签的像素位置保存在 Label 的 l_x、l_y（圆点中心）.
 */
public class LabelContainerImageView extends ImageView {

	/**
	 * 照片和标签的点击回调.
	 */
	public interface LabelCallBack {
		void onPhotoClick();

		void onLabelClick(String _id, String _name, int _shop_id);

		void editLabel(int position, String labelText);

		void addLabel(int position);

		void finishEdit(int position);
	}

	private Bitmap labelBitmapLeft, dotBitmap, labelBitmapRight;
	private boolean isEdit = false;
	private LabelCallBack callBack;
	private ArrayList<Label> labelList = new ArrayList<Label>();
	/** 与 labelList 一一对应，最近一次绘制时每个标签占的区域 */
	private ArrayList<RectF> labelRects = new ArrayList<RectF>();
	/** 正在编辑的标签，-1 表示没有 */
	private int editingPosition = -1;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private int touchSlop;

	private float downX, downY, lastX, lastY;
	private int touchLabel = -1;
	private boolean isDragging = false;

	public LabelContainerImageView(Context context) {
		super(context);
		init(context);
	}

	public LabelContainerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LabelContainerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 设置标签用的三张图（向左的标签底图、圆点、向右的标签底图，可为 null），并清空标签.
	 */
	public void initiate(Bitmap _labelBitmapLeft, Bitmap _dotBitmap, Bitmap _labelBitmapRight) {
		labelBitmapLeft = _labelBitmapLeft;
		dotBitmap = _dotBitmap;
		labelBitmapRight = _labelBitmapRight;
		// A new list replaces the old one, so a list returned earlier by getAllLabelList no longer
		// belongs to this view.
		labelList = new ArrayList<Label>();
		labelRects.clear();
		editingPosition = -1;
		invalidate();
	}

	public void setEdit(boolean edit) {
		isEdit = edit;
	}

	public void setOnOpertionListener(LabelCallBack _callBack) {
		callBack = _callBack;
	}

	/**
	 * 显示已有的标签. 标签位置是相对照片宽度的比例（s_x、s_y 都除以宽度），
	 * width 是照片显示的宽度（像素）.
	 */
	public void setAllLabelList(ArrayList<Label> list, int width) {
		labelList = new ArrayList<Label>();
		if (list != null) {
			for (Label label : list) {
				// Both coordinates are multiplied by the width, so s_y is a fraction of the width,
				// not the height: with width 800, s_x 0.5 and s_y 0.25 give l_x 400 and l_y 200.
				label.setL_x(label.getS_x() * width);
				label.setL_y(label.getS_y() * width);
				// The caller's Label objects are kept as they are, so anyone else holding them
				// sees the new l_x and l_y and any later drag.
				labelList.add(label);
			}
		}
		editingPosition = -1;
		invalidate();
	}

	public ArrayList<Label> getAllLabelList() {
		return labelList;
	}

	/**
	 * 给第 position 个标签设文字并结束编辑；文字为空时删掉这个标签.
	 */
	public void setlabelText(String text, int position) {
		if (position >= 0 && position < labelList.size()) {
			// Empty or all-space text removes the label, which is how a label added by a tap is
			// dropped when the user enters nothing.
			if (text == null || text.trim().length() == 0) {
				labelList.remove(position);
			} else {
				labelList.get(position).setL_text(text.trim());
			}
		}
		editingPosition = -1;
		invalidate();
	}

	public void delLabel(int position) {
		if (position >= 0 && position < labelList.size()) {
			labelList.remove(position);
		}
		editingPosition = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		labelRects.clear();
		float dotRadius = dp(6);
		float gap = dp(4);
		float padH = dp(8);
		float padV = dp(4);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float textHeight = fm.descent - fm.ascent;
		for (Label label : labelList) {
			float x = label.getL_x();
			float y = label.getL_y();
			String text = label.getL_text();
			RectF area = new RectF(x - dotRadius, y - dotRadius, x + dotRadius, y + dotRadius);
			if (text != null && text.length() > 0) {
				float bubbleWidth = textPaint.measureText(text) + padH * 2;
				float bubbleHeight = textHeight + padV * 2;
				// The bubble goes right of the dot when it fits inside the view, otherwise left.
				// Example at density 1 (dot radius 6, gap 4), a 100 px bubble and a 720 px wide
				// view: at x 600 the right edge is 710, so it goes right; at x 620 it would reach
				// 730, so it spans 510 to 610.
				boolean toRight = x + dotRadius + gap + bubbleWidth <= getWidth();
				RectF bubble;
				if (toRight) {
					bubble = new RectF(x + dotRadius + gap, y - bubbleHeight / 2, x + dotRadius + gap + bubbleWidth,
							y + bubbleHeight / 2);
				} else {
					bubble = new RectF(x - dotRadius - gap - bubbleWidth, y - bubbleHeight / 2, x - dotRadius - gap,
							y + bubbleHeight / 2);
				}
				// A bubble on the right uses labelBitmapLeft and one on the left uses
				// labelBitmapRight; without that bitmap a translucent rounded rectangle is drawn.
				Bitmap bg = toRight ? labelBitmapLeft : labelBitmapRight;
				if (bg != null) {
					canvas.drawBitmap(bg, null, bubble, bitmapPaint);
				} else {
					shapePaint.setStyle(Paint.Style.FILL);
					shapePaint.setColor(0x99000000);
					canvas.drawRoundRect(bubble, dp(3), dp(3), shapePaint);
				}
				// ascent is negative, so subtracting it puts the top of the text padV below the
				// top of the bubble.
				canvas.drawText(text, bubble.left + padH, bubble.top + padV - fm.ascent, textPaint);
				// The hit area covers the dot and the bubble; a label without text is hit only on
				// its dot, widened by the 6dp margin in findLabel.
				area.union(bubble);
			}
			if (dotBitmap != null) {
				canvas.drawBitmap(dotBitmap, null, new RectF(x - dotRadius, y - dotRadius, x + dotRadius,
						y + dotRadius), bitmapPaint);
			} else {
				shapePaint.setStyle(Paint.Style.FILL);
				shapePaint.setColor(Color.WHITE);
				canvas.drawCircle(x, y, dotRadius, shapePaint);
			}
			labelRects.add(area);
		}
	}

	private int findLabel(float x, float y) {
		float extra = dp(6);
		// 后画的标签在上面，所以倒着找
		for (int i = labelRects.size() - 1; i >= 0; i--) {
			RectF r = labelRects.get(i);
			if (x >= r.left - extra && x <= r.right + extra && y >= r.top - extra && y <= r.bottom + extra) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			touchLabel = findLabel(x, y);
			isDragging = false;
			// Consuming ACTION_DOWN is what delivers the following MOVE and UP events to this
			// view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (isEdit && touchLabel >= 0 && touchLabel < labelList.size()) {
				// A drag starts only in edit mode, on a label, once the finger has moved past
				// touchSlop on either axis; stopping the parent from intercepting keeps a
				// scrolling parent from taking the gesture.
				if (!isDragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
					isDragging = true;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (isDragging) {
					Label label = labelList.get(touchLabel);
					// Moves by the change since the last event and clamps to the view: l_x 100,
					// lastX 50 and x 70 give 120, and near an edge the value stops at 0 or at the
					// width.
					label.setL_x(Math.max(0, Math.min(getWidth(), label.getL_x() + x - lastX)));
					label.setL_y(Math.max(0, Math.min(getHeight(), label.getL_y() + y - lastY)));
					invalidate();
				}
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			// A tap is an UP with no drag that stays within touchSlop of the DOWN point.
			if (!isDragging && Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
				onClickAt(x, y);
			}
			isDragging = false;
			touchLabel = -1;
			return true;
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			touchLabel = -1;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void onClickAt(float x, float y) {
		if (callBack == null) {
			return;
		}
		int position = findLabel(x, y);
		if (!isEdit) {
			if (position >= 0) {
				Label label = labelList.get(position);
				callBack.onLabelClick(String.valueOf(label.getL_id()), label.getL_text(), label.getL_shop_id());
			} else {
				callBack.onPhotoClick();
			}
			return;
		}
		// While a label is being edited, any tap, on a label or not, only reports finishEdit;
		// editingPosition stays set until setlabelText, delLabel, initiate or setAllLabelList
		// clears it.
		if (editingPosition >= 0) {
			callBack.finishEdit(editingPosition);
		} else if (position >= 0) {
			editingPosition = position;
			callBack.editLabel(position, labelList.get(position).getL_text());
		} else {
			// A new label starts with empty text, so onDraw shows only its dot until setlabelText
			// gives it text.
			Label label = new Label();
			label.setL_text("");
			label.setL_x(x);
			label.setL_y(y);
			labelList.add(label);
			editingPosition = labelList.size() - 1;
			invalidate();
			callBack.addLabel(editingPosition);
		}
	}
}
