package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Open a shared link in the app. Android starts the launcher with the link as the intent's
 * data ("friday://open/" then the target and its id); the splash hands it to the home screen,
 * which opens the target.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void aMemberLinkOpensThatMembersHome() throws Exception {
		Phone.newUser("链接会员");
		String mId = CacheData.user.getMainUser().getM_id();
		Phone.reset();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("friday://open/member/" + mId));
		link.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		SplashActivity splash = Phone.open(link);
		// 下一步 on the cover hands the link on, as the cover's timer does
		assertTrue(Phone.waitFor(() -> splash.findViewById(R.id.cover_next).hasOnClickListeners(), 30000));
		splash.findViewById(R.id.cover_next).performClick();
		Phone.follow(MainActivity.class, 5000);
		MyHomeActivity home = Phone.follow(MyHomeActivity.class, 10000);
		assertEquals(mId, home.getIntent().getStringExtra("m_id"));
		assertTrue(Phone.waitFor(() -> Phone.texts(home).contains("链接会员"), 20000));
	}

	/** The screen that the home screen opens for a link, as the splash hands the link on. */
	private static Intent opened(String link) {
		Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		main.putExtra("dataString", link);
		Phone.open(main);
		Intent[] found = new Intent[1];
		assertTrue(link, Phone.waitFor(() -> {
			for (Intent i = Phone.started(); i != null; i = Phone.started())
				if (!i.getComponent().getClassName().equals(MainActivity.class.getName()))
					found[0] = i;
			return found[0] != null;
		}, 10000));
		return found[0];
	}

	private static void opens(String link, Class<?> screen, String extra, String value) {
		Intent i = opened("friday://open/" + link);
		assertEquals(link, screen.getName(), i.getComponent().getClassName());
		if (extra != null)
			assertEquals(link, value, i.getStringExtra(extra));
	}

	@Test
	public void eachKindOfLinkOpensItsScreenWithTheId() {
		opens("photo/31", PhotoDetailInfoActivity.class, "p_id", "31");
		opens("column/32", FindShopDetailInfoActivity.class, "key", "32");
		opens("shop/33", ShopDetailInfoActivity.class, "shop_id", "33");
		opens("event/34", HuaTiActivity.class, "key", "34");
		opens("gift/35", GoodsDetailActivity.class, "good_id", "35");
		opens("gift", CandyroomActivity.class, null, null);
		opens("drs/36", VListActivity.class, "v_type_id", "36");
		opens("events/37", AllHuatiActivity.class, "huati_type_id", "37");
		opens("shops/38", FindShopListActivity.class, "findshop_type", "38");
		Intent dr = opened("friday://open/dr");
		assertEquals(ApplyV.class.getName(), dr.getComponent().getClassName());
		assertEquals(4, dr.getIntExtra("code", 0));
		// a label's list, named by the third part: not a city's list (the list takes any isCity
		// extra for a city)
		Intent title = opened("friday://open/title/39/夜景");
		assertEquals(LabelInfoListActivity.class.getName(), title.getComponent().getClassName());
		assertEquals("39", title.getStringExtra("label_id"));
		assertEquals("夜景", title.getStringExtra("Label_name"));
		assertFalse(title.hasExtra("isCity"));
	}
}
