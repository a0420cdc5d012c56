/*
 * Drives AccountActivity under Robolectric against the server that the RequestData client calls,
 * covering the safety score, setting a user name and setting or changing a password. qqUser first
 * registers a QQ-style account and loads its info into the cache. Each test then opens the account
 * screen, taps a row and follows the ModifyUserActivity that the row starts. send types into that
 * screen, waits for it to finish and hands its result back to the account screen, which redraws
 * its labels and stars from that result. Tests that switch users call Phone.reset again partway
 * through.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.MD5Utility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account page: safety score, set user name, set first password or change it. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		// Each test starts from a cleared Phone state, so a login from an earlier test does not
		// carry over.
		Phone.reset();
	}

	private static RequestData client(Phone.Answers a) {
		// Builds a fresh client bound to the application and to the given Answers, which collects
		// the replies; callers make one client per request but share one Answers.
		return RequestData.getRequestData(RuntimeEnvironment.getApplication(), a);
	}

	/** Signs up with QQ as LoginActivity does: no user name, no password, no phone. */
	static void qqUser(String nickname) throws Exception {
		// One Answers collects every reply in the sign-up chain, and each await must succeed
		// before the next request goes out, so registration, user info and base info run in that
		// order.
		Phone.Answers a = new Phone.Answers();
		// System.nanoTime is appended to channel_m_id, so each call registers a new account
		// instead of reusing one from an earlier test.
		client(a).doRegister(new JSONObject().put("channelid", "3").put("channel_m_id", "qq" + System.nanoTime())
				.put("nickname", nickname).put("sex", "1").put("province_id", "136").put("province", "江西")
				.put("city_id", "2001").put("city", "南昌").put("country", "cn").toString());
		assertTrue(a.await(2));
		client(a).getUserInfo();
		assertTrue(a.await(75));
		client(a).getMyBaseInfo();
		assertTrue(a.await(22));
	}

	/** The safety score that the stars show. */
	private static int score(AccountActivity account) {
		// The first star always counts, so the score starts at 1, and each of stars 2 to 5 drawn
		// in the focus colour adds one; for example, stars 2 and 3 lit gives 3.
		int focus = account.getResources().getColor(R.color.focus_color);
		int score = 1;
		for (int id : new int[] { R.id.account_star2, R.id.account_star3, R.id.account_star4, R.id.account_star5 })
			if (((TextView) account.findViewById(id)).getCurrentTextColor() == focus)
				score++;
		return score;
	}

	private static boolean logsIn(String account, String password) {
		// Answers true only if the login reply arrives within the await.
		Phone.Answers a = new Phone.Answers();
		client(a).doMyLogin(account, password);
		return a.await(74);
	}

	/** Types into the name-or-password screen and sends it; waits for it to close. */
	private static void send(ModifyUserActivity screen, String text, AccountActivity account) {
		((EditText) screen.findViewById(R.id.user_user)).setText(text);
		// Tapping next sends the text, and the screen finishes only after the request succeeds, so
		// the wait below fails if the server refuses.
		screen.findViewById(R.id.user_title_next).performClick();
		assertTrue(Phone.waitFor(screen::isFinishing, 20000));
		// Robolectric does not deliver the result on its own, so it is handed to the account
		// screen here with the finished screen's intent and result code; this is what makes the
		// account screen refresh its labels.
		shadowOf(account).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aQqAccountSetsItsUserNameAndFirstPassword() throws Exception {
		// A fresh QQ user has no user name or password, so the screen shows score 2, the QQ
		// nickname and 未设置 for the password.
		qqUser("账号页");
		AccountActivity account = Phone.open(AccountActivity.class);
		assertEquals(2, score(account));
		assertEquals("账号页", text(account, R.id.account_qq_nickname));
		assertEquals("未设置", text(account, R.id.account_password_text));

		account.findViewById(R.id.account_user_name_layout).performClick();
		// The name is "qa" plus the last nine digits of System.nanoTime, so it starts with a
		// letter, as the name screen requires, and differs between runs.
		String name = "qa" + System.nanoTime() % 1000000000L;
		send(Phone.follow(ModifyUserActivity.class, 5000), name, account);
		assertEquals("用户名设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(name, text(account, R.id.account_user_text));
		// Once a name is set, its row loses its click listener, so the name cannot be set twice,
		// and one more star lights.
		assertFalse(account.findViewById(R.id.account_user_name_layout).hasOnClickListeners());
		assertEquals(3, score(account));

		account.findViewById(R.id.account_password_layout).performClick();
		// The password row opens the same ModifyUserActivity; after sending, the label reads 已设置
		// and the score reaches 4.
		send(Phone.follow(ModifyUserActivity.class, 5000), "abc12345", account);
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已设置", text(account, R.id.account_password_text));
		assertEquals(4, score(account));

		// Logins send the MD5 of the password, so the new name with the hash of abc12345 must be
		// accepted.
		assertTrue(logsIn(name, new MD5Utility().getMD5("abc12345")));
		// the saved account is what the next start logs in with
		assertTrue(logsIn(CacheData.user.getUserName(), CacheData.user.getPassword()));
	}

	@Test
	public void thePasswordNeedsAUserNameFirstAndAPhoneToChange() throws Exception {
		// an account registered by phone logs in with its number: that is its user name
		String tel = Phone.newUser("手机注册");
		// A phone-registered account shows its number as the user name and scores 4.
		AccountActivity account = Phone.open(AccountActivity.class);
		assertEquals(tel, text(account, R.id.account_user_text));
		assertEquals(4, score(account));
		// Clears the phone user's session before signing up a QQ user who has no user name.
		Phone.reset();
		qqUser("还没有用户名");
		account = Phone.open(AccountActivity.class);
		account.findViewById(R.id.account_password_layout).performClick();
		// Tapping the password row without a user name only toasts and starts the name screen
		// instead, which the next lines check by its type extra being 1.
		assertEquals("请先设置用户名，再设置密码", ShadowToast.getTextOfLatestToast());
		ModifyUserActivity name = Phone.follow(ModifyUserActivity.class, 5000);
		assertEquals(1, name.getIntent().getIntExtra("type", 0));

		Phone.reset();
		qqUser("没有手机");
		// A third user gets a name and password set straight through the client, with no phone
		// bound; getUserInfo then refreshes the cached user before the screen opens.
		Phone.Answers a = new Phone.Answers();
		client(a).doModifyUserName("qb" + System.nanoTime() % 1000000000L);
		assertTrue(a.await(77));
		client(a).doModifyPassword("", new MD5Utility().getMD5("abc12345"));
		assertTrue(a.await(78));
		client(a).getUserInfo();
		assertTrue(a.await(75));
		AccountActivity noPhone = Phone.open(AccountActivity.class);
		assertEquals(4, score(noPhone));
		noPhone.findViewById(R.id.account_password_layout).performClick();
		// Without a bound phone, the password tap only toasts, and Phone.started returning null
		// shows that no screen was started.
		assertEquals("请先绑定手机号，再修改密码", ShadowToast.getTextOfLatestToast());
		assertNull(Phone.started());
	}

	@Test
	public void aTakenOrMalformedUserNameIsRefused() throws Exception {
		// A first user takes the name, so the QQ user who comes later finds it taken.
		Phone.newUser("抢名字的人");
		String name = "qc" + System.nanoTime() % 1000000000L;
		Phone.Answers a = new Phone.Answers();
		client(a).doModifyUserName(name);
		assertTrue(a.await(77));
		Phone.reset();
		qqUser("晚来一步");
		AccountActivity account = Phone.open(AccountActivity.class);
		account.findViewById(R.id.account_user_name_layout).performClick();
		ModifyUserActivity screen = Phone.follow(ModifyUserActivity.class, 5000);
		EditText user = (EditText) screen.findViewById(R.id.user_user);
		// A leading digit fails the screen's own check: a toast asks for a name that starts with a
		// letter, and the field is emptied.
		user.setText("9" + name);
		screen.findViewById(R.id.user_title_next).performClick();
		assertEquals("用户名要以字母开头", ShadowToast.getTextOfLatestToast());
		assertEquals("", user.getText().toString());

		user.setText(name);
		screen.findViewById(R.id.user_title_next).performClick();
		// The taken name goes to the server, which refuses it with a toast while the screen stays
		// open.
		assertTrue(Phone.waitFor(() -> "用户名已被使用，换一个试试".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(screen.isFinishing());
		// The cached user name still equals the m_id, so the refused name was not written into the
		// cache.
		assertEquals(CacheData.user.getM_id(), CacheData.user.getUserName());
		// sent with the keyboard's Done, the refused name is not kept either
		ShadowToast.reset();
		// ShadowToast.reset just before this means the toast that is waited for must come from
		// this Done action, not the earlier send.
		user.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(Phone.waitFor(() -> "用户名已被使用，换一个试试".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(CacheData.user.getM_id(), CacheData.user.getUserName());
	}
}
