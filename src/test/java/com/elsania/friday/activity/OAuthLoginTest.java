/*
 * Drives the login screen's QQ, WeChat and Weibo buttons under Robolectric against the server and
 * checks where each sign-in leads. Each test sets the system properties that stand for the
 * signed-in account, opens screens through Phone and follows the activities they start. A new
 * account lands on ModifyUserBaseInfo. Whatever that page saves is read back by reload and
 * compared through CacheData.user. The field back holds the flags from Phone.loginBack, so only
 * tests that build the login screen through login() read back[0].
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Log in or sign up with QQ, Weibo or WeChat, then complete the profile. */
@RunWith(RobolectricTestRunner.class)
public class OAuthLoginTest {

	/**
	 * Null until login() runs. Tests clear back[0] by hand before a step that must not sign in
	 * again.
	 */
	private boolean[] back;

	/**
	 * Phone.reset runs before every test. The Weibo test also calls it midway, so it can log in a
	 * second time.
	 */
	@Before
	public void setUp() {
		Phone.reset();
	}

	/** Signs the phone's QQ, Weibo and WeChat in as a new account with this nickname. */
	private static void oauthAccount(String nickname) {
		// nanoTime gives each call its own openid, so every test signs up an account that no
		// earlier run has made.
		System.setProperty("friday.oauth.openid", "oauth" + System.nanoTime());
		System.setProperty("friday.oauth.nickname", nickname);
	}

	/**
	 * Takes the flags from Phone.loginBack before the activity is built. It then runs
	 * LoginActivity through setup and returns the controller, so callers can pause and resume it.
	 */
	private ActivityController<LoginActivity> login() {
		back = Phone.loginBack();
		return Robolectric.buildActivity(LoginActivity.class).setup();
	}

