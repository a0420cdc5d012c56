/*
 * Drives the account page through binding and unbinding third-party sign-ins against the server.
 * Each test checks the button labels, the nickname shown and the toasts, and then checks what a
 * fresh user-info request leaves in CacheData.user. Every test starts from Phone.reset with a new
 * openid system property built from System.nanoTime. The Weibo test also sets a uid property,
 * which tearDown clears. The helpers read a TextView, wait for a toast, confirm an unbind dialog
 * and reload the account from the server, and they are used in that order within a test.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind or unbind QQ, WeChat, Weibo on the account page. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

	@Before
	public void setUp() {
		Phone.reset();
		// A new value for every test. The WeChat test reads it back to predict the nickname, which
		// ends in the openid's last four characters.
		System.setProperty("friday.oauth.openid", "bind" + System.nanoTime());
	}

	@After
	public void tearDown() {
		// Only the Weibo test sets this property, so only this one needs clearing. The openid
		// needs no clearing because setUp overwrites it before each test.
		System.clearProperty("friday.oauth.weibo_uid");
	}

	private static String text(AccountActivity account, int id) {
		return ((TextView) account.findViewById(id)).getText().toString();
	}

	private static boolean toast(String text) {
		// Polls until the latest toast equals the text, for at most 20000 ms. Callers assert the
		// boolean, so a toast that never arrives fails the test at that line.
		return Phone.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
	}

	/** Taps a bound account's button and confirms the unbinding. */
	private static void unbind(AccountActivity account, int button) {
		account.findViewById(button).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The tap must raise a confirm dialog with this message. Unbinding only happens once its
		// OK button is tapped.
		assertEquals("确定解除绑定吗？", ((TextView) confirm.findViewById(R.id.show_message_content)).getText().toString());
		confirm.findViewById(R.id.show_message_ok).performClick();
		assertTrue(toast("已解除绑定"));
	}

	/** The account's bindings as the server holds them. */
	private static void reload() {
		Phone.Answers a = new Phone.Answers();
		// getUserInfo refreshes CacheData.user. The assertions after reload read from there, not
		// from the page, so they check what the server kept.
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).getUserInfo();
		assertTrue(a.await(75));
	}

	@Test
	public void qqIsBoundAndUnbound() throws Exception {
		Phone.newUser("绑定QQ的人");
		System.setProperty("friday.oauth.nickname", "我的QQ");
		AccountActivity account = Phone.open(AccountActivity.class);
		assertEquals("绑定", text(account, R.id.account_qq_button));
		account.findViewById(R.id.account_qq_button).performClick();
		assertTrue(toast("绑定成功"));
		assertEquals("我的QQ", text(account, R.id.account_qq_nickname));
		assertEquals("已绑定", text(account, R.id.account_qq_button));

		unbind(account, R.id.account_qq_button);
		assertEquals("绑定", text(account, R.id.account_qq_button));
		reload();
		// After unbinding, the server's user info holds an empty QQ id rather than the old one.
		assertEquals("", CacheData.user.getQq_id());
	}

	@Test
	public void weChatBindsThroughWXEntryAndStaysUnboundAfterwards() throws Exception {
		Phone.newUser("绑定微信的人");
		String openid = System.getProperty("friday.oauth.openid");
		// Built with an ActivityController instead of Phone.open, so the test can pause the page
		// while the WeChat entry screen runs and then resume it as the system would.
		ActivityController<AccountActivity> page = Robolectric.buildActivity(AccountActivity.class).setup();
		AccountActivity account = page.get();
		account.findViewById(R.id.account_weixin_button).performClick();
		page.pause();
		Phone.follow(WXEntryActivity.class, 5000);
		page.resume();
		assertTrue(toast("绑定成功"));
		// For example, the openid "bind123456789" gives the nickname 微信用户6789.
		assertEquals("微信用户" + openid.substring(openid.length() - 4), text(account, R.id.account_weixin_nickname));

		unbind(account, R.id.account_weixin_button);
		// back from another screen: the used sign-in is not bound again
		page.pause().resume();
		// Lets pending work run for 3000 ms, so any bind that the resume starts would have time to
		// change the label before it is read.
		Phone.run(3000);
		assertEquals("绑定", text(account, R.id.account_weixin_button));
		reload();
		assertEquals("", CacheData.user.getWeixin_id());
	}

	@Test
	public void aWeiboAlreadyBoundToAnotherAccountIsRefused() throws Exception {
		// The nanotime modulo 10^12 gives a Weibo uid of at most twelve digits that differs from
		// run to run.
		String uid = String.valueOf(System.nanoTime() % 1000000000000L);
		System.setProperty("friday.oauth.weibo_uid", uid);
		Phone.newUser("先绑微博的人");
		// The uid is bound to the first account directly through the request API, so the account
		// created next tries to bind an id that is already taken.
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doBindingUser(
				new JSONObject().put("chnlid", "2").put("chnlmid", uid).put("chnlnickname", "微博甲").toString());
		assertTrue(a.await(79));
		// Switches to a second, new user. The Weibo uid property stays set, so this user's bind
		// attempt uses the same uid.
		Phone.reset();
		Phone.newUser("后绑微博的人");
		AccountActivity account = Phone.open(AccountActivity.class);
		account.findViewById(R.id.account_weibo_button).performClick();
		assertTrue(toast("该账号已绑定其他午逅账号"));
		assertEquals("绑定", text(account, R.id.account_weibo_button));
		// The refusal leaves no Weibo id in the cached user.
		assertEquals("", CacheData.user.getWeibo_id());
	}

	@Test
	public void anAccountWithoutPasswordKeepsItsOnlySignIn() throws Exception {
		// AccountTest.qqUser gives an account that the page shows as bound to QQ.
		AccountTest.qqUser("只有QQ");
		AccountActivity account = Phone.open(AccountActivity.class);
		assertEquals("已绑定", text(account, R.id.account_qq_button));
		Dialog before = ShadowDialog.getLatestDialog();
		account.findViewById(R.id.account_qq_button).performClick();
		assertEquals("请先设置密码，再解除绑定", ShadowToast.getTextOfLatestToast());
		// The latest dialog is still the one from before the tap, so the refusal comes before any
		// confirm dialog opens.
		assertTrue(ShadowDialog.getLatestDialog() == before);
		reload();
		// Reloading from the server shows that the QQ binding and its nickname were kept.
		assertEquals("只有QQ", CacheData.user.getQq_nickname());
	}
}
