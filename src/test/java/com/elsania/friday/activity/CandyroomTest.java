/*
 * Opens the candy room as a new user and as a guest, checks the points label, the goods rows and
 * the login prompt, and follows the screens its entries lead to. The h2000dp qualifier gives a
 * 2000dp-tall screen, so more list rows are laid out at once.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Candy room: goods and my points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CandyroomTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void theGoodsAndMyPointsShowAndAGoodsOpens() throws Exception {
		Phone.newUser("糖果屋的人");
		CandyroomActivity room = Phone.open(CandyroomActivity.class);
		TextView points = room.findViewById(R.id.candyroom_BBTnum);
		// a new account holds the register points
		assertTrue(Phone.waitFor(() -> points.getText().toString().equals("20颗棒棒糖"), 20000));
		// The goods come from the server after the page opens. The texts are only captured once
		// the last item looked for has arrived.
		assertTrue(Phone.waitFor(() -> Phone.texts(room).contains("手机摄影明信片套装"), 20000));
		String texts = Phone.texts(room);
		// A goods row's name and price appear as consecutive lines, so one contains call checks
		// that they pair up.
		assertTrue(texts.contains("定制帆布包\n200颗棒棒糖\n"));
		assertTrue(texts.contains("老周咖啡馆饮品券\n80颗棒棒糖\n"));
		// The login prompt is hidden for a logged-in user. The guest test expects it to be
		// visible.
		assertEquals(View.GONE, room.findViewById(R.id.candyroom_nologin).getVisibility());

		// Taps list position 2. The detail screen that follows must belong to the postcard set,
		// which costs 50.
		FindShopTest.tapRow((ListView) room.findViewById(R.id.candyroom_listview), 2);
		GoodsDetailActivity goods = Phone.follow(GoodsDetailActivity.class, 5000);
		assertTrue(Phone.texts(goods).contains("手机摄影明信片套装\n"));
		assertTrue(Phone.texts(goods).contains("50\n颗棒棒糖"));
		assertTrue(Phone.texts(goods).contains("一套十二张，精选用户拍摄的城市风景。"));
	}

	@Test
	public void aGuestSeesTheGoodsAndIsAskedToLogIn() throws Exception {
		CandyroomActivity room = Phone.open(CandyroomActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(room).contains("定制帆布包"), 20000));
		assertEquals(View.VISIBLE, room.findViewById(R.id.candyroom_nologin).getVisibility());
		// For a guest, the history entry leads to the login screen instead of a list.
		room.findViewById(R.id.candyroom_history).performClick();
		Phone.follow(LoginActivity.class, 5000);
		room.findViewById(R.id.candyroom_to_weixin).performClick();
		WebView how = Phone.follow(AdvertActivity.class, 5000).findViewById(R.id.advert_webview);
		// AdvertTest.served reads what the web view was given to show.
		assertTrue(AdvertTest.served(how).contains("填写好友的邀请码"));
	}
}
