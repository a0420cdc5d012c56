/*
 * Robolectric tests of the invite screen. Each redeeming account gets its own device id through
 * GoodsDetailTest.device, since a device may take only one invite code. The tests check balances
 * after redeeming: 70 for the inviter, 40 for the friend, 20 for a plain account. They also check
 * the refusals for a bad code, one's own code and a second account on the same device. points
 * reads the balance from the candy room screen.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Invite friends (link, QR code), redeem an invite code. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

	@Before
	public void setUp() {
		Phone.reset();
		// READ_PHONE_STATE is granted so the app can read the device id that redeeming is checked
		// against.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Opens the invite screen as the "me" tab does, and waits for my code. */
	private static InviteFriendActivity open() {
		InviteFriendActivity a = Phone.open(InviteFriendActivity.class);
		// The screen is ready once the invite code shows as six digits.
		assertTrue(Phone.waitFor(() -> code(a).matches("\\d{6}"), 20000));
		return a;
	}

	private static String code(InviteFriendActivity a) {
		return ((TextView) a.findViewById(R.id.invite_code)).getText().toString();
	}

	/** Types a code and taps the redeem button; answers the toast that follows. */
	private static String redeem(InviteFriendActivity a, String code) {
		// Clears earlier toasts so the wait below sees only the answer to this tap.
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.invite_edit_code)).setText(code);
		a.findViewById(R.id.invite_doProving).performClick();
		assertTrue(Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
		return ShadowToast.getTextOfLatestToast();
	}

	private static String points() {
		CandyroomActivity room = Phone.open(CandyroomActivity.class);
		TextView shown = room.findViewById(R.id.candyroom_BBTnum);
		assertTrue(Phone.waitFor(() -> shown.getText().toString().endsWith("颗棒棒糖"), 20000));
		return shown.getText().toString();
	}

	@Test
	public void aFriendRedeemsMyCodeAndWeBothGetCandy() throws Exception {
		String tel = Phone.newUser("邀请人");
		InviteFriendActivity mine = open();
		String code = code(mine);
		assertTrue(Phone.texts(mine).contains("活动细则:\n1. 好友填写你的邀请码后，你可获得50颗糖；"));
		mine.findViewById(R.id.invite_decode).performClick();
		// Tapping the QR button shows the enlarged code; tapping the overlay hides it again.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.invite_decode_layout).getVisibility());
		assertNotNull(((ImageView) mine.findViewById(R.id.invite_decode_image)).getDrawable());
		mine.findViewById(R.id.invite_decode_layout).performClick();
		assertEquals(View.GONE, mine.findViewById(R.id.invite_decode_layout).getVisibility());

		Phone.reset();
		Phone.newUser("好友");
		GoodsDetailTest.device("7" + tel);
		InviteFriendActivity friend = open();
		assertEquals("验证成功", redeem(friend, code));
		assertEquals(View.VISIBLE, friend.findViewById(R.id.invite_invited).getVisibility());
		assertEquals(View.GONE, friend.findViewById(R.id.invite_input_layout).getVisibility());
		// The friend holds 40, twice the 20 a plain new account shows.
		assertEquals("40颗棒棒糖", points());
		Phone.reset();
		Phone.login(tel);
		// The inviter holds 70: the 20 from registering plus the 50 the rules promise.
		assertEquals("70颗棒棒糖", points());
	}

	@Test
	public void badOwnAndSameDeviceCodesAreRefused() throws Exception {
		Phone.newUser("被填的人");
		String code = code(open());
		Phone.reset();
		String tel = Phone.newUser("填码的人");
		GoodsDetailTest.device("6" + tel);
		InviteFriendActivity a = open();
		// Five digits is not a valid code, so it is refused before any account is matched.
		assertEquals("输入的验证码无效", redeem(a, "12345"));
		assertEquals("不能填写自己的邀请码", redeem(a, code(a)));
		assertEquals("验证成功", redeem(a, code));
		// the screen opened again knows it
		InviteFriendActivity again = open();
		// A reopened screen hides the input once the account has redeemed a code.
		assertEquals(View.GONE, again.findViewById(R.id.invite_input_layout).getVisibility());
		// another account on the same phone can't take one either
		Phone.reset();
		Phone.newUser("同一台手机");
		// No new device id is set for this account, so the device that already redeemed refuses
		// it.
		assertEquals("该设备已经填写过邀请码了", redeem(open(), code));
		// The refused account keeps only its 20 registering points.
		assertEquals("20颗棒棒糖", points());
	}
}
