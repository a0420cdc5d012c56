/*
 * Full-screen pager over a copy of CacheData.photoList taken once in onCreate; the adapter and the
 * indicator both read that copy. Each page is a PhotoView loaded through FinalBitmap with a
 * default bitmap as placeholder, and tapping the photo finishes the activity. The start index from
 * the intent is clamped to a valid page. The indicator is refreshed by the page-change listener
 * and once directly for the first page. Tapping the nickname opens MyHomeActivity only when both
 * the nickname and m_id are present.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.StringUnit;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏看大图：CacheData.photoList 里的照片左右翻，双指缩放，点图片关闭.
 * extras：image_index 从 0 开始的起始张，nickName 作者昵称（点它进作者主页），m_id 作者 id.
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager viewPager;
	private TextView indicator;
	private TextView nickname;

	private ArrayList<Photo> photoList = new ArrayList<Photo>();
	private String m_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "ImagePager";
		super.onCreate(savedInstanceState);
		// A window feature must be requested before content is added, which is why this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_detail_pager);
		viewPager = (ViewPager) findViewById(R.id.image_pager_viewpager);
		indicator = (TextView) findViewById(R.id.image_pager_indicator);
		nickname = (TextView) findViewById(R.id.image_pager_nickname);

		// 复制一份，之后 CacheData.photoList 变了也不影响已打开的页面
		photoList.addAll(CacheData.photoList);
		int index = getIntent().getIntExtra("image_index", 0);
		// An out-of-range index falls back to 0, for example 7 or -1 with 5 photos. With an empty
		// list, every index becomes 0.
		if (index < 0 || index >= photoList.size()) {
			index = 0;
		}
		m_id = getIntent().getStringExtra("m_id");
		String nickName = getIntent().getStringExtra("nickName");
		if (StringUnit.isNull(nickName)) {
			// Without a nickname the label is hidden and gets no listener, so it cannot open a
			// profile.
			nickname.setVisibility(View.GONE);
		} else {
			nickname.setText(nickName);
			nickname.setOnClickListener(this);
		}

		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		viewPager.setCurrentItem(index);
		// The listener may not fire for the starting page, especially page 0 on a fresh pager, so
		// the indicator is set directly too.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// 例如共 5 张、在第 0 张时显示 1/5
		indicator.setText((position + 1) + "/" + photoList.size());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both the label id and a non-empty m_id are required, so the profile page always receives
		// an id.
		if (v.getId() == R.id.image_pager_nickname && !StringUnit.isNull(m_id)) {
			Intent intentMyHome = new Intent(this, MyHomeActivity.class);
			intentMyHome.putExtra("m_id", m_id);
			startActivity(intentMyHome);
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		/**
		 * One FinalBitmap is created with the adapter and shared by all pages.
		 */
		private FinalBitmap finalBitmap = FinalBitmap.create(ImagePagerActivity.this);

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by the PhotoView itself, because instantiateItem returns the
			// view it added.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(ImagePagerActivity.this);
			String url = photoList.get(position).getPhoto_url();
			if (StringUnit.isNull(url)) {
				// An empty url shows the default bitmap with no load.
				photoView.setImageBitmap(Global.basePhoto11);
			} else {
				finalBitmap.display(photoView, url, Global.basePhoto11, Global.basePhoto11);
			}
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view lets the ViewPager keep only nearby pages attached;
			// instantiateItem rebuilds a page when it comes back.
			container.removeView((View) object);
		}
	}
}
