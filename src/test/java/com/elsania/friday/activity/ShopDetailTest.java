/*
 * Robolectric tests of a shop's page against the server, on a screen configured 2000dp tall. For
 * shop 1, the page's address, articles and boss text show, a want-to-go tap raises the count, and
 * the facts screen lists hours, phone, price and more and opens dialing, the map and the boss
 * story. A non-numeric id closes the page with a toast. A second want-to-go tap withdraws it, and
 * a reopened page still shows it withdrawn.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A shop's page and facts: photos, articles, want to go, hours, dial, map, boss story. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopDetailTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** Opens a shop's page as the lists do, and waits for its name. */
	static ShopDetailInfoActivity open(String id) {
		ShopDetailInfoActivity shop = Phone.open(new Intent(RuntimeEnvironment.getApplication(),
				ShopDetailInfoActivity.class).putExtra("shop_id", id));
		// Either name fragment is enough, so the one helper serves both shops used here.
		assertTrue(Phone.waitFor(() -> Phone.texts(shop).contains("私房菜") || Phone.texts(shop).contains("咖啡馆"),
				20000));
		return shop;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theShopShowsItsArticlesTakesAWantToGoAndOpensItsFacts() throws Exception {
		Phone.newUser("逛店的人");
		ShopDetailInfoActivity shop = open("1");
		View root = shop.getWindow().getDecorView();
		String texts = Phone.texts(shop);
		assertTrue(texts.contains("南昌市东湖区中山路128号\n"));
		assertTrue(texts.contains("带上狗狗去喝咖啡\n"));
		assertTrue(texts.contains("藏在中山路的手冲咖啡\n"));
		assertTrue(texts.contains("老周咖啡\n老周原来是一名工程师"));
		// The count is read before the tap so the wait can look for exactly one more.
		int wants = Integer.parseInt(text(root, R.id.shop_head_wanttogo_num));
		root.findViewById(R.id.shopdetail_info_bottom_wantto_layout).performClick();
		// The button label changes at once, before the server's count comes back.
		assertEquals("已添加", text(root, R.id.shopdetail_info_bottom_wantto_text));
		assertTrue(Phone.waitFor(() -> text(root, R.id.shop_head_wanttogo_num).equals(String.valueOf(wants + 1)), 20000));

		// the newest article opens
		root.findViewById(R.id.shop_detail_findshop_layout1).performClick();
		// The first article slot opens the article keyed "3".
		assertEquals("3", Phone.follow(FindShopDetailInfoActivity.class, 5000).getIntent().getStringExtra("key"));

		// the facts: hours, price, wifi, features, the boss, and the want-to-go the server now holds
		((View) FindShopTest.byText(root, "营业时间、电话、地址等店铺信息").getParent()).performClick();
		ShopInfoActivity info = Phone.follow(ShopInfoActivity.class, 5000);
		String facts = Phone.texts(info);
		for (String fact : new String[] { "已添加", "2021-05-01", "周建国", "0791-86661234", "35元/人", "laozhou2021",
				"10:00-22:00", "09:00-23:00", "手冲咖啡", "安静", "可带宠物", "中山路 · " })
			assertTrue(fact, facts.contains(fact));
		info.findViewById(R.id.shop_info_tel_layout).performClick();
		// The phone row starts a dial intent carrying the shop's number rather than another
		// screen.
		Intent dial = Phone.started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0791-86661234", dial.getDataString());
		info.findViewById(R.id.shop_info_address_layout).performClick();
		MapActivity map = Phone.follow(MapActivity.class, 5000);
		assertTrue(Phone.texts(map).contains("纬度 28.6828，经度 115.9085"));
		info.findViewById(R.id.shop_info_bossname_layout).performClick();
		BossStoryActivity boss = Phone.follow(BossStoryActivity.class, 5000);
		assertTrue(Phone.texts(boss).contains("老周咖啡\n辞职开咖啡馆的第五年\n老周原来是一名工程师，五年前辞职开了这家小小的咖啡馆，每一杯咖啡都由他亲手冲煮。"));
	}

	@Test
	public void aBadIdClosesAndASecondWantToGoTapTakesItBack() throws Exception {
		ShopDetailInfoActivity bad = Phone.open(new Intent(RuntimeEnvironment.getApplication(),
				ShopDetailInfoActivity.class).putExtra("shop_id", "abc"));
		// A non-numeric shop id closes the page at once with a toast.
		assertTrue(bad.isFinishing());
		assertEquals("无效店铺", ShadowToast.getTextOfLatestToast());

		Phone.newUser("又不想去了");
		ShopDetailInfoActivity shop = open("2");
		View root = shop.getWindow().getDecorView();
		int wants = Integer.parseInt(text(root, R.id.shop_head_wanttogo_num));
		root.findViewById(R.id.shopdetail_info_bottom_wantto_layout).performClick();
		assertTrue(Phone.waitFor(() -> text(root, R.id.shop_head_wanttogo_num).equals(String.valueOf(wants + 1)), 20000));
		// A second tap withdraws the want-to-go: the label reverts and the count falls back to its
		// starting value.
		root.findViewById(R.id.shopdetail_info_bottom_wantto_layout).performClick();
		assertEquals("想去", text(root, R.id.shopdetail_info_bottom_wantto_text));
		assertTrue(Phone.waitFor(() -> text(root, R.id.shop_head_wanttogo_num).equals(String.valueOf(wants)), 20000));
		// A freshly opened page must show the withdrawal too, in both the label and the count.
		ShopDetailInfoActivity again = open("2");
		Phone.run(1000);
		assertEquals("想去", text(again.getWindow().getDecorView(), R.id.shopdetail_info_bottom_wantto_text));
		assertEquals(String.valueOf(wants), text(again.getWindow().getDecorView(), R.id.shop_head_wanttogo_num));
	}
}
