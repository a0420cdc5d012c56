/*
 * Lets the user crop a loaded photo to a fixed window, for a head image or a background, then
 * stores, saves and uploads the result. onCreate starts an asynchronous load by path, and
 * imageLoaded receives the bitmap. imageLoaded sizes the top and bottom mask bands, puts the
 * bitmap into a pan/zoom view through PhotoViewAttacher2, and only then unlocks the controls. The
 * controls rotate the image, switch to a whole-image mode and toggle its background colour. On
 * confirm, the visible view is captured from its drawing cache and, unless in whole-image mode,
 * cropped to the window. The result is set on the main user, written as a JPEG and handed to the
 * upload helper.
 */
package com.elsania.friday.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.AsyncImageLoaderByPath;
import com.elsania.friday.tool.ImageFunction;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import uk.co.senab.photoview.PhotoViewAttacher2;

public class PhotoCutActivity extends BaseActivity implements AsyncImageLoaderByPath.ImageCallback{
	
	@ViewInject(id = R.id.photo_cut_back)
	private ImageView back;
	@ViewInject(id = R.id.photo_cut_title_next)
	private TextView next;
	@ViewInject(id = R.id.photo_cut_layout)
	private RelativeLayout photo_layout;
	@ViewInject(id = R.id.photo_cut_photo)
	private ImageView photo_cut_photo;
	@ViewInject(id = R.id.photo_cut_title_text)
	private TextView title_text;
	@ViewInject(id = R.id.photo_cut_photo_middle)
	private ImageView photo_middle;
	@ViewInject(id = R.id.photo_cut_photo_bottom)
	private View bottom;
	@ViewInject(id = R.id.photo_cut_photo_top)
	private View top;
	@ViewInject(id = R.id.photo_cut_photo_rotation)
	private ImageView rotation_button;
	@ViewInject(id = R.id.photo_cut_photo_set)
	private ImageView set_button;
	/**
	 * Height in pixels of each mask band, set in imageLoaded; it is also the y offset where
	 * cutPhoto starts the crop.
	 */
	private int rectHeight;
	/**
	 * isLocksend starts true, so every control is ignored until imageLoaded finishes; it is set
	 * true again while a confirm is processed. isShowAll picks whether photo_middle shows the
	 * whole image or the pannable photo_cut_photo is used.
	 */
	private boolean isLocksend = true,isBlackBg,isShowAll;
	private String PhotoType,path;
	private Bitmap baseBitmap;
	private PhotoViewAttacher2 mAttacher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "PhotoCut";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_cut);
		FinalActivity.initInjectedView(this); 
		PhotoType = getIntent().getStringExtra("PhotoType");
		path = getIntent().getStringExtra("path");
		if (PhotoType.equals("headimg")) {
			next.setText("选取");
			title_text.setText("裁切头像");
		}else {
			next.setText("选取");
			title_text.setText("裁切背景");
		}
		initListener();
		// The result arrives later in imageLoaded.
		CacheData.loadimage.loadBitmapByPath(path, PhotoType,this, 0);
	}
	
	private void initListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		photo_middle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLocksend) {
					return;
				}
				if (isBlackBg) {
					photo_middle.setBackgroundColor(Color.WHITE);
				}else {
					photo_middle.setBackgroundColor(Color.BLACK);
				}
				isBlackBg = !isBlackBg;
			}
		});
		rotation_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLocksend) {
					return;
				}
				// In whole-image mode the rotated bitmap goes to photo_middle; otherwise the
				// attacher must update to recompute its matrix for the new width and height.
				if (isShowAll) {
					baseBitmap = rotateBitmap(90, baseBitmap);
					photo_middle.setImageBitmap(baseBitmap);
				}else {
					baseBitmap = rotateBitmap(90, baseBitmap);
					photo_cut_photo.setImageBitmap(baseBitmap);
					mAttacher.update();
				}
			}
		});
		set_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLocksend) {
					return;
				}
				// Switching modes moves baseBitmap between the two views; leaving whole-image mode
				// clears photo_middle so only the pannable view shows it.
				isShowAll = !isShowAll;
				if (isShowAll) {
					Drawable drawable = getResources().getDrawable(R.drawable.na_b_2);
					set_button.setImageDrawable(drawable);
					photo_middle.setImageBitmap(baseBitmap);
					photo_cut_photo.setVisibility(View.GONE);
				}else {
					Drawable drawable = getResources().getDrawable(R.drawable.nav_b);
					set_button.setImageDrawable(drawable);
					photo_cut_photo.setImageBitmap(baseBitmap);
					photo_middle.setImageBitmap(null);
					photo_cut_photo.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * The cache is read with "headimg" for head images and "Rectangular" for every other type.
	 */
	private void initData(String photo_path) {
		if (PhotoType.equals("headimg")) {
			baseBitmap = CacheData.loadimage.getBitmapFromCache(photo_path, "headimg");
		}else {
			baseBitmap = CacheData.loadimage.getBitmapFromCache(photo_path, "Rectangular");
		}
		if (baseBitmap != null && !baseBitmap.isRecycled()) {
			photo_cut_photo.setImageBitmap(baseBitmap);
			// The attacher is created only for a usable bitmap; otherwise mAttacher stays null and
			// the block below is skipped.
			mAttacher = new PhotoViewAttacher2(photo_cut_photo,Global.ScreenSize.x);
		}
		// Enabling the drawing cache lets getBitmapFromImageView capture what is on screen,
		// including the current pan and zoom.
		photo_cut_photo.setDrawingCacheEnabled(true);
		photo_middle.setDrawingCacheEnabled(true);
		if (mAttacher != null) {
			mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mAttacher.update();
		}
	}
	/**
	 * Copies the view's drawing cache into a new ARGB_8888 bitmap; returns null when there is no
	 * cache or the copy fails, including on OutOfMemoryError.
	 */
	private Bitmap getBitmapFromImageView(ImageView imageView){
		Bitmap bitmap= null;
		if (imageView.getDrawingCache()!=null) {
			try {
				bitmap = imageView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitmap = null;
			}catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	private void saveUploadBitmap(Bitmap bitmap,String PhotoType){
		// The millisecond timestamp gives each save its own name, used both for the local path and
		// the remote URL.
		String filename = "head_"+System.currentTimeMillis()+".jpg";
		ImageFunction.saveBitmapToPath(Variable.my_head_path+filename, bitmap, Bitmap.CompressFormat.JPEG, 100);
		if (PhotoType.equals("headimg")) {
			// The user's URL is set to the send-photo base URL plus filename before the upload
			// runs; upload exceptions are only logged.
			CacheData.user.getMainUser().setCircle_headimg_url(CacheData.appInfo.getSendPhoto_url()+filename);
		}else {
			CacheData.user.getMainUser().setM_backgroud_img(CacheData.appInfo.getSendPhoto_url()+filename);	
		}
		try {
			MyApplication.uploadPhoto.doUploadFile(Variable.my_head_path+filename, filename, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_cut_back:
			finish();
			break;
		case R.id.photo_cut_title_next:
			if (isLocksend) {
				return;
			}
			// Locks before capturing so a second tap during processing is ignored; it is unlocked
			// again only on failure.
			isLocksend = true;
			Bitmap bitmap = null;
			// Whole-image mode captures photo_middle as is; the pannable view is captured and then
			// cropped.
			if (isShowAll) {
				bitmap = getBitmapFromImageView(photo_middle);
			}else {
				bitmap = getBitmapFromImageView(photo_cut_photo);
				photo_cut_photo.setBackgroundColor(getResources().getColor(R.color.focus_text_color));
				if (bitmap != null) {
					if (PhotoType.equals("headimg")) {
						// Head images are cut as a square of screen width; backgrounds as a band
						// Global.longPhotoHeight tall.
						bitmap = cutPhoto(bitmap,rectHeight,Global.ScreenSize.x);
					}else {
						bitmap = cutPhoto(bitmap,rectHeight,Global.longPhotoHeight);
					}
				}
			}
			if (bitmap != null) {
				if (PhotoType.equals("headimg")) {
					CacheData.user.getMainUser().setHead_bitmap(bitmap);
					// The head image is saved scaled to 300x300, while the full-size crop is kept
					// on the user.
					saveUploadBitmap(Bitmap.createScaledBitmap(bitmap,300, 300, true),PhotoType);
				}else {
					CacheData.user.getMainUser().setBackground_bitmap(bitmap);
					saveUploadBitmap(bitmap,PhotoType);
				}
				photo_middle.setDrawingCacheEnabled(false);
				setResult(3);
				finish();
			}else {
				Toast.makeText(this,getResources().getString(R.string.tins_OutOf_Memory_Error),Toast.LENGTH_SHORT).show();
				System.gc();
				isLocksend = false;
			}
			break;
		}
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Cuts a band starting RectHeight rows down, as wide as the screen and bitmapHeight tall; e.g.
	 * rectHeight 210, width 1080, head type gives rows 210 to 1289 of a 1080-wide capture. Returns
	 * null on any failure.
	 */
	public Bitmap cutPhoto(Bitmap bitmap,int RectHeight,int bitmapHeight) {
		Bitmap cutBitmap = null;
		try {
			cutBitmap = Bitmap.createBitmap(bitmap,0,RectHeight,Global.ScreenSize.x,bitmapHeight);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			cutBitmap = null;
		}catch (Exception e) {
			e.printStackTrace();
			cutBitmap = null;
		}
		return cutBitmap;
	}

	/**
	 * Returns a copy rotated by degree; the input is recycled only when it is the current
	 * baseBitmap and the copy succeeded. On failure the input is returned unchanged.
	 */
	private Bitmap rotateBitmap(int degree,Bitmap bitmap){
		Bitmap bm = bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			bm = Bitmap.createBitmap(bitmap,0, 0, 
			        bitmap.getWidth(), 
			        bitmap.getHeight(),matrix, true);
			if (baseBitmap == bitmap) {
				bitmap.recycle();
			}
		} catch (OutOfMemoryError e) {
			System.gc();
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}
	
	@Override
	protected void onDestroy() {
		// Frees the bitmap's pixel memory when the screen is destroyed.
		if (baseBitmap != null) {
			baseBitmap.recycle();
			baseBitmap = null;
		}
		super.onDestroy();
	}


	@Override
	public void imageLoaded(Bitmap imageBitmap, String imagePath) {
		// A failed load shows a toast and closes the screen.
		if (imageBitmap == null) {
			Toast.makeText(this, R.string.tins_Invalid_photo, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		int layoutHeight = photo_layout.getHeight();
		int RectHeight = 0;
		if (!PhotoType.equals("Rectangular")) {
			RectHeight = layoutHeight - Global.ScreenSize.x;	
		}else {
			RectHeight = layoutHeight - Global.longPhotoHeight;	
		}
		// Half the leftover height goes to each band; e.g. layout 1500, window 1080 leaves 420, so
		// rectHeight is 210.
		rectHeight = Math.round(RectHeight/2f);
		
		// The top band sits at the parent's top and the bottom band is aligned to the parent's
		// bottom, both rectHeight tall, leaving the crop window between them.
		top.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rectHeight));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rectHeight);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottom.setLayoutParams(layoutParams);
		
		initData(imagePath);
		// Controls unlock only after initData has set up baseBitmap.
		isLocksend = false;	
	}

}
