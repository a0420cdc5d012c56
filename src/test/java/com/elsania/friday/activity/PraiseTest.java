/*
 * Checks praising a photo from its detail page and from a row of TopPrainActivity's list, and the
 * page listing everyone who praised. Each test publishes as one user, then resets and logs in
 * others, so praise never comes from the author. Taps show on the screen at once, but the server
 * sees them only after some run time. The tests check this by opening another detail page of the
 * photo before and after running the clock.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.RequestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Praise a photo (repeated taps sent as one), see who praised. */
@RunWith(RobolectricTestRunner.class)
public class PraiseTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void threeTapsOnTheDetailPageAreSentAsOnePraiseOfThree() throws Exception {
		Phone.newUser("晚霞作者");
		String pid = Phone.publish("晚霞");
		// A second user after the reset, so the praise comes from someone other than the author.
		Phone.reset();
		Phone.newUser("爱点赞");
		Phone.open(MainActivity.class);
		PhotoDetailInfoActivity detail = Posts.open(pid, "晚霞");
		TextView mine = detail.findViewById(R.id.photo_detail_info_bottom_prain_text);
		// Each round gives one counted tap, one ignored tap, then 600 of run time to get past the
		// half second. Three rounds give 3.
		for (int i = 0; i < 3; i++) {
			detail.findViewById(R.id.photo_detail_info_bottom_prain_layout).performClick();
			// a second tap within half a second counts for nothing
			detail.findViewById(R.id.photo_detail_info_bottom_prain_layout).performClick();
			Phone.run(600);
		}
		assertEquals("3", mine.getText().toString());
		assertTrue(Phone.texts(detail).contains("1人喜欢"));
		// With a single praiser the more link stays hidden. The next test shows it with five.
		assertEquals(View.GONE, detail.findViewById(R.id.photo_detail_info_prain_more).getVisibility());
		// nothing goes out while the taps go on: another page of the photo shows no praise yet
		assertTrue(!Phone.texts(Posts.open(pid, "晚霞")).contains("人喜欢"));
		// After 4000 the praise has reached the server. The text 爱点赞\n3\n waits for the praiser's
		// row showing 3.
		Phone.run(4000);
		assertTrue(Phone.texts(Posts.open(pid, "爱点赞\n3\n")).contains("1人喜欢"));
	}

	@Test
	public void fivePraisersBringTheMoreLinkToTheListOfAll() throws Exception {
		String[] names = { "甲", "乙", "丙", "丁", "戊" };
		Phone.newUser("人气作者");
		String pid = Phone.publish("人气照片");
		for (int i = 0; i < names.length; i++) {
			Phone.reset();
			Phone.newUser("粉丝" + names[i]);
			Phone.Answers a = new Phone.Answers();
			// The i-th fan sends i + 1, so 粉丝甲 sends 1 and 粉丝戊 sends 5.
			RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doPraise(pid, i + 1);
			assertTrue(a.await(10));
		}
		PhotoDetailInfoActivity detail = Posts.open(pid, "人气照片");
		assertTrue(Phone.texts(detail).contains("5人喜欢"));
		detail.findViewById(R.id.photo_detail_info_prain_more).performClick();
		AllPraiseActivity all = Phone.follow(AllPraiseActivity.class, 5000);
		GridView grid = all.findViewById(R.id.allpraise_gridview);
		assertTrue(Phone.waitFor(() -> grid.getChildCount() == 5, 20000));
		String shown = Phone.texts(all);
		// The page of all praisers lists the highest count first, so 粉丝戊 with 5 must come before
		// 粉丝甲 with 1.
		int most = shown.indexOf("粉丝戊\n5"), least = shown.indexOf("粉丝甲\n1");
		assertTrue(shown, shown.contains("5人喜欢") && most >= 0 && most < least);
	}

	@Test
	public void quickTapsOnAListRowAreSentAsOnePraise() throws Exception {
		Phone.newUser("列表作者");
		String pid = Phone.publish("列表里的照片");
		Phone.reset();
		Phone.newUser("列表点赞");
		TopPrainActivity newest = Phone.open(TopPrainActivity.class);
		// another test's newer post may come first: look further down the list until the row shows
		ListView list = newest.findViewById(R.id.top_prain_listview);
		assertTrue(Phone.waitFor(() -> {
			if (Posts.row(newest, "列表里的照片") != null)
				return true;
			// Each miss scrolls one row further down, and the check repeats until the row shows or
			// 20000 passes.
			list.setSelection(list.getFirstVisiblePosition() + 1);
			return false;
		}, 20000));
		View row = Posts.row(newest, "列表里的照片");
		for (int i = 0; i < 3; i++) {
			row.findViewById(R.id.item_photo_praise_num).performClick();
			// 150 between taps keeps all three in one burst. The row shows 3 at once, and after
			// 2500 a detail page finds the praise on the server.
			Phone.run(150);
		}
		String shown = Phone.texts(newest);
		assertTrue(shown, shown.contains("1人喜欢") && shown.contains("\n3\n"));
		Phone.run(2500);
		assertTrue(Phone.texts(Posts.open(pid, "列表点赞\n3\n")).contains("1人喜欢"));
	}
}
