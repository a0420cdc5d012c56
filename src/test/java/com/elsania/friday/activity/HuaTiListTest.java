/*
 * Robolectric test of the topic lists screen: the newest tab lists topics from
 * CacheData.newHutTiList and the hot tab from CacheData.hotHutTiList, both in the view pager. A
 * tap on a topic row opens HuaTiActivity with the topic's int id as the "key" extra.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.requestdata.CacheData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hot and new topic lists. */
@RunWith(RobolectricTestRunner.class)
public class HuaTiListTest {

	/** The row of a topic list that shows this topic. */
	private static int row(List<HuaTi> topics, String title) {
		// Linear search by title; a title that is not listed throws AssertionError and fails the
		// test.
		for (int i = 0; i < topics.size(); i++)
			if (topics.get(i).getTitle().equals(title))
				return i;
		throw new AssertionError(title + " is not listed");
	}

	@Test
	public void bothTabsListTopicsThatOpen() throws Exception {
		HuaTiListActivity lists = Phone.open(HuaTiListActivity.class);
		ViewPager pager = lists.findViewById(R.id.huati_list_ViewPager);
		assertTrue(Phone.waitFor(() -> Phone.texts(lists).contains("我家的毛孩子"), 20000));
		ListView newest = pager.getChildAt(0).findViewById(R.id.mypraise_findshop_listview);
		// Row positions are taken from the cached list, so the list rows must follow the cache
		// order.
		FindShopTest.tapRow(newest, row(CacheData.newHutTiList, "我家的毛孩子"));
		assertEquals(2, Phone.follow(HuaTiActivity.class, 5000).getIntent().getIntExtra("key", 0));

		lists.findViewById(R.id.huati_list_Tab2).performClick();
		// Tapping the second tab moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		ListView hot = pager.getChildAt(1).findViewById(R.id.mypraise_findshop_listview);
		// The hot page loads on its own, so both its adapter and its cache are awaited before a
		// row is tapped.
		assertTrue(Phone.waitFor(() -> hot.getAdapter() != null && !CacheData.hotHutTiList.isEmpty(), 20000));
		FindShopTest.tapRow(hot, row(CacheData.hotHutTiList, "周末去哪儿"));
		assertEquals(1, Phone.follow(HuaTiActivity.class, 5000).getIntent().getIntExtra("key", 0));
	}
}
