/*
 * Tests comments on a photo's detail page. A user comments, the owner replies to a row, a
 * comment's menu copies the text or deletes the user's own comment, and a blank comment is
 * refused. A further test makes a second page of comments load from the footer. Each test
 * publishes a photo as one user and then switches users with Phone.reset. Posts.open reopens a
 * page until the expected text shows, which is how the server's copy is checked. The send helper
 * follows the comment input screen that a tap opened and returns that screen's hint, so callers
 * can tell a plain comment from a reply.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comment or reply; copy or delete a comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommentTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** Types and sends on the comment screen that the page opened; answers its hint. */
	private static String send(String text) {
		CommentInputActivity input = Phone.follow(CommentInputActivity.class, 5000);
		EditText edit = input.findViewById(R.id.comment_send_edit);
		// A missing hint becomes "", so a caller's equality check fails cleanly instead of
		// throwing.
		String hint = edit.getHint() == null ? "" : edit.getHint().toString();
		edit.setText(text);
		input.findViewById(R.id.comment_send_button).performClick();
		// The input screen finishes only once the send succeeds. A wait that times out fails the
		// test.
		assertTrue(Phone.waitFor(input::isFinishing, 20000));
		return hint;
	}

	/** Long-presses the comment row that shows the text; answers the menu that opens. */
	private static Dialog menu(PhotoDetailInfoActivity detail, String text) {
		Posts.row(detail, text).performLongClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Publishes as whoever is logged in, then comments as a new user with the given name. That
	 * commenter is still logged in on return.
	 */
	private static String photoWithCommentBy(String author, String comment) throws Exception {
		String pid = Phone.publish("雪后");
		Phone.reset();
		Phone.newUser(author);
		PhotoDetailInfoActivity detail = Posts.open(pid, "雪后");
		detail.findViewById(R.id.photo_detail_info_bottom_comment_layout).performClick();
		// A new comment, as opposed to a reply, carries this hint.
		assertEquals("说点什么吧", send(comment));
		return pid;
	}

	@Test
	public void aCommentShowsOnThePageAtOnceAndOnTheServer() throws Exception {
		Phone.newUser("雪景作者");
		String pid = Phone.publish("雪后");
		Phone.reset();
		Phone.newUser("路人甲");
		PhotoDetailInfoActivity detail = Posts.open(pid, "雪后");
		detail.findViewById(R.id.photo_detail_info_bottom_comment_layout).performClick();
		send("拍得真好");
		assertTrue(Phone.waitFor(() -> Phone.texts(detail).contains("拍得真好"), 5000));
		String shown = Phone.texts(detail);
		// The page text is passed as the failure message, so a failure shows what was on the page.
		assertTrue(shown, shown.contains("路人甲\n") && shown.contains("拍得真好") && shown.contains("1条评论"));
		// Reopening the page proves the server also counts the comment.
		assertTrue(Phone.texts(Posts.open(pid, "拍得真好")).contains("1条评论"));
	}

	@Test
	public void theOwnerRepliesToARowCopiesItAndDeletesOnlyHisOwnReply() throws Exception {
		String owner = Phone.newUser("雪景作者");
		String pid = photoWithCommentBy("路人乙", "在哪拍的");
		Phone.reset();
		Phone.login(owner);
		PhotoDetailInfoActivity detail = Posts.open(pid, "在哪拍的");
		ListView list = detail.findViewById(R.id.photo_detail_info_listview);
		View row = Posts.row(detail, "在哪拍的");
		// Tapping a row starts a reply, and the hint names the commenter being answered.
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals("回复：路人乙", send("南昌湾里"));
		assertTrue(Phone.waitFor(() -> Phone.texts(detail).contains("南昌湾里"), 5000));
		assertTrue(Phone.texts(detail).contains("2条评论"));
		// On the server the reply is stored with an @name prefix in front of its text.
		assertTrue(Phone.texts(Posts.open(pid, "在哪拍的")).contains("@路人乙:南昌湾里"));

		Dialog other = menu(detail, "在哪拍的");
		// The row was written by someone else, so its menu hides delete but still offers copy.
		assertEquals(View.GONE, other.findViewById(R.id.menu_del).getVisibility());
		other.findViewById(R.id.menu_copy).performClick();
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("在哪拍的", cm.getText().toString());

		Dialog mine = menu(detail, "南昌湾里");
		assertEquals(View.VISIBLE, mine.findViewById(R.id.menu_del).getVisibility());
		mine.findViewById(R.id.menu_del).performClick();
		// Deleting the reply brings the count back from 2 to 1.
		assertTrue(Phone.waitFor(() -> Phone.texts(detail).contains("1条评论"), 20000));
		assertFalse(Phone.texts(detail).contains("南昌湾里"));
		assertFalse(Phone.texts(Posts.open(pid, "在哪拍的")).contains("南昌湾里"));
	}

	@Test
	public void deletingACommentAlreadyDeletedOnAnotherPageKeepsItOnce() throws Exception {
		Phone.newUser("雪景作者");
		// The helper leaves 路人丙 logged in, so both pages below belong to the comment's author and
		// may delete it.
		String pid = photoWithCommentBy("路人丙", "好冷");
		// Both pages are loaded before either delete, so the stale one still lists the comment.
		PhotoDetailInfoActivity stale = Posts.open(pid, "好冷");
		PhotoDetailInfoActivity other = Posts.open(pid, "好冷");
		menu(other, "好冷").findViewById(R.id.menu_del).performClick();
		assertTrue(Phone.waitFor(() -> !Phone.texts(other).contains("好冷"), 20000));

		menu(stale, "好冷").findViewById(R.id.menu_del).performClick();
		// The second delete targets a comment the server no longer has. The page must stay open
		// afterwards.
		Phone.run(2000);
		assertFalse(stale.isFinishing());
		String shown = Phone.texts(stale);
		// indexOf equals lastIndexOf only when the text occurs at most once. Both are -1 if it is
		// gone and both equal the same index if it appears once.
		assertEquals(shown, shown.indexOf("好冷"), shown.lastIndexOf("好冷"));
	}

	@Test
	public void aBlankCommentIsNotSent() throws Exception {
		Phone.newUser("空评论");
		PhotoDetailInfoActivity detail = Posts.open(Phone.publish("空白"), "空白");
		detail.findViewById(R.id.photo_detail_info_bottom_comment_layout).performClick();
		// Three spaces count as blank. The screen stays open and shows a toast.
		CommentInputActivity input = Phone.follow(CommentInputActivity.class, 5000);
		((EditText) input.findViewById(R.id.comment_send_edit)).setText("   ");
		input.findViewById(R.id.comment_send_button).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());
	}

	@Test
	public void theFooterLoadsTheCommentsAfterTheFirstTwenty() throws Exception {
		Phone.newUser("话痨");
		String pid = Phone.publish("热闹");
		Phone.Answers a = new Phone.Answers();
		RequestData rd = RequestData.getRequestData(RuntimeEnvironment.getApplication(), a);
		// Posts 21 comments, numbered 第1条 to 第21条, one more than the page first shows.
		for (int i = 1; i <= 21; i++) {
			a.ok.remove(Short.valueOf((short) 42));
			rd.doCommentPhoto(new JSONObject().put("photo_id", pid).put("photo_mid", CacheData.user.getM_id())
					.put("comment_text", "第" + i + "条").put("replay_id", "0").toString());
			assertTrue(a.await(42));
		}
		// Opens the page once it shows 20条评论. Comment 1, which was sent first, is not among the
		// first twenty.
		PhotoDetailInfoActivity detail = Posts.open(pid, "20条评论");
		assertFalse(Phone.texts(detail).contains("第1条\n"));
		ListView list = detail.findViewById(R.id.photo_detail_info_listview);
		// Scrolls to the last item, lets the list lay out, then taps the last visible child, which
		// is the footer.
		list.setSelection(list.getCount() - 1);
		Phone.run(300);
		list.getChildAt(list.getChildCount() - 1).performClick();
		assertTrue(Phone.waitFor(() -> Phone.texts(detail).contains("第1条\n"), 20000));
		// After the footer loads the rest, the title counts all 21.
		assertEquals("21条评论", ((TextView) detail.findViewById(R.id.photo_detail_comment_title)).getText().toString());
	}
}
