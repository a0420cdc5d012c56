/*
 * Checks the newest-shares list, which is filled from the server's getTodayNewPhoto. One test
 * publishes a photo and finds its caption and its author's name in the list. The other publishes
 * eleven photos and pages through the list until the footer says there are no more. Both tests
 * post to the same server, so captions carry System.nanoTime() to tell each run's rows apart.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import me.maxwin.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Newest shares — TopPrainActivity (getTodayNewPhoto). */
@RunWith(RobolectricTestRunner.class)
public class TopPrainTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void newestSharesShowAPhotoJustPublished() throws Exception {
		Phone.newUser("最新分享者");
		// nanoTime makes the caption unique, so a row left on the server by an earlier run cannot
		// satisfy the check.
		String text = "刚发的照片" + System.nanoTime();
		Phone.publish(text);
		TopPrainActivity top = Phone.open(TopPrainActivity.class);
		XListView list = top.findViewById(R.id.top_prain_listview);
		assertTrue(Phone.waitFor(() -> Shares.rows(list).contains(text), 20000));
		assertTrue(Shares.rows(list).contains("最新分享者"));
	}

	@Test
	public void olderSharesLoadPageByPageToTheEnd() throws Exception {
		Phone.newUser("分享很多");
		String tag = "旧照" + System.nanoTime() + "第";
		for (int i = 1; i <= 11; i++)
			Phone.publish(tag + i + "张");
		TopPrainActivity top = Phone.open(TopPrainActivity.class);
		XListView list = top.findViewById(R.id.top_prain_listview);
		// a page holds the ten newest
		assertTrue(Phone.waitFor(() -> Shares.footer(list).equals("查看更多"), 20000));
		assertTrue(Shares.rows(list).contains(tag + "2张"));
		assertFalse(Shares.rows(list).contains(tag + "1张"));
		// Other tests' shares are on the server too, so more than one extra page may be needed.
		// The loop stops at 100 rounds rather than running forever, and each round waits until the
		// footer leaves its loading text.
		for (int n = 0; n < 100 && !Shares.footer(list).equals("没有更多分享了"); n++) {
			list.startLoadMore();
			assertTrue(Phone.waitFor(() -> !Shares.footer(list).equals("正在加载..."), 20000));
		}
		assertEquals("没有更多分享了", Shares.footer(list));
		assertTrue(Shares.rows(list).contains(tag + "1张"));
	}
}
