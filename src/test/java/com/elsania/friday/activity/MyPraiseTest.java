/*
 * Checks MyPraiseActivity, which lists what the logged-in user praised, with shop articles and
 * photos each shown separately. One test has a second account praise another user's published
 * photo and a shop article, then polls for both; the other checks both empty-state messages for a
 * new account.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import com.elsania.friday.Phone;
import com.elsania.friday.requestdata.RequestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What I praised: articles and photos — MyPraiseActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyPraiseTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void theArticlesAndPhotosIPraisedAreListed() throws Exception {
		Phone.newUser("被赞的摄影师");
		String pid = Phone.publish("求赞");
		Phone.reset();
		Phone.newUser("爱点赞");
		Phone.Answers a = new Phone.Answers();
		RequestData rd = RequestData.getRequestData(RuntimeEnvironment.getApplication(), a);
		// The photo praise must be answered before the article praise is sent through the same
		// client.
		rd.doPraise(pid, 1);
		assertTrue(a.await(10));
		// the seed's first shop article
		rd.doFindshopPraise("1", "1");
		assertTrue(a.await(56));
		MyPraiseActivity praised = Phone.open(MyPraiseActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(praised).contains("藏在中山路的手冲咖啡")
				&& Phone.texts(praised).contains("被赞的摄影师"), 20000));
	}

	@Test
	public void nothingPraisedYetSaysSo() throws Exception {
		Phone.newUser("还没点过赞");
		MyPraiseActivity praised = Phone.open(MyPraiseActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(praised).contains("你还没有赞过探店")
				&& Phone.texts(praised).contains("你还没有赞过照片"), 20000));
	}
}
