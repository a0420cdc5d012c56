package com.elsania.friday.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.activity.FindShopListActivity;
import com.elsania.friday.activity.LoginActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.TopicPosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The discover hub (FoundFragment, the second home tab) with its figures from the server. */
@RunWith(RobolectricTestRunner.class)
public class FoundTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** Opens the home tabs and switches to the discover tab as a tap on it does. */
	static MainActivity found() {
		MainActivity main = Phone.open(MainActivity.class);
		main.findViewById(R.id.main_bottom_layout_found).performClick();
		return main;
	}

	/** Next screen of that class that the app started. */
	static Intent next(Class<?> cls) {
		for (Intent i = Phone.started(); i != null; i = Phone.started())
			if (i.getComponent().getClassName().equals(cls.getName()))
				return i;
		throw new AssertionError(cls.getSimpleName() + " was not started");
	}

	@Test
	public void hubShowsMyFiguresAndOpensItsTiles() throws Exception {
		Phone.newUser("发现达人");
		Phone.publishIn("第一次分享", 0, 0, "");
		MainActivity main = found();
		assertTrue(Phone.waitFor(() -> Phone.texts(main).contains("你分享了1张照片，午逅排名"), 20000));
		assertTrue(Phone.texts(main).contains("刚刚 @发现达人 分享了1张照片"));
		assertTrue(Phone.texts(main).contains("你还没有获得认证，可以申请哦"));
		// the V people of the server, and a tap opens that person's home
		TopicPosts.tap((GridView) main.findViewById(R.id.found_gridview_v), "吃货老李");
		assertEquals("11010260", next(MyHomeActivity.class).getStringExtra("m_id"));
		// a shop kind opens the shop articles of that kind
		main.findViewById(R.id.found_kafei).performClick();
		assertEquals("2", next(FindShopListActivity.class).getStringExtra("findshop_type"));
	}

	@Test
	public void loggedOutHubAsksToLogInForTheFriendsFeed() {
		MainActivity main = found();
		assertTrue(Phone.waitFor(() -> Phone.texts(main).contains("登录后可显示你的排名哦"), 20000));
		assertTrue(Phone.texts(main).contains("推荐午逅最有趣的一群人"));
		main.findViewById(R.id.found_friend_circle_layout).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		next(LoginActivity.class);
	}
}
