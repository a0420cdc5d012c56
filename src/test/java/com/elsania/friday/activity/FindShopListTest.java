/*
 * Robolectric tests of FindShopListActivity, opened with a category id in findshop_type. For
 * category 2 the list shows only its own articles under the title 咖啡. The title opens a popup menu
 * of the server's categories, and picking 全部 lists every article. An article's picture then starts
 * FindShopDetailInfoActivity with that article's id. Category 7 shows both empty notices. The
 * h2000dp qualifier gives a 2000dp-tall screen, so lists lay out more rows at once.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Shop articles by category, hot and nearby. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FindShopListTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** Opens the list of a category as the discover tab does. */
	private static FindShopListActivity open(String type) {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), FindShopListActivity.class)
				.putExtra("findshop_type", type));
	}

	@Test
	public void aCategoryListsItsArticlesTheMenuSwitchesAndAnArticleOpens() throws Exception {
		Phone.newUser("探店的人");
		FindShopListActivity list = open("2");
		assertTrue(Phone.waitFor(() -> Phone.texts(list).contains("藏在中山路的手冲咖啡"), 20000));
		assertEquals("咖啡", ((android.widget.TextView) list.findViewById(R.id.findshop_list_title_name)).getText());
		// The article from another category is missing before the switch, which shows the list is
		// filtered.
		assertFalse(Phone.texts(list).contains("一天只做二十桌的私房菜"));

		// the menu holds the server's categories; "全部" lists every article
		list.findViewById(R.id.findshop_list_title_name).performClick();
		// The menu is a PopupWindow, and the shadow of the application returns the latest one
		// shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View all = FindShopTest.byText(menu.getContentView(), "全部");
		// 丽人 in the menu shows that it holds categories besides the current one.
		assertTrue(FindShopTest.byText(menu.getContentView(), "丽人") != null);
		all.performClick();
		assertTrue(Phone.waitFor(() -> Phone.texts(list).contains("一天只做二十桌的私房菜")
				&& Phone.texts(list).contains("带上狗狗去喝咖啡"), 20000));
		assertEquals("全部", ((android.widget.TextView) list.findViewById(R.id.findshop_list_title_name)).getText());

		// an article's picture opens the article
		View row = FindShopTest.byText(list.getWindow().getDecorView(), "一天只做二十桌的私房菜");
		((View) row.getParent().getParent()).findViewById(R.id.mypraise_findshop_photo).performClick();
		Intent article = Phone.started();
		assertEquals(FindShopDetailInfoActivity.class.getName(), article.getComponent().getClassName());
		// The article id goes in the key extra as the string "2".
		assertEquals("2", article.getStringExtra("key"));
	}

	@Test
	public void aCategoryWithoutArticlesShowsTheEmptyNotices() throws Exception {
		Phone.newUser("没文章");
		FindShopListActivity list = open("7");
		// One notice belongs to the category's list and the other to the nearby list; both must
		// show.
		assertTrue(Phone.waitFor(() -> Phone.texts(list).contains("暂时还没有探店文章")
				&& Phone.texts(list).contains("附近暂时还没有探店文章"), 20000));
		assertEquals("运动", ((android.widget.TextView) list.findViewById(R.id.findshop_list_title_name)).getText());
	}
}
