/*
 * Checks AdvertActivity in two ways. Opened from the welcome notice, it loads the server's page
 * and offers comments. Opened with only a url and a title, it hides the comment bar and the
 * title's action. served fetches the loaded url itself, because the shadow WebView only records
 * the url.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An advert or web page. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void welcomeNoticeOpensItsPageWhereUsersComment() throws Exception {
		Phone.newUser("看广告");
		Phone.Answers a = new Phone.Answers();
		NoticesTest.client(a).getAdvInfo(1);
		assertTrue(a.await(138));
		// The server's comment count before the test is read from the first string of the reply
		// stored under the awaited key, so the page's label can be compared with it.
		int before = Integer.parseInt(((String[]) a.data.get((short) 138))[0]);
		ShowNoticeActivity notices = NoticesTest.openNotices("0");
		assertTrue(Phone.waitFor(() -> Phone.texts(notices).contains("欢迎加入"), 10000));
		ListView list = notices.findViewById(R.id.show_notice_read_listview);
		// Tapping the notice row at position 1 starts AdvertActivity.
		list.performItemClick(list.getChildAt(1), 1, 1);
		AdvertActivity page = Phone.follow(AdvertActivity.class, 5000);
		WebView web = page.findViewById(R.id.advert_webview);
		assertEquals("http://articles.example/welcome.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(served(web).contains("加入感兴趣的话题"));
		assertTrue(Phone.texts(page).contains("通知"));
		TextView count = page.findViewById(R.id.advert_comment_count);
		assertEquals(View.VISIBLE, page.findViewById(R.id.advert_comment_layout).getVisibility());
		// The count label fills in after a request, so the test waits until it matches the count
		// read earlier.
		assertTrue(Phone.waitFor(() -> ArticleTest.count(count) == before, 10000));

		page.findViewById(R.id.advert_comment).performClick();
		ArticleTest.comment("欢迎欢迎");
		// One comment raises the label by one; for example, 3 before gives 4条评论.
		assertEquals((before + 1) + "条评论", count.getText().toString());
		count.performClick();
		CommentListActivity comments = Phone.follow(CommentListActivity.class, 5000);
		assertTrue(Phone.waitFor(() -> Phone.texts(comments).contains("欢迎欢迎"), 10000));
	}

	/** The page that a web view loaded, as the server answers it (trimmed as a browser does). */
	static String served(WebView web) throws Exception {
		// trim strips surrounding whitespace before the url is opened, and the try block closes
		// the stream.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl().trim()).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void aPlainWebPageHasNoCommentsOrShare() {
		AdvertActivity page = Phone.open(new Intent(RuntimeEnvironment.getApplication(), AdvertActivity.class)
				.putExtra("url", "http://articles.example/wenzhang/1.html").putExtra("title_text", "糖果屋规则"));
		assertEquals("http://articles.example/wenzhang/1.html", shadowOf((WebView) page.findViewById(R.id.advert_webview)).getLastLoadedUrl());
		assertTrue(Phone.texts(page).contains("糖果屋规则"));
		// Opened with only url and title extras, the page hides both the comment layout and the
		// title's action button.
		assertEquals(View.GONE, page.findViewById(R.id.advert_comment_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.base_title_do).getVisibility());
	}
}
