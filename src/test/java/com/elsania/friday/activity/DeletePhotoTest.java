/*
 * Robolectric tests that deleting one's own photo works from the home screen's photos tab, from
 * the photo's detail page, and from the friends' feed and the home info flow. Each test makes a
 * user through Phone, publishes posts, opens a screen and taps its delete control. confirm then
 * checks that the dialog asks about deleting and answers it with OK or cancel. The outcome comes
 * from the server, so each result is awaited with Phone.waitFor for up to 20 seconds.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delete my photo from my home, its detail page or the friends' feed (doDeletePhoto). */
@RunWith(RobolectricTestRunner.class)
public class DeletePhotoTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** Answers the dialog that asks before deleting. */
	private static void confirm(boolean ok) {
		// Checking the message first makes the test fail here if the latest dialog is some other
		// dialog, instead of clicking a button on the wrong one.
		assertEquals("确定删除这条分享吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.show_message_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(ok ? R.id.show_message_ok : R.id.show_message_cancel).performClick();
	}

	@Test
	public void deletedFromMyHome() throws Exception {
		Phone.newUser("删照片");
		Phone.publish("留着的照片");
		Phone.publish("要删的照片");
		// The home is opened with the logged-in user's own m_id, and that is why the row button
		// reads 删除 rather than a chat action.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHomeActivity.class);
		intent.putExtra("m_id", CacheData.user.getM_id());
		MyHomeActivity home = Phone.open(intent);
		// the photos show on the photos' tab, whether or not the (empty) fans came first
		assertTrue(Phone.waitFor(() -> Phone.texts(home).contains("照片 · 2") && Phone.texts(home).contains("要删的照片"), 20000));
		// on my own post the button deletes; cancelling keeps the post
		View delete = home.findViewById(R.id.item_photo_private_chat_text);
		assertEquals("删除", ((TextView) delete).getText().toString());
		delete.performClick();
		confirm(false);
		// Running one second after cancelling gives any delete time to land before the check that
		// the post is still listed.
		Phone.run(1000);
		assertTrue(Phone.texts(home).contains("要删的照片"));
		delete.performClick();
		confirm(true);
		assertTrue(Phone.waitFor(() -> !Phone.texts(home).contains("要删的照片"), 20000));
		// The tab count drops from 照片 · 2 to 照片 · 1 while the other post stays.
		assertTrue(Phone.waitFor(() -> Phone.texts(home).contains("照片 · 1"), 20000));
		assertTrue(Phone.texts(home).contains("留着的照片"));
	}

	@Test
	public void deletedFromItsPage() throws Exception {
		Phone.newUser("详情删除");
		String id = Phone.publish("详情里删");
		PhotoDetailInfoActivity detail = Posts.open(id, "详情里删");
		// On the detail page of one's own post, this bottom layout acts as the delete control and
		// brings up the same confirmation dialog.
		detail.findViewById(R.id.photo_detail_info_bottom_privatechat_layout).performClick();
		confirm(true);
		// A successful delete closes the detail page.
		assertTrue(Phone.waitFor(detail::isFinishing, 20000));
		// the photo is gone from the server
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailInfoActivity.class);
		intent.putExtra("p_id", id);
		PhotoDetailInfoActivity again = Phone.open(intent);
		// Reopening the deleted id proves the server dropped it: the page finishes by itself and
		// toasts 被删除.
		assertTrue(Phone.waitFor(again::isFinishing, 20000));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("被删除"));
	}

	@Test
	public void deletedFromTheFeed() throws Exception {
		Phone.newUser("动态删除");
		Phone.publish("动态里删");
		AttentionActivity.instance = null;
		AttentionActivity feed = Phone.open(AttentionActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(feed).contains("动态里删"), 20000));
		feed.findViewById(R.id.item_photo_private_chat_text).performClick();
		confirm(true);
		assertTrue(Phone.waitFor(() -> !Phone.texts(feed).contains("动态里删"), 20000));
		// The feed held only the deleted post, so the cached feed list is left empty.
		assertFalse(CacheData.AttentionPhotoList.size() > 0);
		// from a row of the home info flow: the row goes
		Phone.publish("信息流里删");
		MainActivity main = Phone.open(MainActivity.class);
		// Posts.row returns the info-flow row that shows the text, or null once the row is gone.
		assertTrue(Phone.waitFor(() -> Posts.row(main, "信息流里删") != null, 20000));
		Posts.row(main, "信息流里删").findViewById(R.id.item_photo_private_chat_text).performClick();
		confirm(true);
		assertTrue(Phone.waitFor(() -> Posts.row(main, "信息流里删") == null, 20000));
	}
}
