/*
 * Shows a full-screen, swipeable, zoomable preview of a copy of CacheData.photoList, opening on
 * the 1-based "start_index" extra and labelling each page as "current/total". Looping is turned
 * off, so the pager stops at the first and last photo. Tapping the label or any photo closes the
 * screen.
 */
package com.elsania.friday.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.widget.CycleViewPager;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewActivity extends BaseActivity {

	// 图片播放控件
	@ViewInject(id = R.id.photo_preview_ViewPager)
	private CycleViewPager mBannerPager;

	// 图片播放标签
	@ViewInject(id = R.id.photo_preview_lable)
	private TextView label;

	// 图片数量
	private int size;

	// 图片适配器
	private ImageCycleAdapter mAdvAdapter;

	// 图片开始坐标
	private int start_index;

	// 图片列表
	private ArrayList<Photo> photoList = new ArrayList<Photo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "PhotoPreview";
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as the window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_photo_preview);
		FinalActivity.initInjectedView(this);
		// 1-based: an extra of 3 selects page index 2 and shows "3/n".
		start_index = getIntent().getIntExtra("start_index", 0);
		// The pager works on its own list, so later changes to the cache do not alter pages while
		// the preview is open.
		photoList.clear();
		photoList.addAll(CacheData.photoList);
		mBannerPager.setOnPageChangeListener(new GuidePageChangeListener());
		mBannerPager.setLoopSrcoll(false);
		mAdvAdapter = new ImageCycleAdapter(this, photoList);
		mBannerPager.setAdapter(mAdvAdapter);
		mBannerPager.setCurrentItem(start_index - 1);
		size = photoList.size();
		label.setText(start_index + "/" + size);
		label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int index) {
			// The pager reports 0-based indexes, hence the +1 to match the 1-based label.
			label.setText((index + 1) + "/" + size);
		}
	}

	/**
	 * 图片轮播适配器
	 */
	private class ImageCycleAdapter extends PagerAdapter {
		private ArrayList<Photo> mAdList = new ArrayList<Photo>();
		private Activity mContext;
		private FinalBitmap finalBitmap;
		/**
		 * Holds only the attacher of the page created most recently; each page's tap listener is
		 * attached as that page is built.
		 */
		private PhotoViewAttacher mAttacher;
		private Bitmap bitmap = null;

		public ImageCycleAdapter(Activity context, ArrayList<Photo> adList) {
			mContext = context;
			mAdList = adList;
			finalBitmap = FinalBitmap.create(context);
			// Decoded once and reused as the loading and failure image for every page.
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.loading);
		}

		@Override
		public int getCount() {
			int count = mAdList.size();
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		/**
		 * 创建指定位置的页面视图
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Photo ad = null;
			// An out-of-range position or a blank URL falls through to the placeholder below.
			if (mAdList.size() > position && position > -1) {
				ad = mAdList.get(position);
			}
			PhotoView imageView = new PhotoView(mContext);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (ad == null || StringUnit.isNull(ad.getPhoto_url())) {
				imageView.setImageBitmap(bitmap);
				mAttacher = new PhotoViewAttacher(imageView);
			} else {
				if(imageView != null){
					mAttacher = new PhotoViewAttacher(imageView);
					if (mAttacher != null) {
						mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
				}
				// Shows the placeholder while loading and again if the load fails.
				finalBitmap.display(imageView, ad.getPhoto_url(),bitmap,bitmap);
			}
			// 为当前页面的缩放控制器设置点击监听
			if (mAttacher != null) {
				mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						// Tapping the photo itself closes the preview, as the label does.
						mContext.finish();
					}
				});
			}
			container.addView(imageView);
			// The view is its own page key, which is what isViewFromObject compares by identity
			// and what destroyItem later removes.
			return imageView;
		}

		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
}
