/*
 * Tests AllHuatiActivity, which shows topics in one tab per topic type. page finds the list inside
 * a tab's page of the view pager, tab clicks a SegmentView tab by its title, and TopicPosts checks
 * and taps rows. One test reaches the screen from the splash screen through the main screen. The
 * other loads the topic types and then opens the screen with a huati_type_id extra. Graphics run
 * in native mode so that a tab's background can be drawn to pixels and compared with its text
 * colour.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.widget.SegmentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Topics by type (AllHuatiActivity, getHuatiListByType). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllHuatiTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** The topic list of a tab (0: 全部). */
	static ListView page(AllHuatiActivity all, int tab) {
		ViewGroup pages = all.findViewById(R.id.all_huati_viewPager);
		// This assumes the pager's child at index tab is that tab's page, so every page up to that
		// index must be attached as a child.
		return pages.getChildAt(tab).findViewById(R.id.infoflow_listview);
	}

	/** Taps the tab that shows a title in a row of tabs (SegmentView). */
	static void tab(View segments, String title) {
		// The tab row is the SegmentView's first child; only TextView children are compared, and
		// the first one whose text equals the title is clicked.
		ViewGroup row = (ViewGroup) ((ViewGroup) segments).getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++)
			if (row.getChildAt(i) instanceof TextView && ((TextView) row.getChildAt(i)).getText().toString().equals(title)) {
				row.getChildAt(i).performClick();
				return;
			}
		// If no tab has that title, the test fails.
		throw new AssertionError("no tab " + title);
	}

	@Test
	public void allTopicsThenOneTypeThenOpenATopic() {
		Phone.open(SplashActivity.class);
		// Waits up to 30000 ms for the splash screen to hand over to MainActivity.
		MainActivity main = Phone.follow(MainActivity.class, 30000);
		main.findViewById(R.id.main_bottom_layout_youliao).performClick();
		Phone.run(1000);
		main.findViewById(R.id.youliao_allhuati).performClick();
		AllHuatiActivity all = Phone.follow(AllHuatiActivity.class, 5000);
		// The 全部 tab at index 0 lists topics of every type, so both topics appear there.
		assertTrue(Phone.waitFor(() -> TopicPosts.lists(page(all, 0), "周末去哪儿"), 20000));
		assertTrue(TopicPosts.lists(page(all, 0), "我家的毛孩子"));
		// the tabs are the server's topic types; a tab loads the topics of its type
		tab(all.findViewById(R.id.all_huati_segmentview), "萌宠");
		// The 萌宠 tab is page index 3, and its list holds only that type's topics.
		assertTrue(Phone.waitFor(() -> TopicPosts.lists(page(all, 3), "我家的毛孩子"), 20000));
		assertFalse(TopicPosts.lists(page(all, 3), "周末去哪儿"));
		TopicPosts.tap(page(all, 3), "我家的毛孩子");
		Intent open = Phone.started();
		assertEquals(HuaTiActivity.class.getName(), open.getComponent().getClassName());
		// Tapping the topic starts HuaTiActivity with the int extra key equal to 2.
		assertEquals(2, open.getIntExtra("key", 0));
	}

	@Test
	public void aSharedLinkOpensItsTypeAndAnEmptyTypeSaysSo() {
		Phone.Answers a = new Phone.Answers();
		// The topic types are fetched and awaited before the screen opens.
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).getHuatiType();
		assertTrue(a.await(103));
		// MainActivity's link "events/2" opens the list on that type
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllHuatiActivity.class);
		intent.putExtra("huati_type_id", "2");
		AllHuatiActivity all = Phone.open(intent);
		assertTrue(Phone.waitFor(() -> TopicPosts.lists(page(all, 2), "周末去哪儿"), 20000));
		assertFalse(TopicPosts.lists(page(all, 2), "我家的毛孩子"));
		// The type id 2 from the extra selects the tab at index 2.
		assertEquals(2, ((SegmentView) all.findViewById(R.id.all_huati_segmentview)).getCurrIndex());
		// the selected tab's title stands out from the background drawn behind it
		TextView on = (TextView) ((ViewGroup) ((ViewGroup) all.findViewById(R.id.all_huati_segmentview)).getChildAt(0)).getChildAt(2);
		// Draws the selected tab's background at its own size and reads the centre pixel, which
		// must differ from the title's text colour.
		assertNotEquals(on.getCurrentTextColor(),
				HuaTiTest.drawn(on.getBackground(), on.getWidth(), on.getHeight()).getPixel(on.getWidth() / 2, on.getHeight() / 2));
		// no topic is of the type 街拍
		tab(all.findViewById(R.id.all_huati_segmentview), "街拍");
		// An empty type still ends with the footer text 没有更多了, and the adapter then holds only
		// header and footer views, with no topic rows.
		assertTrue(Phone.waitFor(() -> TopicPosts.position(page(all, 4), "没有更多了") >= 0, 20000));
		assertEquals(page(all, 4).getHeaderViewsCount() + page(all, 4).getFooterViewsCount(),
				page(all, 4).getAdapter().getCount());
	}
}