	/** What the server holds of the logged-in account's profile. */
	private static void reload() {
		// One Answers object serves both requests. The base info is sent and awaited before the
		// user info, and each await must return true or the test fails. Tests then read the
		// profile from CacheData.user.
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).getMyBaseInfo();
		assertTrue(a.await(22));
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).getUserInfo();
		assertTrue(a.await(75));
	}

	@Test
	public void qqSignsUpFromTheCameraButtonAndCompletesTheProfile() {
		// The nickname set here is the one the new profile page must show prefilled.
		oauthAccount("企鹅用户");
		String openid = System.getProperty("friday.oauth.openid");
		MainActivity main = Phone.open(MainActivity.class);
		// With no one logged in, the camera button leads to LoginActivity rather than the album.
		main.findViewById(R.id.main_bottom_layout_comera).performClick();
		LoginActivity login = Phone.follow(LoginActivity.class, 5000);
		login.findViewById(R.id.login_qq_button).performClick();
		ModifyUserBaseInfo profile = Phone.follow(ModifyUserBaseInfo.class, 20000);
		assertEquals("企鹅用户", ((EditText) profile.findViewById(R.id.fill_nickname)).getText().toString());
		// Picking this layout is what reads back as sex "0" after reload.
		profile.findViewById(R.id.fill_girl_layout).performClick();
		((EditText) profile.findViewById(R.id.fill_nickname)).setText("");
		// Next with an empty nickname is refused with the 请输入昵称 toast.
		profile.findViewById(R.id.fill_title_next).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		((EditText) profile.findViewById(R.id.fill_nickname)).setText("企鹅新名");
		profile.findViewById(R.id.fill_title_next).performClick();
		// The profile page finishing shows the save went through. Going back then returns to the
		// login screen, which finishes too.
		assertTrue(Phone.waitFor(profile::isFinishing, 20000));
		Phone.back(profile, login);
		assertTrue(login.isFinishing());
		// the album opened once, when the login came back (before the profile page)
		for (Intent i = Phone.started(); i != null; i = Phone.started())
			assertFalse(i.getComponent().getClassName().endsWith("SelectPhotoActivity"));

		reload();
		assertEquals("企鹅新名", CacheData.user.getMainUser().getM_nickname());
		assertEquals("0", CacheData.user.getMainUser().getM_sex());
		// The new account carries the QQ openid that oauthAccount set.
		assertEquals(openid, CacheData.user.getQq_id());
	}

	@Test
	public void weChatAnswersThroughWXEntryAndSignsUpOnce() {
		// The nickname property does not show up here. The WeChat path names the user from the
		// openid's last four characters instead, as checked below.
		oauthAccount("unused");
		String openid = System.getProperty("friday.oauth.openid");
		Phone.open(MainActivity.class);
		ActivityController<LoginActivity> login = login();
		login.get().findViewById(R.id.login_weixin_button).performClick();
		// Pausing before WXEntryActivity and resuming afterwards plays the step of leaving for the
		// WeChat screen and coming back.
		login.pause();
		Phone.follow(WXEntryActivity.class, 5000);
		login.resume();
		ModifyUserBaseInfo profile = Phone.follow(ModifyUserBaseInfo.class, 20000);
		assertTrue(back[0]);
		// For an openid ending in 6789, the expected name is 微信用户6789.
		String nickname = "微信用户" + openid.substring(openid.length() - 4);
		assertEquals(nickname, ((EditText) profile.findViewById(R.id.fill_nickname)).getText().toString());

		// leaving the profile page for the login page does not sign in again
		login.pause();
		profile.findViewById(R.id.fill_back).performClick();
		Phone.back(profile, login.get());
		// back[0] is cleared only after returning to the login page. That way the assert below
		// sees just what the resume does: a second sign-in would set it or start
		// ModifyUserBaseInfo again.
		back[0] = false;
		login.resume();
		// Gives the resumed login screen 3000 of run time, in which it could sign in again if it
		// were going to.
		Phone.run(3000);
		assertFalse(back[0]);
		for (Intent i = Phone.started(); i != null; i = Phone.started())
			assertFalse(i.getComponent().getClassName().endsWith("ModifyUserBaseInfo"));
		reload();
		assertEquals(nickname, CacheData.user.getMainUser().getM_nickname());
		assertEquals(openid, CacheData.user.getWeixin_id());
	}

	@Test
	public void weiboSignsUpOnceAndLaterLogsStraightIn() {
		oauthAccount("微博测试");
		Phone.open(MainActivity.class);
		LoginActivity first = login().get();
		first.findViewById(R.id.login_weibo_button).performClick();
		ModifyUserBaseInfo profile = Phone.follow(ModifyUserBaseInfo.class, 20000);
		// Next without edits keeps the prefilled nickname 微博测试, which the second login reads back.
		profile.findViewById(R.id.fill_title_next).performClick();
		assertTrue(Phone.waitFor(profile::isFinishing, 20000));
		// The account id from the sign-up, compared after the second login to show the same
		// account was used.
		String mId = CacheData.user.getM_id();

		// the same Weibo account again: logged in, no profile page
		Phone.reset();
		// login() takes fresh flags from Phone.loginBack for this second screen.
		LoginActivity again = login().get();
		again.findViewById(R.id.login_weibo_button).performClick();
		// An existing account finishes the login screen itself with the 登录成功 toast, and no profile
		// page opens.
		assertTrue(Phone.waitFor(again::isFinishing, 20000));
		assertTrue(back[0]);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(mId, CacheData.user.getM_id());
		assertEquals("微博测试", CacheData.user.getMainUser().getM_nickname());
		for (Intent i = Phone.started(); i != null; i = Phone.started())
			assertFalse(i.getComponent().getClassName().endsWith("ModifyUserBaseInfo"));
	}

	@Test
	public void aBlankNicknameIsRefused() throws Exception {
		// Phone.newUser logs in an account with this nickname, so the profile page can be opened
		// directly.
		Phone.newUser("原来的名字");
		ModifyUserBaseInfo profile = Phone.open(ModifyUserBaseInfo.class);
		((EditText) profile.findViewById(R.id.fill_nickname)).setText("   ");
		// Spaces alone count as blank and get the same toast as an empty field.
		profile.findViewById(R.id.fill_title_next).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		// After 1500 of run time the page is still open, and the server still holds the old name.
		Phone.run(1500);
		assertFalse(profile.isFinishing());
		reload();
		assertEquals("原来的名字", CacheData.user.getMainUser().getM_nickname());
	}
}
