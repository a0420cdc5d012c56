/*
 * Builds a one-row adapter whose only row is an advert banner: a sliding image layout with a row
 * of indicator dots under it. getView inflates the banner on the first call, keeps it in
 * bannerView, and then calls CreateImageView to add one dot per advert and the image pages. If the
 * PPT list is empty, three dots and three blank pages are used instead. A page-change handler on
 * the slide layout highlights the dot for the new page. Each page's click opens an activity chosen
 * by the advert's type, passing the advert's parameter as an extra.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.activity.AdvertActivity;
import com.elsania.friday.activity.HuaTiActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.RankingDetailInfoActivity;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.exception.tool.EventHandler;
import com.elsania.friday.objectclass.PPT;
import com.elsania.friday.widget.SlideLayout;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import net.tsz.afinal.FinalBitmap;

public class AdGalleryAdapter extends BaseAdapter {

	/**
	 * Number of dots and blank pages used when the advert list is empty.
	 */
	private final int AD_COUNT = 3;

	private LayoutInflater inflater;

	private Context myContext;

	private View bannerView;

	private SlideLayout myBannerLayout;

	private LinearLayout BannerCircleBayout;

	/**
	 * Holds one dot per advert, in advert order; CreateImageView fills it and the page-change
	 * handler reads it.
	 */
	private Vector<TextView> ListcircleList = new Vector<TextView>();

	private int currentScreenIndex = 0;

	private List<PPT> myAdvertBeans;

	private int height = 0;

	private FinalBitmap finalBitmap;

	/**
	 * Keyed by photo URL; CreateImageView shows a still-live bitmap from here directly instead of
	 * loading it again.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = null;

	public AdGalleryAdapter(Context context, List<PPT> _myAdvertBeans,
			FinalBitmap _finalBitmap) {

		this.myContext = context;
		this.inflater = LayoutInflater.from(myContext);
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		this.myAdvertBeans = _myAdvertBeans;
		finalBitmap = _finalBitmap;
		// Makes the banner height about 4/15 of the screen width; for example, 1080 px wide gives
		// round(288.0) = 288.
		height = Math.round(Global.ScreenSize.x * 0.26666668f);

	}

	@Override
	public int getCount() {
		// The adapter always reports exactly one row, the banner.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {

			// The banner is built and wired only on the first call, so the handler and pages are
			// added once and later calls return the same view.
			if (bannerView == null) {
				bannerView = inflater.inflate(R.layout.adgallery, null);

				myBannerLayout = (SlideLayout) bannerView
						.findViewById(R.id.Banner);
				myBannerLayout.getLayoutParams().height = height;

				BannerCircleBayout = null;
				BannerCircleBayout = (LinearLayout) bannerView
						.findViewById(R.id.BannerCircleBayout);

				myBannerLayout.setCycle(true);
				myBannerLayout.setTouch(true);

				myBannerLayout
						.getPageChangedEventHandler()
						.addEventHandler(
								new EventHandler<SlideLayout.PageChangeEventArgs>() {
									public void handle(
											Object sender,
											com.elsania.friday.widget.SlideLayout.PageChangeEventArgs args) {

										// Resets every dot to the plain background before the
										// current one is highlighted.
										for (int b = 0; b < ListcircleList
												.size(); b++) {
											ListcircleList
													.get(b)
													.setBackgroundResource(
															com.elsania.friday.R.drawable.my_ico_circle_background_shape0);
										}

										// The modulo maps pages back onto dots when there are more
										// pages than dots; with two adverts and four pages, page 3
										// gives 3 % 2 = 1, the second dot.
										currentScreenIndex = args
												.newPageIndex()
												% ListcircleList.size();
										ListcircleList
												.get(currentScreenIndex)
												.setBackgroundResource(
														com.elsania.friday.R.drawable.my_ico_circle_background_shape0_2);

										ListcircleList.get(currentScreenIndex)
												.invalidate();
									}
								});

				// This must run after both findViewById lookups, because CreateImageView fills
				// both layouts.
				CreateImageView(myContext);

			}

			return bannerView;
		}
		// With a count of 1 only position 0 is requested; any other position gets convertView back
		// unchanged.
		return convertView;
	}

	private void CreateImageView(Context context) {

		// Clearing first stops dots and pages from piling up if the banner is filled again.
		ListcircleList.clear();
		BannerCircleBayout.removeAllViews();
		myBannerLayout.removeAllViews();
		int AdvertCount = 0;
		if (myAdvertBeans.size() > 0) {
			AdvertCount = myAdvertBeans.size();
		} else {

			AdvertCount = AD_COUNT;
		}

		// The first dot starts highlighted to match the first page.
		for (int i = 0; i < AdvertCount; i++) {
			TextView CircleImage = new TextView(context);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					20, 20);

			layoutParams.setMargins(8, 0, 0, 10);
			CircleImage.setLayoutParams(layoutParams);

			if (i == 0) {
				CircleImage
						.setBackgroundResource(com.elsania.friday.R.drawable.my_ico_circle_background_shape0_2);
			} else {
				CircleImage
						.setBackgroundResource(com.elsania.friday.R.drawable.my_ico_circle_background_shape0);
			}

			ListcircleList.add(CircleImage);
			BannerCircleBayout.addView(CircleImage);
		}

		// with two adverts each image is added twice, giving four slide pages
		int imageCount = AdvertCount == 2 ? 4 : AdvertCount;

		for (int i = 0; i < imageCount; i++) {

			// i % AdvertCount reuses the adverts for the extra pages; with an empty list the type
			// is 0, which matches no case, so a click does nothing.
			final int type = myAdvertBeans.size() > 0 ? myAdvertBeans.get(i % AdvertCount).getType() : 0;
			final String url = myAdvertBeans.size() > 0 ? myAdvertBeans.get(i % AdvertCount).getParameter() : null;
			final String title = myAdvertBeans.size() > 0 ? myAdvertBeans.get(i % AdvertCount).getName() : null;

			ImageView bannerImage = new ImageView(context);
			bannerImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					switch (type) {
					case 1:
						Intent adr = new Intent(myContext,
								AdvertActivity.class);
						adr.putExtra("url", url);
						adr.putExtra("title_text", title);
						myContext.startActivity(adr);
						break;
					case 2:
						Intent huati = new Intent(myContext,
								HuaTiActivity.class);
						// For type 2, the parameter must be a decimal integer id, because it is
						// parsed before the activity starts.
						huati.putExtra("key", Integer.parseInt(url));
						myContext.startActivity(huati);
						break;
					case 3:
						Intent ranking = new Intent(myContext,
								RankingDetailInfoActivity.class);
						ranking.putExtra("ranking_id", url);
						myContext.startActivity(ranking);
						break;
					case 4:
						Intent shop = new Intent(myContext,
								ShopDetailInfoActivity.class);
						shop.putExtra("shop_id", url);
						myContext.startActivity(shop);
						break;
					case 5:
						Intent home = new Intent(myContext,
								MyHomeActivity.class);
						home.putExtra("m_id", url);
						myContext.startActivity(home);
						break;
					}

				}
			});

			bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// When the list is empty, the pages get no image and stay blank.
			if (myAdvertBeans.size() > 0) {

				SoftReference<Bitmap> reference = imageCache
						.get(myAdvertBeans.get(i % AdvertCount).getPhotoUrl());
				Bitmap bitmap = null;
				if (reference != null) {
					bitmap = reference.get();
				}
				// A cache miss or a cleared soft reference both lead to loading the photo URL
				// through finalBitmap.
				if (bitmap == null) {

					finalBitmap.display(bannerImage, myAdvertBeans.get(i
							% AdvertCount).getPhotoUrl(),
							Global.basePhoto32);

				} else {
					bannerImage.setImageDrawable(new BitmapDrawable(bitmap));
				}
			}

			myBannerLayout.addView(bannerImage);
		}

	}
}
