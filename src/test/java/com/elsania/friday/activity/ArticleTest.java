/*
 * Tests WenZhangActivity, the article screen, together with CommentInputActivity and
 * CommentListActivity. The tests cover reading, commenting, deleting a comment, empty input, a
 * missing article, commenting while logged out, copying the share link and paging through older
 * comments. openArticle starts the article with the extras that the info flow's advert row passes.
 * comment fills in and sends the comment box that a tap has just started. count turns a count
 * label back into a number, so each test compares against the count it found before acting rather
 * than against a fixed total.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.objectclass.ShareInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.maxwin.view.XListView;

/** Read an article, its comments, comment, share. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	@Before
	public void setUp() {
		Phone.reset();
		// the comment button ignores a tap within 800 ms of the one before (an earlier test's)
		Phone.run(800);
	}

	/** Opens the article as the info flow's advert row does. */
	static WenZhangActivity openArticle(String id) {
		// The share extra carries fixed titles; only the article id differs between tests.
		ShareInfo share = new ShareInfo();
		share.setTitle("城市咖啡地图");
		share.setContent("城市咖啡地图");
		share.setWeiBo_title("城市咖啡地图");
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), WenZhangActivity.class)
				.putExtra("wenZhang_id", id).putExtra("shareinfo", share));
	}

	/** Writes text in the comment box that the app has started, and sends it. */
	static void comment(String text) {
		// Follows the CommentInputActivity that was just started, so a tap that opens the comment
		// box must come before this call.
		CommentInputActivity input = Phone.follow(CommentInputActivity.class, 5000);
		((EditText) input.findViewById(R.id.comment_send_edit)).setText(text);
		input.findViewById(R.id.comment_send_button).performClick();
		// The input screen finishing is what shows that the comment was sent; if it stays open,
		// the wait fails.
		assertTrue(Phone.waitFor(input::isFinishing, 10000));
	}

	@Test
	public void readCommentSeeCommentsAndShareAnArticle() throws Exception {
		Phone.newUser("读者");
		WenZhangActivity article = openArticle("2");
		TextView count = article.findViewById(R.id.wenzhang_comment_count);
		WebView web = article.findViewById(R.id.wenzhang_webView);
		// The web view gets its url only after the article's info arrives, so the test waits for
		// it.
		assertTrue(Phone.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 10000));
		assertEquals("http://articles.example/wenzhang/2.html", shadowOf(web).getLastLoadedUrl());
		// The count is taken before commenting, so the check holds whatever comments earlier runs
		// left behind.
		int before = count(count);

		article.findViewById(R.id.wenzhang_comment).performClick();
		comment("学到了");
		assertEquals((before + 1) + "条评论", count.getText().toString());

		count.performClick();
		CommentListActivity list = Phone.follow(CommentListActivity.class, 5000);
		assertTrue(Phone.waitFor(() -> Phone.texts(list).contains("学到了"), 10000));
		assertTrue(Phone.texts(list).contains((before + 1) + "条评论"));
		assertTrue(Phone.texts(list).contains("读者"));

		// share: the panel opens, and copy puts the server's share link on the clipboard
		article.findViewById(R.id.wenzhang_share).performClick();
		// The share tap shows this panel.
		View panel = article.findViewById(R.id.ranking_detail_share_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		article.findViewById(R.id.ranking_detail_share_copy).performClick();
		ClipboardManager cm = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the server's share link for article 2 on the clipboard and hides the panel
		// again.
		assertEquals("http://www.share-host.example/shareV2/article/2", cm.getText().toString());
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** The number of comments that a comment-count label shows. */
	static int count(TextView label) {
		String t = label.getText().toString();
		// A bare 评论 means zero comments; otherwise the suffix is stripped, so 12条评论 gives 12.
		return t.equals("评论") ? 0 : Integer.parseInt(t.replace("条评论", ""));
	}

	@Test
	public void myCommentIsDeletedFromTheList() throws Exception {
		Phone.newUser("删评论");
		WenZhangActivity article = openArticle("1");
		TextView label = article.findViewById(R.id.wenzhang_comment_count);
		assertTrue(Phone.waitFor(() -> shadowOf((WebView) article.findViewById(R.id.wenzhang_webView)).getLastLoadedUrl() != null, 10000));
		int before = count(label);
		label.performClick();
		CommentListActivity list = Phone.follow(CommentListActivity.class, 5000);
		// a comment written from the list's own bar shows at its top
		list.findViewById(R.id.comment_list_comment_layout).performClick();
		comment("写错了");
		assertTrue(Phone.waitFor(() -> Phone.texts(list).contains("写错了"), 5000));
		assertTrue(Phone.texts(list).contains((before + 1) + "条评论"));

		XListView rows = list.findViewById(R.id.comment_list_listview);
		// Position 1 is the comment just written, which sits at the top of the list, with
		// XListView's header at position 0.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
		// The long press opens a menu dialog, and its delete entry removes the comment.
		ShadowDialog.getLatestDialog().findViewById(R.id.menu_del).performClick();
		assertTrue(Phone.waitFor(() -> !Phone.texts(list).contains("写错了"), 5000));
		// After deletion the label falls back to the earlier count, and with zero it reads plain
		// 评论.
		assertTrue(Phone.texts(list).contains(before == 0 ? "评论" : before + "条评论"));
		// the server holds one comment less
		WenZhangActivity again = openArticle("1");
		TextView label2 = again.findViewById(R.id.wenzhang_comment_count);
		assertTrue(Phone.waitFor(() -> shadowOf((WebView) again.findViewById(R.id.wenzhang_webView)).getLastLoadedUrl() != null, 10000));
		assertEquals(before, count(label2));
	}

	@Test
	public void anEmptyCommentIsNotSentAndAMissingArticleIsTold() throws Exception {
		Phone.newUser("空评论");
		WenZhangActivity article = openArticle("2");
		article.findViewById(R.id.wenzhang_comment).performClick();
		CommentInputActivity input = Phone.follow(CommentInputActivity.class, 5000);
		((EditText) input.findViewById(R.id.comment_send_edit)).setText("   ");
		input.findViewById(R.id.comment_send_button).performClick();
		Phone.run(500);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());

		// Article 999 does not exist, so the screen shows the toast 获取信息失败.
		openArticle("999");
		assertTrue(Phone.waitFor(() -> "获取信息失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void commentingLoggedOutAsksToLogIn() {
		WenZhangActivity article = openArticle("2");
		article.findViewById(R.id.wenzhang_comment).performClick();
		// With no logged-in user, the comment tap starts LoginActivity instead of the comment box.
		Phone.follow(LoginActivity.class, 5000);
	}

	@Test
	public void olderCommentsLoadPageAfterPage() throws Exception {
		Phone.newUser("刷评论");
		Phone.Answers a = new Phone.Answers();
		// Posts 21 comments one at a time through the client, clearing ok after each so that the
		// next wait sees only its own reply.
		for (int i = 1; i <= 21; i++) {
			NoticesTest.client(a).doCommentWenZhang(new JSONObject().put("article_id", "2").put("comment", "第" + i + "楼")
					.put("replyid", "0").put("replymid", "").toString());
			assertTrue(Phone.waitFor(() -> a.ok.size() + a.failed.size() > 0, 10000));
			assertTrue(a.failed.isEmpty());
			a.ok.clear();
		}
		CommentListActivity list = Phone.open(new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
				.putExtra("comment_count", 21).putExtra("id", 2).putExtra("comment_type", 2));
		XListView rows = list.findViewById(R.id.comment_list_listview);
		// The first page holds 20 comments, and the 2 extra items are the list's header and
		// footer.
		assertTrue(Phone.waitFor(() -> rows.getAdapter().getCount() == 20 + 2, 10000));
		rows.startLoadMore();
		assertTrue(Phone.waitFor(() -> rows.getAdapter().getCount() > 20 + 2, 10000));
		// After the second page the footer still offers 查看更多.
		assertEquals("查看更多", footer(rows));
		int loaded = rows.getAdapter().getCount();
		rows.startLoadMore();
		// no more: the footer stops offering more
		assertTrue(Phone.waitFor(() -> !footer(rows).equals("查看更多") && !footer(rows).equals("正在加载..."), 10000));
		assertEquals(loaded, rows.getAdapter().getCount());
	}

	static String footer(XListView rows) {
		// Builds the last adapter item, the footer, and reads the text of its first child.
		View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		return ((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString();
	}
}
