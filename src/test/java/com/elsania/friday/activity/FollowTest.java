/*
 * Robolectric tests of following and unfollowing through the home header button, a search result
 * card, the fans tab on one's own home and the active users list. A visitor pressing follow is
 * sent to LoginActivity. Most tests make the user to be followed first, keep that m_id, reset, and
 * make or log in the follower before pressing a button. The outcome is then read with status,
 * which asks the server for the other user's home info and returns the attention status cached in
 * CacheData.UserInfoList.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Follow or unfollow a user (cards, home, lists) — doAttention. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

	@Before
	public void setUp() {
		Phone.reset();
		CacheData.findpersonlist.clear();
		// Later waits count these lists, e.g. size == 1, so they must start empty.
		MyHomeActivity.AttentionUserList.clear();
	}

	@Test
	public void theFollowButtonOfAHomeFollowsAndUnfollows() throws Exception {
		Phone.newUser("被关注者");
		String owner = CacheData.user.getM_id();
		Phone.reset();
		Phone.newUser("关注者");
		MyHomeActivity home = MyHomeTest.openHome(owner);
		// Waiting for 粉丝 · 0 makes sure the home has loaded before the button is pressed.
		assertTrue(Phone.waitFor(() -> Phone.texts(home).contains("粉丝 · 0"), 20000));
		home.findViewById(R.id.home_head_attention_button).performClick();
		assertTrue(Phone.waitFor(() -> status(owner) == 1, 20000));
		MyHomeActivity again = MyHomeTest.openHome(owner);
		// A fresh home shows the server's new fan count, 粉丝 · 1; the next press unfollows, and
		// status drops to 0.
		assertTrue(Phone.waitFor(() -> Phone.texts(again).contains("粉丝 · 1"), 20000));
		again.findViewById(R.id.home_head_attention_button).performClick();
		assertTrue(Phone.waitFor(() -> status(owner) == 0, 20000));
	}

	@Test
	public void aSearchResultCardFollows() throws Exception {
		// A five-digit-at-most nanoTime suffix keeps the name rare enough that the search returns
		// exactly one card.
		String name = "卡片" + System.nanoTime() % 100000;
		Phone.newUser(name);
		String other = CacheData.user.getM_id();
		Phone.reset();
		Phone.newUser("卡片粉丝");
		FindPersonActivity find = Phone.open(FindPersonActivity.class);
		FindPersonTest.search(find, name);
		assertTrue(Phone.waitFor(() -> CacheData.findpersonlist.size() == 1, 20000));
		ListView list = find.findViewById(R.id.findperson_listview);
		FindPersonTest.row(list, name).findViewById(R.id.myttention_attention_button).performClick();
		assertTrue(Phone.waitFor(() -> status(other) == 1, 20000));
	}

	@Test
	public void aFanIsFollowedBackFromMyHome() throws Exception {
		// The phone number is kept so the test can log back in as this user later.
		String tel = Phone.newUser("被关注的我");
		String me = CacheData.user.getM_id();
		Phone.reset();
		Phone.newUser("我的粉丝");
		String fan = CacheData.user.getM_id();
		// The second user follows the first before the test switches back to the first user.
		MyHomeTest.follow(me, true);
		Phone.reset();
		Phone.login(tel);
		MyHomeActivity home = MyHomeTest.openHome(me);
		// The fans list must hold the one fan before the fans tab is opened and searched.
		assertTrue(Phone.waitFor(() -> MyHomeActivity.AttentionUserList.size() == 1, 20000));
		MyHomeTest.tab(home, R.id.my_home_tab3);
		ListView fans = home.findViewById(R.id.my_home_listview3);
		FindPersonTest.row(fans, "我的粉丝").findViewById(R.id.myfins_attention_button).performClick();
		// now both follow each other
		assertTrue(Phone.waitFor(() -> status(fan) == 2, 20000));
	}

	@Test
	public void anActiveUserAlreadyFollowedIsUnfollowedFromTheList() throws Exception {
		String name = "活跃" + System.nanoTime() % 100000;
		Phone.newUser(name);
		String active = CacheData.user.getM_id();
		ActiveUserTest.becomeActive();
		Phone.reset();
		Phone.newUser("老粉丝");
		// The follower already follows the active user, so the list's button unfollows, which
		// status 0 confirms.
		MyHomeTest.follow(active, true);
		ActiveUserActivity list = Phone.open(ActiveUserActivity.class);
		assertTrue(Phone.waitFor(() -> CacheData.activeUserList.size() > 0, 20000));
		ListView rows = list.findViewById(R.id.active_user_listview);
		FindPersonTest.row(rows, name).findViewById(R.id.item_photo_attention_button).performClick();
		assertTrue(Phone.waitFor(() -> status(active) == 0, 20000));
	}

	@Test
	public void followingAsAVisitorAsksToLogInFirst() throws Exception {
		Phone.newUser("要登录");
		String owner = CacheData.user.getM_id();
		Phone.reset();
		MyHomeActivity home = MyHomeTest.openHome(owner);
		assertTrue(Phone.waitFor(() -> Phone.texts(home).contains("要登录"), 20000));
		// Nobody is logged in after the reset, so the header button starts LoginActivity instead
		// of following.
		home.findViewById(R.id.home_head_attention_button).performClick();
		assertEquals(LoginActivity.class.getName(), Phone.started().getComponent().getClassName());
	}

	/** How the logged-in user follows another, as the server tells the app (0 none, 1 follows, 2 both). */
	static int status(String mId) {
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).getMyHomeInfo(mId);
		// The answer must arrive before the cache is read; otherwise the assertion fails rather
		// than reading a stale entry.
		assertTrue(a.await(8));
		// getMyHomeInfo filled the entry for mId, and the status is read from its main user.
		return CacheData.UserInfoList.get(mId).getMainUser().getAttentionStatus();
	}
}
