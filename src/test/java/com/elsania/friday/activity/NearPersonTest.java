package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.openPlatform.baidu.BaiduMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** People nearby — NearPersonActivity (location stand-in: friday.lat, friday.lng). */
@RunWith(RobolectricTestRunner.class)
public class NearPersonTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** The phone is at lat, lng from now on: the app asks the location client for a fix. */
	private static void at(String lat, String lng) {
		System.setProperty("friday.lat", lat);
		System.setProperty("friday.lng", lng);
		BaiduMap.initBaiduSDK(RuntimeEnvironment.getApplication());
	}

	/** Opens the screen as the discover tab does; the controller also leaves it (back). */
	private static ActivityController<NearPersonActivity> open() {
		return Robolectric.buildActivity(NearPersonActivity.class).setup();
	}

	@Test
	public void someoneNearbyIsListedWithTheirPhotosAndHowFarAway() throws Exception {
		// a place of this test's own, far from the other tests' users
		at("43.8", "87.6");
		Phone.newUser("住得很近");
		Phone.publish("就在附近");
		Phone.reset();
		at("43.8", "87.63");
		Phone.newUser("找附近");
		ActivityController<NearPersonActivity> screen = open();
		NearPersonActivity near = screen.get();
		assertTrue(Phone.waitFor(() -> Phone.texts(near).contains("住得很近"), 20000));
		// about 2.4 km east
		assertTrue(Phone.texts(near).contains("2.4"));
		assertTrue(Phone.texts(near).contains("公里"));
		assertTrue(near.findViewById(R.id.item_photo_layout_top).isShown());
		screen.pause().stop().destroy();
	}

	@Test
	public void someoneWhoMovedAwayIsNoLongerListed() throws Exception {
		at("20.0", "100.0");
		String far = Phone.newUser("搬走了");
		Phone.reset();
		at("20.0", "100.02");
		String tel = Phone.newUser("留下来");
		ActivityController<NearPersonActivity> screen = open();
		assertTrue(Phone.waitFor(() -> Phone.texts(screen.get()).contains("搬走了"), 20000));
		screen.pause().stop().destroy();
		// the neighbour's next login is from 500 km away
		Phone.reset();
		at("25.0", "100.0");
		Phone.login(far);
		Phone.reset();
		at("20.0", "100.02");
		Phone.login(tel);
		NearPersonActivity near = open().get();
		assertTrue(Phone.waitFor(() -> Phone.texts(near).contains("-- 没有附近的人--"), 20000));
		assertFalse(Phone.texts(near).contains("搬走了"));
	}

	@Test
	public void withoutALocationNothingIsAsked() throws Exception {
		at("0", "0");
		Phone.newUser("没定位");
		NearPersonActivity near = open().get();
		Phone.run(1500);
		assertEquals(View.VISIBLE, near.findViewById(R.id.near_person_nodata).getVisibility());
		assertEquals(View.GONE, near.findViewById(R.id.near_person_listview).getVisibility());
	}
}
