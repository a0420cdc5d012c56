package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import com.elsania.friday.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J01, and the start command: the app starts where Android starts it (MyApplication, then the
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
		MainActivity main = Phone.follow(MainActivity.class, 30000);
		// the info flow's tabs are the topic types that the server holds
		assertTrue(Phone.waitFor(() -> Phone.texts(main).contains("美食"), 20000));
		System.out.println("== MainActivity\n" + Phone.texts(main));
		Phone.screenshot(main, "target/start.png");
	}
}
