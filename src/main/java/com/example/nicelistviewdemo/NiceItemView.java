/*
 * Shows a background image with text tags laid over it, each tag a TagView child positioned by
 * margins from a Label. The background AutoHeigthView is added first in init, so it stays child 0,
 * and tag views follow in the same order as tagViews and infos, which must stay in step. setInfos
 * clears and rebuilds the tags; showAllLabel and the two public add methods fill in position and
 * side; showLabelView creates each view and its listeners. In edit mode tags can be dragged, which
 * updates both the margins and the Label's pixel and fractional position.
 */
package com.example.nicelistviewdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class NiceItemView extends RelativeLayout {

	private AutoHeigthView backImage;
	private List<TagView> tagViews = new ArrayList<TagView>();
	private List<Label> infos = new ArrayList<Label>();
	private Bitmap bitmap;
	/**
	 * Container size cached by each method that places tags; the touch handler reads it later to
	 * turn margins into fractions.
	 */
	private int screenWidth,screenHeight;
	private boolean isEditMode;
	private TagViewListener niceViewListener;
	/**
	 * Set once a drag passes the 10-pixel threshold so the long-press callback is held back;
	 * cleared on up or cancel.
	 */
	private boolean isMoveLabel = false;
	
	
	public interface TagViewListener{
		public void onTagViewClicked(int tagViewId);
		public void onTagViewLongClicked(int tagViewId);
	}
	
	public NiceItemView(Context context) {
		super(context);
		init(context);
	}

	public NiceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NiceItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		backImage = new AutoHeigthView(getContext());
		LayoutParams bigpar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backImage.setLayoutParams(bigpar);
		backImage.setImageBitmap(bitmap);
		addView(backImage);
	}

	public List<Label> getInfos() {
		return infos;
	}

	public void setInfos(List<Label> infos) {
		// An empty or null list returns before clearing, so the current tags stay shown. The list
		// passed in must not be the one getInfos returns, since clearNiceItemView empties that
		// list before the loop reads it.
		if(infos==null || infos.size()<=0){
			return;
		}
		clearNiceItemView();
		for(Label info:infos){
			showAllLabel(info);
		}
	}

	private void clearNiceItemView(){
		for(TagView tagView:tagViews){
			removeView(tagView);
		}
		tagViews.clear();
		infos.clear();
	}
	
	/**
	 * Pixel width of the text's bounding box at the paint's text size.
	 */
	private int getlength(String str,Paint p) { 
        Rect bounds = new Rect(); 
        p.getTextBounds(str, 0, str.length(), bounds); 
        return bounds.width(); 
	} 
	
	private void showAllLabel(Label info){
		// These are 0 before the first layout, so positions computed from fractions would collapse
		// to 0. The width is then the screen's, the width that backImage takes.
		screenWidth = getWidth() > 0 ? getWidth() : AutoHeigthView.getDisplayMetrics(getContext()).x;
		screenHeight = getHeight();
		// An l_x of 0 counts as unset, so the position comes from the stored fractions.
		if(info.getL_x() == 0) {
			info.setL_x(info.getS_x()*screenWidth);
			info.setL_y(info.getS_y()*screenHeight);
		}
		// The id is the index the label will have in infos, which the click callbacks report.
		info.setId(infos.size());
		Paint paint = new Paint();
		paint.setTextSize(24);
		// A tag points left when its text width plus 130 still fits to the right of l_x; for
		// example, l_x 40 and text 60 wide give 230, under 1080, so Left.
		if(info.getL_x()+getlength(info.getL_text(), paint)+130 < screenWidth){
			info.direct = Label.Direction.Left;
		}else{
			info.direct = Label.Direction.Right;
		}
		addLabel(info);
	}
	
	public void addLabel(PointF point, String _text){
		screenWidth = getWidth();
		screenHeight = getHeight();
		Label info = new Label();
		info.setL_text(_text);
		info.setL_x(point.x);
		info.setL_y(point.y);
		// Fractions are kept so showAllLabel can later rebuild the position when l_x is 0.
		info.setS_x(info.getL_x()/screenWidth);
		info.setS_y(info.getL_y()/screenHeight);
		info.setId(infos.size());
		Paint paint = new Paint();
		paint.setTextSize(24);
		if(point.x+getlength(_text, paint)+130 < getWidth()){
			info.direct = Label.Direction.Left;
		}else{
			info.direct = Label.Direction.Right;
		}
		addLabel(info);
	}
	
	public void addNullLabel(PointF point){
		screenWidth = getWidth();
		screenHeight = getHeight();
		Label info = new Label();
		info.setL_text(null);
		info.setL_x(point.x);
		info.setL_y(point.y);
		info.setS_x(info.getL_x()/screenWidth);
		info.setS_y(info.getL_y()/screenHeight);
		info.setId(infos.size());
		addLabel(info);
	}
	
	public void addLabel(Label info){
		infos.add(info);
		showLabelView(infos.get(infos.size()-1));
	}
	
	private void showLabelView(final Label info){
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		TagView tagView = null;
		switch (info.direct) {
		case Left:
			tagView = new TagViewLeft(getContext(), null);
			// Left tags are placed by their top-left corner at (l_x, l_y).
			par.setMargins(Math.round(info.getL_x()), Math.round(info.getL_y()),0, 0);
			break;
		case Right:
			tagView = new TagViewRight(getContext(), null);
			par.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Right tags hang from the parent's right edge, with their right edge at l_x: a width
			// of 1080 and an l_x of 900 give a right margin of 180.
			par.setMargins(0, Math.round(info.getL_y()),screenWidth-Math.round(info.getL_x()), 0);
			break;
		default:
			break;
		}
		tagView.setData(info);
		tagView.setClickable(true);
		tagView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(niceViewListener != null){
					niceViewListener.onTagViewClicked(info.getId());
				}
				
			}
		});
		tagView.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(!isMoveLabel && isEditMode){
					niceViewListener.onTagViewLongClicked(info.getId());
				}
				return false;
			}
		});
		
		tagView.setOnTouchListener(new OnTouchListener() {
			
			// Raw screen coordinates of the previous event; each move applies only the delta since
			// then.
			private int lastX,lastY;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isEditMode){
					int action = event.getAction();
					switch (action) {
						case MotionEvent.ACTION_DOWN:
							lastX = (int)event.getRawX();
							lastY = (int)event.getRawY();
							break;
						case MotionEvent.ACTION_MOVE:
							int dx = (int)event.getRawX()-lastX;
							int dy = (int)event.getRawY()-lastY;
							// Jitters under 10 pixels on both axes don't count as a drag, so a
							// long press still fires.
							if(Math.abs(dx)>10 || Math.abs(dy)>10){
								isMoveLabel = true;
							}
							float top = info.getL_y()+dy;
							float left = info.getL_x()+dx;
							if(v instanceof TagViewRight){
								// For right tags the right margin shrinks as the tag moves right,
								// clamped at 0 so the tag never passes the parent's edge.
								float right = screenWidth-info.getL_x()-dx;
								if(right<0)right = 0;
								if(left > screenWidth)left = screenWidth;
								par.setMargins(0, Math.round(top), Math.round(right), 0);
							} else {
								if(left<0)left = 0;
								par.setMargins(Math.round(left), Math.round(top), 0, 0);
							}
							// par is the object that was passed to addView, so changing it and
							// setting it again re-lays out the tag.
							v.setLayoutParams(par);
							info.setL_x(left);
							info.setL_y(top);
							info.setS_x(left/screenWidth);
							info.setS_y(top/screenHeight);
							lastX = (int)event.getRawX();
							lastY = (int)event.getRawY();
							break;
						case MotionEvent.ACTION_UP:
							isMoveLabel = false;
							break;
						case MotionEvent.ACTION_CANCEL:
							isMoveLabel = false;
							break;
						default:
							break;
					}
				}
				// Returning false leaves the event to the click and long-click listeners.
				return false;
			}
		});
		addView(tagView,par);
		tagViews.add(tagView);
	}
	
	public void delTagView(int poistion){
		// child 0 is the background image, tag views follow it
		removeViewAt(poistion + 1);
		tagViews.remove(poistion);
		infos.remove(poistion);
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		if(bitmap!=null){
			screenWidth = getWidth();
			screenHeight = getHeight();
			this.bitmap = bitmap;
			backImage.setImageBitmap(bitmap);
			backImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// Tags and labels are dropped when a new image is set; a null bitmap changes nothing.
			clearNiceItemView();
		}
	}
	public AutoHeigthView getImageView(){
		return backImage;
	}
	public boolean isEditMode() {
		return isEditMode;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	public TagViewListener getNiceViewListener() {
		return niceViewListener;
	}

	public void setNiceViewListener(TagViewListener niceViewListener) {
		this.niceViewListener = niceViewListener;
	}
	
	
	
}
