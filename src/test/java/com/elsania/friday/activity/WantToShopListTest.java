/*
 * Checks the list of shops the user wants to go to. One test marks shop 2 from its detail screen,
 * finds it in the list, opens it from there, then unmarks it and sees the empty notice. The other
 * test shows the empty notice for a new user who has marked nothing. The wanted-by count on shop
 * 2's page is read first and compared, so a change proves that the server answered each tap.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My want-to-go shops. */
@RunWith(RobolectricTestRunner.class)
public class WantToShopListTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void aShopIWantToGoToIsListedAndOpens() throws Exception {
		Phone.newUser("想去的人");
		// Opens the detail screen of shop 2.
		ShopDetailInfoActivity shop = ShopDetailTest.open("2");
		TextView wants = shop.findViewById(R.id.shop_head_wanttogo_num);
		String before = wants.getText().toString();
		shop.findViewById(R.id.shopdetail_info_bottom_wantto_layout).performClick();
		// The count differs from its starting value once the server has accepted the mark.
		assertTrue(Phone.waitFor(() -> !wants.getText().toString().equals(before), 20000));

		WantToShopListActivity list = Phone.open(WantToShopListActivity.class);
		// Only the marked shop is listed, and the other seeded shop does not appear.
		assertTrue(Phone.waitFor(() -> Phone.texts(list).contains("阿珍私房菜"), 20000));
		assertFalse(Phone.texts(list).contains("老周咖啡馆"));
		FindShopTest.tapRow((ListView) list.findViewById(R.id.wantto_listview), 0);
		// Tapping row 0 opens the detail screen of that same shop, with shop_id "2".
		assertEquals("2", Phone.follow(ShopDetailInfoActivity.class, 5000).getIntent().getStringExtra("shop_id"));
		// the last shop taken back leaves the list empty
		ShopDetailInfoActivity back = ShopDetailTest.open("2");
		back.findViewById(R.id.shopdetail_info_bottom_wantto_layout).performClick();
		// Tapping a second time unmarks the shop, and the count returns to the value read at 515.
		assertTrue(Phone.waitFor(() -> ((TextView) back.findViewById(R.id.shop_head_wanttogo_num)).getText().toString().equals(before), 20000));
		WantToShopListActivity none = Phone.open(WantToShopListActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(none).contains("你现在还没有想去的店铺哦~"), 20000));
	}

	@Test
	public void withoutAnyTheEmptyNoticeShows() throws Exception {
		Phone.newUser("哪都不想去");
		WantToShopListActivity list = Phone.open(WantToShopListActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(list).contains("你现在还没有想去的店铺哦~"), 20000));
		// With no shops to show, the list view is hidden (GONE) and only the notice remains.
		assertEquals(View.GONE, list.findViewById(R.id.wantto_listview).getVisibility());
	}
}
