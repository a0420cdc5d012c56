/*
 * Covers three screens. The city picker first shows a default city and then the city found by
 * location. The photo preview is driven from CacheData.photoList. The cover reads data loaded by
 * the update check and opens its topic when tapped. Each test begins with Phone.reset. The picker
 * test has to initialise the map SDK before the second open, and the cover test has to await the
 * update check before opening the cover.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.openPlatform.baidu.BaiduMap;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** City pick, photo preview, cover. */
@RunWith(RobolectricTestRunner.class)
public class CityPreviewCoverTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void theCityFoundByLocationIsShownAndConfirmed() throws Exception {
		SelectCityActivity city = Phone.open(SelectCityActivity.class);
		// With no location known yet, the picker shows 南昌.
		assertEquals("南昌", ((TextView) city.findViewById(R.id.select_city_city)).getText().toString());
		// Initialising the map SDK fills the main user's position. The wait ends once that
		// position is non-empty, or fails after 5000 ms.
		BaiduMap.initBaiduSDK(RuntimeEnvironment.getApplication());
		assertTrue(Phone.waitFor(() -> !CacheData.user.getMainUser().getM_position().isEmpty(), 5000));
		SelectCityActivity located = Phone.open(SelectCityActivity.class);
		// A screen opened after locating shows the located city instead.
		assertEquals("上海", ((TextView) located.findViewById(R.id.select_city_city)).getText().toString());
		located.findViewById(R.id.select_city_button).performClick();
		assertTrue(located.isFinishing());
		// Confirming finishes the picker and sets result code 2 for the caller.
		assertEquals(2, shadowOf(located).getResultCode());
	}

	@Test
	public void thePreviewStartsAtTheTappedPhotoAndCounts() throws Exception {
		CacheData.photoList.clear();
		// URLs alternate by i % 2 + 1: i=1 gives 2.jpg, i=2 gives 1.jpg and i=3 gives 2.jpg.
		for (int i = 1; i <= 3; i++) {
			Photo p = new Photo();
			p.setPhoto_url("http://webimg.example/ranking/" + (i % 2 + 1) + ".jpg");
			CacheData.photoList.add(p);
		}
		// start_index counts from 1, while the pager counts from 0. Index 2 shows the label "2/3"
		// on pager item 1.
		PhotoPreviewActivity preview = Phone.open(new Intent(RuntimeEnvironment.getApplication(),
				PhotoPreviewActivity.class).putExtra("start_index", 2));
		TextView label = preview.findViewById(R.id.photo_preview_lable);
		ViewPager pager = preview.findViewById(R.id.photo_preview_ViewPager);
		assertEquals("2/3", label.getText().toString());
		assertEquals(1, pager.getCurrentItem());
		// Moving the pager to item 2 updates the label to 3/3, so the label follows page changes.
		pager.setCurrentItem(2);
		assertEquals("3/3", label.getText().toString());
		// Tapping the label closes the preview.
		label.performClick();
		assertTrue(preview.isFinishing());
	}

	@Test
	public void theCoverTellsWhoTookItAndATapOpensItsTopic() throws Exception {
		Phone.Answers a = new Phone.Answers();
		// The update check loads the cover's data. The cover is only opened after that answer
		// arrives.
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doCheckUpdate();
		assertTrue(a.await(3));
		CoverActivity cover = Phone.open(CoverActivity.class);
		String shown = Phone.texts(cover);
		assertTrue(shown.contains("封面人物：阿木"));
		assertTrue(shown.contains("拍摄地点：南昌·滕王阁"));
		assertTrue(shown.contains("摄影机构：城市光影摄影社"));
		// One tap both finishes the cover and opens the topic it belongs to.
		cover.findViewById(R.id.cover_bg_image).performClick();
		assertTrue(cover.isFinishing());
		HuaTiActivity topic = Phone.follow(HuaTiActivity.class, 5000);
		assertTrue(Phone.waitFor(() -> Phone.texts(topic).contains("周末去哪儿"), 20000));
	}
}
