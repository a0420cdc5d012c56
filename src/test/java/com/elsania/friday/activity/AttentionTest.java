/*
 * Tests AttentionActivity, the feed of photos from followed users. poster creates a user who
 * publishes one photo, keeps that user's m_id and resets the session. A second user then follows
 * that id through doAttention before opening the feed. One test checks that only followed users'
 * photos show. The other checks that eleven photos load ten per page until the footer says there
 * are no more.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import me.maxwin.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Friends' feed — AttentionActivity (getAttentionPhoto). */
@RunWith(RobolectricTestRunner.class)
public class AttentionTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** A new user who publishes a photo with that caption; answers the user's id. */
	private static String poster(String nickname, String text) throws Exception {
		Phone.newUser(nickname);
		Phone.publish(text);
		// The id is read before Phone.reset clears the session.
		String id = CacheData.user.getMainUser().getM_id();
		Phone.reset();
		return id;
	}

	@Test
	public void theFeedShowsThePhotosOfThePeopleIFollowOnly() throws Exception {
		// nanoTime makes the captions unique, so photos left by earlier runs cannot satisfy the
		// checks.
		String friendText = "好友的照片" + System.nanoTime();
		String strangerText = "陌生人的照片" + System.nanoTime();
		String friend = poster("我的好友", friendText);
		poster("陌生人", strangerText);
		Phone.newUser("看好友");
		Phone.Answers a = new Phone.Answers();
		// The viewer follows only the friend, not the stranger, so only the friend's caption
		// should appear.
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doAttention("1", friend, null);
		assertTrue(a.await(7));
		AttentionActivity feed = Phone.open(AttentionActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(feed).contains(friendText), 20000));
		assertTrue(Phone.texts(feed).contains("我的好友"));
		assertFalse(Phone.texts(feed).contains(strangerText));
	}

	@Test
	public void olderPhotosLoadPageByPageToTheEnd() throws Exception {
		Phone.newUser("发了很多");
		String friend = CacheData.user.getMainUser().getM_id();
		for (int i = 1; i <= 11; i++)
			Phone.publish("第" + i + "张");
		Phone.reset();
		Phone.newUser("翻页看");
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doAttention("1", friend, null);
		assertTrue(a.await(7));
		AttentionActivity feed = Phone.open(AttentionActivity.class);
		XListView list = feed.findViewById(R.id.attention_listview);
		// a page holds the ten newest
		assertTrue(Phone.waitFor(() -> Shares.footer(list).equals("查看更多"), 20000));
		// A page holds ten of the eleven photos, 第2张 to 第11张; the oldest, 第1张, comes only on the
		// next page.
		assertTrue(Shares.rows(list).contains("第2张"));
		assertFalse(Shares.rows(list).contains("第1张"));
		list.startLoadMore();
		assertTrue(Phone.waitFor(() -> Shares.rows(list).contains("第1张"), 20000));
		list.startLoadMore();
		// After the second load nothing is left, so the footer reads --真的没有了--.
		assertTrue(Phone.waitFor(() -> Shares.footer(list).equals("--真的没有了--"), 20000));
	}
}
