package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the app starts where Android starts it (MyApplication, then the
 * launcher SplashActivity) and runs by itself to the home tabs, printing each screen it reaches
 * and writing a picture of the last one to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startReachesTheHomeTabsWithTheServersTopics() throws Exception {
		SplashActivity splash = Phone.open(SplashActivity.class);
		System.out.println("== SplashActivity\n" + Phone.texts(splash));
		// the server's cover shows; a tap opens its target above the home tabs: as an article with no
		// title of its own, it is shared as "好文分享"
		assertTrue(Phone.waitFor(() -> splash.findViewById(R.id.cover_bg_image).hasOnClickListeners(), 30000));
		CacheData.appInfo.getCover().setType(12);
		CacheData.appInfo.getCover().setCove_title("");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		splash.findViewById(R.id.cover_bg_image).performClick();
		Intent article = Phone.started();
		assertEquals("好文分享", ((ShareInfo) article.getSerializableExtra("shareinfo")).getTitle());
		MainActivity main = Phone.follow(MainActivity.class, 5000);
		// the info flow's tabs are the topic types that the server holds
		assertTrue(Phone.waitFor(() -> Phone.texts(main).contains("美食"), 20000));
		System.out.println("== MainActivity\n" + Phone.texts(main));
		Phone.screenshot(main, "target/start.png");
	}

	@Test
	public void backOnTheCoverLeavesTheAppForGood() throws Exception {
		Phone.reset();
		ActivityController<SplashActivity> start = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = start.get();
		assertTrue(Phone.waitFor(() -> splash.findViewById(R.id.cover_bg_image).hasOnClickListeners(), 30000));
		splash.onBackPressed();
		start.pause().stop().destroy();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// the cover's time (3 s) passes: the home tabs do not open by themselves
		Phone.run(5000);
		assertNull(Phone.started());
	}
}
