/*
 * Robolectric tests that drive registration against the server. The typed number unlocks the code
 * button, the checked code unlocks the next button, and the profile screen sends nickname, sex and
 * city. Phone.waitFor polls for changes that depend on the server, such as a click listener
 * appearing or a toast text, so each step waits before the next one runs. setUp starts every test
 * from Phone.reset, and the first test resets again so it can log in from scratch and read the
 * stored account back.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.MD5Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register with phone and SMS code, then fill in the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types the number and waits until the server has let the code button work. */
	private static void number(RegisterActivity register, String tel) {
		// Typing the number alone starts the server check, and the code button only gets a
		// listener once the number is accepted.
		type(register, R.id.register_user_name, tel);
		assertTrue(Phone.waitFor(() -> register.findViewById(R.id.register_get_code).hasOnClickListeners(), 20000));
		register.findViewById(R.id.register_get_code).performClick();
		assertTrue(Phone.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 20000));
	}

	@Test
	public void phoneCodeAndProfileRegisterAnAccount() throws Exception {
		Phone.open(MainActivity.class);
		boolean[] back = Phone.loginBack();
		LoginActivity login = Phone.open(LoginActivity.class);
		// The login screen's title next button leads to registration, and Phone.follow picks up
		// the register screen it starts.
		login.findViewById(R.id.login_title_next).performClick();
		RegisterActivity register = Phone.follow(RegisterActivity.class, 5000);
		String tel = Phone.newTel();
		number(register, tel);
		type(register, R.id.register_code, Phone.code(tel));
		// The next button becomes clickable only after the server has checked the typed code, so
		// the password is typed after that.
		assertTrue(Phone.waitFor(() -> register.findViewById(R.id.register_title_next).hasOnClickListeners(), 20000));
		type(register, R.id.register_password, "abc12345");
		register.findViewById(R.id.register_title_next).performClick();

		FillInformation fill = Phone.follow(FillInformation.class, 5000);
		type(fill, R.id.fill_nickname, "注册测试");
		// The boy choice is what the server later stores as sex "1", which is checked after the
		// new login.
		fill.findViewById(R.id.fill_boy_layout).performClick();
		fill.findViewById(R.id.fill_city).performClick();
		// The city dialog's OK keeps whatever place it shows first, so the label is read back on
		// the next line and later compared with that rather than a fixed city.
		ShadowDialog.getLatestDialog().findViewById(R.id.set_position_ok).performClick();
		String city = ((TextView) fill.findViewById(R.id.fill_city)).getText().toString();
		fill.findViewById(R.id.fill_title_next).performClick();
		// Submitting raises the sex confirmation dialog, and only its OK sends the profile.
		ShadowDialog.getLatestDialog().findViewById(R.id.show_message_ok).performClick();
		assertTrue(Phone.waitFor(fill::isFinishing, 20000));
		// Backing out of the profile and register screens must close login as well, and back[0],
		// the flag handed out by Phone.loginBack, must be set by then.
		Phone.back(fill, register);
		Phone.back(register, login);
		assertTrue(back[0]);
		assertTrue(login.isFinishing());

		// the server now holds the account: it logs in with the number and password
		Phone.reset();
		Phone.login(tel);
		assertEquals("注册测试", CacheData.user.getMainUser().getM_nickname());
		assertEquals("1", CacheData.user.getMainUser().getM_sex());
		assertEquals(city, CacheData.user.getMainUser().getM_city());
		// The personal info screen shows the phone number the account was made with.
		assertTrue(Phone.texts(Phone.open(ModifyPersonInfoActivity.class)).contains(tel));
	}

	@Test
	public void aTakenNumberOrAWrongCodeStopsTheRegistration() throws Exception {
		// The number that newUser registers is used from here on as an already taken number.
		String taken = Phone.newUser("已经注册");
		Phone.reset();
		RegisterActivity register = Phone.open(RegisterActivity.class);
		type(register, R.id.register_user_name, taken);
		// Typing a taken number is enough to raise the taken toast, without tapping anything.
		assertTrue(Phone.waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// The number field is cleared and the code button has no listener, so no code can be
		// requested.
		assertEquals("", ((EditText) register.findViewById(R.id.register_user_name)).getText().toString());
		assertFalse(register.findViewById(R.id.register_get_code).hasOnClickListeners());

		String tel = Phone.newTel();
		number(register, tel);
		String code = Phone.code(tel);
		// The first digit is swapped so the code is surely wrong: "1234" becomes "2234" and "5678"
		// becomes "1678".
		type(register, R.id.register_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
		assertTrue(Phone.waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals("", ((EditText) register.findViewById(R.id.register_code)).getText().toString());
		// A wrong code clears the field and leaves the next button without a listener.
		assertFalse(register.findViewById(R.id.register_title_next).hasOnClickListeners());
		// nor does the keyboard's Done on the password go on without a checked code
		type(register, R.id.register_password, "abc12345");
		((EditText) register.findViewById(R.id.register_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Drains every started intent until Phone.started yields null, and fails if any of them
		// targets the profile screen.
		for (Intent next = Phone.started(); next != null; next = Phone.started())
			assertFalse(next.getComponent() != null && next.getComponent().getClassName().equals(FillInformation.class.getName()));
		// The clause link opens the advert screen, whose web view must serve the user agreement
		// text.
		register.findViewById(R.id.register_clause_to).performClick();
		WebView terms = Phone.follow(AdvertActivity.class, 5000).findViewById(R.id.advert_webview);
		assertTrue(AdvertTest.served(terms).contains("午逅用户协议"));
	}

	@Test
	public void theProfileNeedsASex() {
		FillInformation fill = Phone.open(FillInformation.class);
		type(fill, R.id.fill_nickname, "没选性别");
		fill.findViewById(R.id.fill_city).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.set_position_ok).performClick();
		fill.findViewById(R.id.fill_title_next).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("性别设置后不能修改，确定吗？",
				((TextView) warning.findViewById(R.id.show_message_content)).getText().toString());
		warning.findViewById(R.id.show_message_ok).performClick();
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		// Time is let pass so that a late finish would show up; the screen stays open and its next
		// button still works.
		Phone.run(1000);
		assertFalse(fill.isFinishing());
		assertTrue(fill.findViewById(R.id.fill_title_next).hasOnClickListeners());
	}

	@Test
	public void aRefusedProfileCanBeSentAgain() throws Exception {
		String taken = Phone.newUser("先注册的人");
		Phone.reset();
		// The cache is primed with a number the server already knows and the MD5 of the password,
		// so the profile is sent for a taken account.
		CacheData.user.setUserName(taken);
		CacheData.user.setPassword(new MD5Utility().getMD5("abc12345"));
		FillInformation fill = Phone.open(FillInformation.class);
		type(fill, R.id.fill_nickname, "后注册的人");
		fill.findViewById(R.id.fill_boy_layout).performClick();
		fill.findViewById(R.id.fill_city).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.set_position_ok).performClick();
		fill.findViewById(R.id.fill_title_next).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.show_message_ok).performClick();
		assertTrue(Phone.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(fill.isFinishing());
		// After the refusal the next button keeps its listener, so the profile can be sent again.
		assertTrue(fill.findViewById(R.id.fill_title_next).hasOnClickListeners());
	}
}
