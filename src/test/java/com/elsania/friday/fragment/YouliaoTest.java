package com.elsania.friday.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.activity.HuaTiActivity;
import com.elsania.friday.activity.HuaTiTest;
import com.elsania.friday.activity.LoginActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.activity.TopicPosts;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My topics with NEW marks, recommended topics, follow a topic (YouliaoFragment, HuaTiListAdapter). */
@RunWith(RobolectricTestRunner.class)
public class YouliaoTest {

	@Before
	public void setUp() {
		Phone.reset();
		// the topic lists that the app kept from an earlier test
		CacheData.myAttentionHuatiList.clear();
		CacheData.recommandHuatiList.clear();
	}

	/** Whether my topic's row is shown with its NEW mark. */
	static boolean markedNew(ListView mine, String title) {
		View row = TopicPosts.row(mine, title);
		return row != null && row.findViewById(R.id.my_huati_redCircle).getVisibility() == View.VISIBLE;
	}

	/** Opens the home tabs and switches to the 有料 tab as a tap on it does. */
	static MainActivity youliao() {
		MainActivity main = Phone.open(MainActivity.class);
		main.findViewById(R.id.main_bottom_layout_youliao).performClick();
		assertTrue(Phone.waitFor(() -> Phone.texts(main).contains("推荐活动"), 20000));
		return main;
	}

	/** A second tap on the shown tab reloads it (taps closer than 500 ms are dropped). */
	static void tapAgain(MainActivity main) {
		Phone.run(600);
		main.findViewById(R.id.main_bottom_layout_youliao).performClick();
	}

	static ListView recommended(MainActivity main) {
		ListView mine = main.findViewById(R.id.youliao_listview);
		for (int i = 0; i < mine.getChildCount(); i++)
			if (mine.getChildAt(i) instanceof ListView)
				return (ListView) mine.getChildAt(i);
		throw new AssertionError("no recommended topics");
	}

	@Test
	public void followARecommendedTopicThenOpenItFromMyTopics() throws Exception {
		Phone.newUser("有料用户");
		MainActivity main = youliao();
		assertTrue(Phone.waitFor(() -> Phone.texts(main).contains("你还没有参与任何活动"), 20000));
		TopicPosts.row(recommended(main), "周末去哪儿").findViewById(R.id.huati_list_attention).performClick();
		assertEquals("成功关注活动", ShadowToast.getTextOfLatestToast());
		tapAgain(main);
		ListView mine = main.findViewById(R.id.youliao_listview);
		assertTrue(Phone.waitFor(() -> TopicPosts.row(mine, "周末去哪儿") != null, 20000));
		assertTrue(Phone.texts(main).contains("  ( 我的0 · 关注1 )"));
		// a topic just followed from the list is marked NEW until it is opened
		assertTrue(markedNew(mine, "周末去哪儿"));
		TopicPosts.tap(mine, "周末去哪儿");
		Intent open = Phone.started();
		assertEquals(HuaTiActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("key", 0));
		Phone.run(200);
		assertFalse(markedNew(mine, "周末去哪儿"));
		// the follow left the home's answers to the home: 发现 fills in
		Phone.run(600);
		main.findViewById(R.id.main_bottom_layout_found).performClick();
		assertTrue(Phone.waitFor(() -> Phone.texts(main).contains("你还没有分享照片，暂无排名"), 20000));
	}

	@Test
	public void loggedOutSeesRecommendedTopicsAndFollowingAsksToLogIn() {
		MainActivity main = youliao();
		assertTrue(Phone.texts(main).contains("登录后就能看到你参与的活动"));
		TopicPosts.row(recommended(main), "我家的毛孩子").findViewById(R.id.huati_list_attention).performClick();
		FoundTest.next(LoginActivity.class);
		main.findViewById(R.id.youliao_no_huati).performClick();
		FoundTest.next(LoginActivity.class);
		// 查看更多 adds what comes next under the topics shown
		main.findViewById(R.id.youliao_more).performClick();
		Phone.run(1500);
		assertTrue(TopicPosts.row(recommended(main), "我家的毛孩子") != null);
	}

	@Test
	public void aSecondTapOnFollowUnfollows() throws Exception {
		Phone.newUser("关注又取消");
		MainActivity main = youliao();
		TopicPosts.row(recommended(main), "我家的毛孩子").findViewById(R.id.huati_list_attention).performClick();
		Phone.run(1000);
		TopicPosts.row(recommended(main), "我家的毛孩子").findViewById(R.id.huati_list_attention).performClick();
		assertEquals("成功取消活动", ShadowToast.getTextOfLatestToast());
		Phone.run(1000);
		// the topic's page shows it as not followed
		HuaTiActivity page = HuaTiTest.topic(2, null);
		assertEquals(R.drawable.attention, HuaTiTest.followIcon(page));
	}

	@Test
	public void aFollowedTopicIsMarkedNewWhenSomeoneElsePostsInIt() throws Exception {
		String tel = Phone.newUser("等新照片");
		HuaTiActivity page = HuaTiTest.topic(1, null);
		page.findViewById(R.id.huati_attention).performClick();
		assertTrue(Phone.waitFor(() -> "成功关注活动".equals(ShadowToast.getTextOfLatestToast()), 20000));
		MainActivity main = youliao();
		ListView mine = main.findViewById(R.id.youliao_listview);
		assertTrue(Phone.waitFor(() -> TopicPosts.row(mine, "周末去哪儿") != null, 20000));
		assertFalse(markedNew(mine, "周末去哪儿"));
		// another user posts into it
		Phone.reset();
		Phone.newUser("发新照片");
		Phone.publishIn("湾里的周末", 1, 0, "");
		Phone.reset();
		Phone.login(tel);
		MainActivity later = youliao();
		ListView mineLater = later.findViewById(R.id.youliao_listview);
		assertTrue(Phone.waitFor(() -> markedNew(mineLater, "周末去哪儿"), 20000));
	}
}
