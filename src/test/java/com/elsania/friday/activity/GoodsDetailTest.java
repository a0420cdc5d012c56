/*
 * Robolectric tests drive the goods screen of the candy room: exchanging a gift for lollipop
 * points once a delivery address is filled in, refusal when the points are short or the address
 * form is invalid, and a goods id the server does not know. The helpers build state first through
 * RequestData calls, then through taps. withAFriend makes an account whose invite code a second
 * account redeems from its own device id, and logs the first account back in. goods then opens the
 * candy room, waits for the balance and the list, and taps a row to follow into
 * GoodsDetailActivity.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exchange goods for points, delivery address, exchange history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GoodsDetailTest {

	/**
	 * Each test begins from Phone.reset; the helpers call it again between the accounts they
	 * create.
	 */
	@Before
	public void setUp() {
		Phone.reset();
	}

	/** Gives this phone its own device id (one invite code is taken per device). */
	static void device(String id) {
		// Callers build the id from a digit plus a phone number, such as "8" + friend, so each
		// redeeming account gets a device id no other account in these tests uses.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(id);
	}

	/** A new account, logged in, holding the register points and the points of one invited friend. */
	private static String withAFriend(String nickname) throws Exception {
		String tel = Phone.newUser(nickname);
		Phone.Answers a = new Phone.Answers();
		// The answer fills CacheData.user with the invite code, which is read below; the assertion
		// fails the test unless await returns true.
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).getInviteCode();
		assertTrue(a.await(139));
		// The code must be read here, while the owner is still the cached user, before the reset
		// and the friend's sign-up.
		String code = CacheData.user.getInvite_Code();
		Phone.reset();
		String friend = Phone.newUser("朋友");
		// The friend needs its own device id, because an invite code is taken only once per
		// device.
		device("8" + friend);
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doProvingInviteCode(code);
		assertTrue(a.await(140));
		Phone.reset();
		// Logs the owner back in, so the caller acts as the account that received the invite
		// points.
		Phone.login(tel);
		return tel;
	}

	/** Opens the goods of a candy room row as the candy room does. */
	private static GoodsDetailActivity goods(int row, String points) {
		CandyroomActivity room = Phone.open(CandyroomActivity.class);
		TextView shown = room.findViewById(R.id.candyroom_BBTnum);
		// Waits up to 20 s for both the balance text and a listed goods title, so the row tap
		// lands on a loaded list.
		assertTrue(Phone.waitFor(() -> shown.getText().toString().equals(points + "颗棒棒糖")
				&& Phone.texts(room).contains("手机摄影明信片套装"), 20000));
		FindShopTest.tapRow((ListView) room.findViewById(R.id.candyroom_listview), row);
		// Returns the detail activity that the row tap started.
		return Phone.follow(GoodsDetailActivity.class, 5000);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.show_message_ok).performClick();
	}

	@Test
	public void exchangeWithAnAddressTakesThePointsAndIsInTheHistory() throws Exception {
		withAFriend("换礼物的人");
		GoodsDetailActivity goods = goods(2, "70");
		View root = goods.getWindow().getDecorView();
		assertEquals("请填写收货地址", text(root, R.id.goods_detail_address_valus));
		// Keeps only the digits of the stock text, e.g. "还剩12件" gives 12, so the count after the
		// exchange can be checked.
		int stock = Integer.parseInt(text(root, R.id.goods_detail_repertory).replaceAll("\\D", ""));
		// no address yet: the exchange asks for one
		root.findViewById(R.id.goods_detail_buy_button).performClick();
		// 70 points: 20 from registering plus 50 for the friend, so the 50-point gift is
		// affordable and the confirm dialog shows.
		assertEquals("确定用50颗棒棒糖兑换这件礼物吗？", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.show_message_content)).getText().toString());
		// Confirming without an address gives a toast and opens the address editor instead of
		// exchanging.
		ok();
		assertEquals("请填写送货信息", ShadowToast.getTextOfLatestToast());
		EditSendGoodsAddress address = Phone.follow(EditSendGoodsAddress.class, 5000);
		((EditText) address.findViewById(R.id.send_address_name)).setText("王小明");
		((EditText) address.findViewById(R.id.send_address_tel)).setText("13912345678");
		((EditText) address.findViewById(R.id.send_address_addtext)).setText("南昌市红谷滩新区丽景路1号");
		// Opens the city picker; accepting its default must fill a city name ending in 市.
		address.findViewById(R.id.goods_city_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.set_position_ok).performClick();
		assertTrue(text(address.getWindow().getDecorView(), R.id.send_address_city_value).endsWith("市"));
		address.findViewById(R.id.send_address_save).performClick();
		// A complete form saves and finishes the editor, returning to the goods screen.
		assertTrue(address.isFinishing());

		root.findViewById(R.id.goods_detail_buy_button).performClick();
		ok();
		assertTrue(Phone.waitFor(() -> "恭喜兑换成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// The stock shown drops by one, e.g. from 12 to 11.
		assertEquals("还剩" + (stock - 1) + "件", text(root, R.id.goods_detail_repertory));
		// 20 left: not enough for another one
		assertEquals("棒棒糖不足", text(root, R.id.goods_detail_buy_text));
		root.findViewById(R.id.goods_detail_buy_button).performClick();
		// With 20 points left the button leads to the advert page instead of a confirm dialog.
		Phone.follow(AdvertActivity.class, 5000);

		CandyroomActivity room = Phone.open(CandyroomActivity.class);
		assertTrue(Phone.waitFor(() -> text(room.getWindow().getDecorView(), R.id.candyroom_BBTnum).equals("20颗棒棒糖"),
				20000));
		room.findViewById(R.id.candyroom_history).performClick();
		BuyHistoryActivity history = Phone.follow(BuyHistoryActivity.class, 5000);
		// A history row joins title, cost and a trailing line break in this exact form.
		assertTrue(Phone.waitFor(() -> Phone.texts(history).contains("手机摄影明信片套装\n-50颗棒棒糖\n"), 20000));
	}

	@Test
	public void tooFewPointsAndABadAddressAreRefused() throws Exception {
		Phone.newUser("糖不够");
		// A plain new account holds 20 points, below the gift price, so the button reads 棒棒糖不足 at
		// once.
		GoodsDetailActivity goods = goods(0, "20");
		View root = goods.getWindow().getDecorView();
		assertEquals("棒棒糖不足", text(root, R.id.goods_detail_buy_text));
		root.findViewById(R.id.goods_detail_buy_button).performClick();
		assertEquals("如何获得棒棒糖", Phone.follow(AdvertActivity.class, 5000).getIntent().getStringExtra("title_text"));

		root.findViewById(R.id.goods_detail_send_address).performClick();
		EditSendGoodsAddress address = Phone.follow(EditSendGoodsAddress.class, 5000);
		address.findViewById(R.id.send_address_save).performClick();
		// The name is checked first, so an empty form reports the missing name.
		assertEquals("请输入送货人名称", ShadowToast.getTextOfLatestToast());
		((EditText) address.findViewById(R.id.send_address_name)).setText("王小明");
		((EditText) address.findViewById(R.id.send_address_addtext)).setText("南昌市东湖区");
		((EditText) address.findViewById(R.id.send_address_tel)).setText("12345");
		address.findViewById(R.id.send_address_save).performClick();
		// Name and address are filled, so the five-digit number is what the form refuses.
		assertEquals("请输入有效的电话号码", ShadowToast.getTextOfLatestToast());
		assertFalse(address.isFinishing());
		EditSendGoodsAddress again = Phone.open(EditSendGoodsAddress.class);
		// The refused form was not saved: a fresh editor starts with an empty name.
		assertEquals("", text(again.getWindow().getDecorView(), R.id.send_address_name));
	}

	@Test
	public void goodsThatAreGoneCanNotBeBought() throws Exception {
		Phone.newUser("礼物没了");
		// The id 999 names no goods on the server, so loading fails with a toast.
		GoodsDetailActivity gone = Phone.open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
				.putExtra("good_id", "999"));
		assertTrue(Phone.waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// nothing to buy: the tap does nothing
		gone.findViewById(R.id.goods_detail_buy_button).performClick();
		// With no goods loaded, tapping buy neither opens a dialog nor closes the screen.
		assertFalse(gone.isFinishing());
	}
}
