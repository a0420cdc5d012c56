/*
 * Publishes photos through Phone and opens PhotoDetailInfoActivity by its p_id extra, then checks
 * what the page shows. It also checks the full-screen pager the page opens and the screens its
 * topic and shop cards start. A photo deleted before its page opens makes the page close with the
 * 照片已经被删除 toast. The started helper reads the intents the app has started to find the one for a
 * given screen.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.RequestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A photo's detail page; photos full screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

	@org.junit.Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void detailShowsThePostAndOpensItsPicturesFullScreen() throws Exception {
		Phone.newUser("湖边人");
		String pid = Phone.publish("湖边的早晨", 2, "2001", "");
		PhotoDetailInfoActivity detail = Posts.open(pid, "还没有人评论");
		String shown = Phone.texts(detail);
		assertTrue(shown, shown.contains("湖边人") && shown.contains("湖边的早晨") && shown.contains("南昌"));

		// Tapping the second picture opens the pager on it, so its counter reads 2/2. Moving the
		// ViewPager to item 0 turns the counter to 1/2.
		detail.findViewById(R.id.photo_type_image2).performClick();
		ImagePagerActivity pager = Phone.follow(ImagePagerActivity.class, 5000);
		String big = Phone.texts(pager);
		assertTrue(big, big.contains("2/2") && big.contains("湖边人"));
		((ViewPager) pager.findViewById(R.id.image_pager_viewpager)).setCurrentItem(0);
		assertTrue(Phone.texts(pager).contains("1/2"));
	}

	@Test
	public void thePageOfADeletedPhotoClosesWithANotice() throws Exception {
		Phone.newUser("删图人");
		String pid = Phone.publish("很快就删");
		Phone.Answers a = new Phone.Answers();
		// The photo is deleted on the server before its page is opened, so the page learns of the
		// deletion only from its own request.
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doDeletePhoto(pid, 0);
		assertTrue(a.await(44));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailInfoActivity.class);
		intent.putExtra("p_id", pid);
		PhotoDetailInfoActivity detail = Phone.open(intent);
		assertTrue(Phone.waitFor(detail::isFinishing, 20000));
		assertTrue("照片已经被删除".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The last screen of that class that the app started. */
	private static Intent started(Class<?> cls) {
		Intent found = null;
		// Reads intents from Phone.started until it returns null and keeps the last one whose
		// class is cls. It returns null when none matches.
		for (Intent i = Phone.started(); i != null; i = Phone.started())
			if (i.getComponent().getClassName().equals(cls.getName()))
				found = i;
		return found;
	}

	@Test
	public void aPhotoInATopicAtAShopShowsBothCardsThatOpenThem() throws Exception {
		Phone.newUser("打卡人");
		String pid = Phone.publishIn("周末喝咖啡", 1, 1, "老周咖啡馆");
		PhotoDetailInfoActivity detail = Posts.open(pid, "周末喝咖啡");
		String shown = Phone.texts(detail);
		assertTrue(shown, shown.contains("周末去哪儿") && shown.contains("@打卡人 已参加") && shown.contains("老周咖啡馆")
				&& shown.contains("张签到照片"));
		detail.findViewById(R.id.huati_list_layout).performClick();
		// The topic card passes 1 as the int extra key, and the shop card passes "1" as the string
		// extra shop_id.
		assertEquals(1, started(HuaTiActivity.class).getIntExtra("key", 0));
		detail.findViewById(R.id.photo_detail_info_shop_layout).performClick();
		assertEquals("1", started(ShopDetailInfoActivity.class).getStringExtra("shop_id"));
	}
}
