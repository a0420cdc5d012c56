/*
 * Robolectric tests of FindShopDetailInfoActivity for shop articles 3 and 1. They cover the
 * article text and opening hours, the praise and want-to-go buttons and whether the server keeps
 * them, the copy shown offline, and the address, phone and share actions. open starts the screen
 * with the article id in the key extra, waits for the shop name, and then waits 1.5 seconds more.
 * praised reads the count from the N人喜欢 text. A guest is sent to LoginActivity, and two quick
 * praise taps count once.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Read a shop article: praise, want to go, call, map, share. */
@RunWith(RobolectricTestRunner.class)
public class FindShopDetailTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** Opens an article as the article lists do. */
	private static FindShopDetailInfoActivity open(String id) {
		FindShopDetailInfoActivity a = Phone.open(new Intent(RuntimeEnvironment.getApplication(),
				FindShopDetailInfoActivity.class).putExtra("key", id));
		assertTrue(Phone.waitFor(() -> Phone.texts(a).contains("老周咖啡馆"), 20000));
		// a copy kept from an earlier visit shows first: let the server's answer land
		Phone.run(1500);
		return a;
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The praise count that the screen shows ("N人喜欢"), 0 when it shows none. */
	private static int praised(FindShopDetailInfoActivity a) {
		View root = a.getWindow().getDecorView();
		// A hidden praise area means nobody has praised yet, so 0 is returned without parsing.
		if (root.findViewById(R.id.findshop_detail_praise_all).getVisibility() != View.VISIBLE)
			return 0;
		// For example, 12人喜欢 minus the suffix parses to 12; any other text makes parseInt throw
		// and fails the test.
		return Integer.parseInt(text(root, R.id.findshop_detail_info_prain_text).replace("人喜欢", ""));
	}

	@Test
	public void readPraiseWantToGoAndReachTheShopByMapDialAndLink() throws Exception {
		Phone.newUser("读文章的人");
		Phone.open(MainActivity.class);
		FindShopDetailInfoActivity art = open("3");
		View root = art.getWindow().getDecorView();
		assertTrue(Phone.texts(art).contains("带上狗狗去喝咖啡\n"));
		assertTrue(Phone.texts(art).contains("院子里的下午\n"));
		assertTrue(Phone.texts(art).contains("店里给狗狗准备了水碗和零食，记得给它们系好牵引绳。"));
		// opening hours: work days, then the weekend
		assertEquals("10:00-22:00", text(root, R.id.shop_info_worktime_value1));
		// The count is read at the start, so the check is relative: one tap must add exactly one,
		// e.g. 4 becomes 5.
		int before = praised(art);
		root.findViewById(R.id.findshop_detail_praise_button).performClick();
		// The praise label reads 喜欢 until the server answers; then it shows the new count.
		assertTrue(Phone.waitFor(() -> !text(root, R.id.findshop_detail_praise_text).equals("喜欢"), 20000));
		assertEquals(String.valueOf(before + 1), text(root, R.id.findshop_detail_praise_text));
		root.findViewById(R.id.findshop_detail_wanttogo_button).performClick();
		// The want-to-go label changes at once, without waiting for the server.
		assertEquals("已添加", text(root, R.id.findshop_detail_wanttogo_text));
		// This wait lets the want-to-go request reach the server before the network flag is turned
		// off.
		Phone.run(1500);

		// offline, the copy kept from this visit shows the same hours
		Global.isNetworkConnect = false;
		FindShopDetailInfoActivity offline = Phone.open(new Intent(RuntimeEnvironment.getApplication(),
				FindShopDetailInfoActivity.class).putExtra("key", "3"));
		// The flag is off only while the screen is created and is restored right away, so the
		// later requests are sent.
		Global.isNetworkConnect = true;
		assertEquals("10:00-22:00", text(offline.getWindow().getDecorView(), R.id.shop_info_worktime_value1));

		// the server holds both: the article opened again shows them
		FindShopDetailInfoActivity again = open("3");
		View root2 = again.getWindow().getDecorView();
		// A fresh screen shows both the count and 已添加, and it gets them from the server.
		assertTrue(Phone.waitFor(() -> text(root2, R.id.findshop_detail_praise_text).equals(String.valueOf(before + 1))
				&& text(root2, R.id.findshop_detail_wanttogo_text).equals("已添加"), 20000));
		assertEquals(before + 1, praised(again));

		root2.findViewById(R.id.shop_info_address_layout).performClick();
		MapActivity map = Phone.follow(MapActivity.class, 5000);
		// The map screen shows the shop's coordinates and name, reached from the address row.
		assertTrue(Phone.texts(map).contains("纬度 28.6828，经度 115.9085"));
		assertTrue(Phone.texts(map).contains("老周咖啡馆"));
		root2.findViewById(R.id.shop_info_tel_layout).performClick();
		Intent dial = Phone.started();
		// The phone row starts a dial screen with a tel: uri rather than placing a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0791-86661234", dial.getDataString());
		root2.findViewById(R.id.findsho_detail_share).performClick();
		assertEquals(View.VISIBLE, root2.findViewById(R.id.ranking_detail_share_layout).getVisibility());
		root2.findViewById(R.id.ranking_detail_share_copy).performClick();
		ClipboardManager cm = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the article's share link, ending in its id 3, on the clipboard.
		assertEquals("http://www.share-host.example/shareV2/report/3", cm.getText().toString());
	}

	@Test
	public void aGuestIsSentToLoginAndADoubleTapPraisesOnce() throws Exception {
		// No user is created before this open, so the screen is used as a guest.
		FindShopDetailInfoActivity guest = open("1");
		guest.findViewById(R.id.findshop_detail_wanttogo_button).performClick();
		Phone.follow(LoginActivity.class, 5000);
		// The guest's tap does not mark the shop: the label still reads 想去.
		assertEquals("想去", text(guest.getWindow().getDecorView(), R.id.findshop_detail_wanttogo_text));

		Phone.newUser("连点两下");
		Phone.open(MainActivity.class);
		FindShopDetailInfoActivity art = open("1");
		View root = art.getWindow().getDecorView();
		int before = praised(art);
		root.findViewById(R.id.findshop_detail_praise_button).performClick();
		// Both taps land before the answer, yet after the wait and 1.5 seconds more the count has
		// risen by one only.
		root.findViewById(R.id.findshop_detail_praise_button).performClick();
		assertTrue(Phone.waitFor(() -> !text(root, R.id.findshop_detail_praise_text).equals("喜欢"), 20000));
		Phone.run(1500);
		assertEquals(before + 1, praised(art));
		// a tap after the answer takes the praise back, on the server too
		root.findViewById(R.id.findshop_detail_praise_button).performClick();
		assertTrue(Phone.waitFor(() -> text(root, R.id.findshop_detail_praise_text).equals("喜欢"), 20000));
		assertEquals(before, praised(art));
		// Reopening the article confirms that the server also dropped the praise.
		FindShopDetailInfoActivity again = open("1");
		Phone.run(1500);
		assertEquals("喜欢", text(again.getWindow().getDecorView(), R.id.findshop_detail_praise_text));
		assertEquals(before, praised(again));
	}
}
