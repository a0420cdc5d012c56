/*
 * Robolectric test that a photo published by a new user and then praised through the request layer
 * appears among the texts of the recommend screen.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import com.elsania.friday.Phone;
import com.elsania.friday.requestdata.RequestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recommend feed. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	private static void praise(String pid) {
		Phone.Answers a = new Phone.Answers();
		// The answer object goes to the request layer before doPraise, so its await can report
		// whether the praise call succeeded.
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doPraise(pid, 1);
		assertTrue(a.await(10));
	}

	@Test
	public void aPraisedPhotoIsRecommended() throws Exception {
		Phone.newUser("推荐的人");
		praise(Phone.publish("值得推荐的一张"));
		RecommendActivity feed = Phone.open(RecommendActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(feed).contains("值得推荐的一张"), 20000));
	}
}
