/*
 * Exercises NoticeNewFriendActivity, the list of new followers, for a user who has been followed
 * by another account. Each test creates the follow from one account, logs the followed user back
 * in, opens the screen and taps the row's follow button. firstFollowerStatus and the attention
 * list then ask the server directly, so the checks rest on the server's state rather than on the
 * row's image. Clearing the list and leaving the screen are checked through the notices the server
 * still returns and through the hub's new-friend count.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** New followers: follow back, clear. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewFollowersTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** The attention status (0 none, 1 I follow, 2 both) of my first new follower, as the server now tells it. */
	static int firstFollowerStatus() {
		Phone.Answers a = new Phone.Answers();
		NoticesTest.client(a).getNoticeNewFriend("0", "0");
		assertTrue(a.await(87));
		// Reads the first of the new-friend notices that the answer fills; an empty list makes
		// get(0) throw.
		return CacheData.noticeNewFriend.get(0).getUser().getAttentionStatus();
	}

	static View followButton(NoticeNewFriendActivity screen) {
		ListView list = screen.findViewById(R.id.interested_listview);
		// Looks up the follow button inside the list's second child view, which is the first
		// follower's row.
		return list.getChildAt(1).findViewById(R.id.item_photo_attention_button);
	}

	@Test
	public void followBackThenClear() throws Exception {
		String telA = Phone.newUser("被关注者");
		String a = CacheData.user.getM_id();
		Phone.reset();
		Phone.newUser("新粉丝");
		NoticesTest.publishPhoto("粉丝的照片");
		MessageHubTest.follow(a);
		Phone.reset();
		Phone.login(telA);

		NoticeNewFriendActivity fans = Phone.open(NoticeNewFriendActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(fans).contains("新粉丝"), 10000));
		assertTrue(Phone.texts(fans).contains("关注了你"));
		assertTrue(HuaTiTest.worded((ImageView) followButton(fans)) && HuaTiTest.worded(fans.findViewById(R.id.interested_back)));
		followButton(fans).performClick();
		// Lets the follow request answer before clear is tapped.
		Phone.run(1500);
		fans.findViewById(R.id.interested_clear).performClick();
		NoticesTest.confirmDialog();
		assertTrue(Phone.waitFor(() -> !Phone.texts(fans).contains("新粉丝"), 5000));

		// the server now has me following the fan, and no new-fan notices
		Phone.Answers n = new Phone.Answers();
		NoticesTest.client(n).getMyAttentionPerson(0);
		assertTrue(n.await(54));
		assertEquals("新粉丝", CacheData.myAttentionUserList.get(0).getM_nickname());
		assertTrue(CacheData.myAttentionUserList.get(0).isAttentionMe());
		NoticesTest.client(n).getNoticeNewFriend("0", "0");
		// After clear, the server holds no new-fan notices, so the request reports failure and the
		// answer holds "20003" under that code.
		assertFalse(n.await(87));
		assertEquals("20003", n.data.get((short) 87));
	}

	@Test
	public void aSecondTapAfterReopeningUnfollowsAndBackMarksRead() throws Exception {
		String telA = Phone.newUser("又被关注");
		String a = CacheData.user.getM_id();
		Phone.reset();
		Phone.newUser("老粉丝");
		MessageHubTest.follow(a);
		Phone.reset();
		Phone.login(telA);

		NoticeNewFriendActivity fans = Phone.open(NoticeNewFriendActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(fans).contains("老粉丝"), 10000));
		followButton(fans).performClick();
		assertTrue(Phone.waitFor(() -> firstFollowerStatus() == 2, 5000));
		// Setting the count to -1 first means a 0 can only come from the app fetching the counts
		// again after back.
		CacheData.appMessage.setFriend_num(-1);
		fans.findViewById(R.id.interested_back).performClick();
		assertTrue(Phone.waitFor(() -> CacheData.appMessage.getFriend_num() == 0, 5000));

		NoticeNewFriendActivity again = Phone.open(NoticeNewFriendActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(again).contains("老粉丝"), 10000));
		followButton(again).performClick();
		// On the reopened screen the same button now unfollows, which brings the status back to 0.
		assertTrue(Phone.waitFor(() -> firstFollowerStatus() == 0, 5000));
	}

	@Test
	public void nobodyLoggedInIsToldToLogIn() {
		NoticeNewFriendActivity fans = Phone.open(NoticeNewFriendActivity.class);
		assertTrue(fans.isFinishing());
		assertEquals("需要先登录才能查看", ShadowToast.getTextOfLatestToast());
	}
}
