/*
 * Checks the list of people the logged-in user follows by driving the real screen against the
 * server through the Phone helper. Each test first registers the users who will be followed,
 * keeping their ids through newUserId. It then registers the follower, whose session stays logged
 * in, and follows them with the same doAttention request the app's buttons send. The screen is
 * opened and polled for the expected names. following() asks the server directly, so the unfollow
 * and refollow checks rest on the server's state and not only on the row's image.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.Shadows;

/** People I follow — MyAttentionActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/**
	 * Registers a user only to learn its m_id, then resets so that the next newUser call starts a
	 * separate account that can follow this one.
	 */
	private static String newUserId(String nickname) throws Exception {
		Phone.newUser(nickname);
		String id = CacheData.user.getMainUser().getM_id();
		// The id is read before this reset, because the caller goes on to log a different user in.
		Phone.reset();
		return id;
	}

	/**
	 * Follows as a follow button does, sending "1" to doAttention for the logged-in user; the test
	 * fails if no answer arrives.
	 */
	private static void follow(String id) {
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doAttention("1", id, null);
		assertTrue(a.await(7));
	}

	@Test
	public void thePeopleIFollowAreListedAndOpenTheirHome() throws Exception {
		String first = newUserId("先关注的");
		String second = newUserId("后关注的");
		Phone.newUser("关注者");
		follow(first);
		follow(second);
		MyAttentionActivity mine = Phone.open(MyAttentionActivity.class);
		// The list loads asynchronously, so the test polls for the name followed last before it
		// checks the other name.
		assertTrue(Phone.waitFor(() -> Phone.texts(mine).contains("后关注的"), 20000));
		assertTrue(Phone.texts(mine).contains("先关注的"));
		// the newest first; tapping its row opens that person's home
		ListView list = mine.findViewById(R.id.myattention_listview);
		// A ListView counts its header views first, so the first data row is at index
		// getHeaderViewsCount(); with one header, row is 1 and is passed as view index, position
		// and id.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(row), row, row);
		Intent home = Phone.started();
		assertEquals(MyHomeActivity.class.getName(), home.getComponent().getClassName());
		// The first row is the most recent follow, so it carries the second user's m_id.
		assertEquals(second, home.getStringExtra("m_id"));
	}

	@Test
	public void nobodyFollowedYetSaysSo() throws Exception {
		String other = newUserId("后来关注的");
		Phone.newUser("谁也没关注");
		MyAttentionActivity mine = Phone.open(MyAttentionActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(mine).contains("你现在还没有关注别人哦~"), 20000));
		// following someone later: a pull to refresh lists them
		follow(other);
		View swipe = mine.findViewById(R.id.myattention_swipe_layout);
		long t = SystemClock.uptimeMillis();
		// A 500-pixel downward drag from y 100 to 600, in ten 50-pixel moves 20 ms apart, released
		// at 220 ms, is the pull that makes the swipe layout refresh here.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 10; i++)
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 100 + 50 * i, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 600, 0));
		assertTrue(Phone.waitFor(() -> Phone.texts(mine).contains("后来关注的"), 20000));
	}

	@Test
	public void theRowsButtonUnfollowsAndFollowsAgain() throws Exception {
		String other = newUserId("被取关的");
		Phone.newUser("取关者");
		follow(other);
		MyAttentionActivity mine = Phone.open(MyAttentionActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(mine).contains("被取关的"), 20000));
		ImageView button = mine.findViewById(R.id.myttention_attention_button);
		button.performClick();
		// The button's image changes only after the server answers, so the test waits on the image
		// and then asks the server for the real count.
		assertTrue(Phone.waitFor(() -> shows(button, R.drawable.attention_man), 20000));
		assertEquals(0, following());
		button.performClick();
		assertTrue(Phone.waitFor(() -> shows(button, R.drawable.attentioned_man), 20000));
		assertEquals(1, following());
	}

	/**
	 * Compares the resource id that Robolectric's shadow records for the current drawable, since
	 * the drawable itself cannot be compared to an id.
	 */
	private static boolean shows(ImageView image, int drawable) {
		return Shadows.shadowOf(image.getDrawable()).getCreatedFromResId() == drawable;
	}

	/** How many people the server says the user follows. */
	private static int following() {
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).getMyAttentionPerson(0);
		// A request that gets no answer yields 0.
		return a.await(54) ? CacheData.myAttentionUserList.size() : 0;
	}
}
