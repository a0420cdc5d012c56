/*
 * Covers the three modes of the password screen: reset of a forgotten password from login, change
 * of password and phone from the account page, and the refusals. The helpers follow the screen's
 * gates in order. number types a phone number and waits for the get-code button to gain a
 * listener. code asks for the SMS code, types the one Phone.code reads for that number, and waits
 * for the commit button to gain a listener. commit types the password and submits. logsIn checks
 * each outcome against the server, sending the MD5 of the password.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.MD5Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password, change password or phone by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	private static boolean logsIn(String account, String password) {
		Phone.Answers a = new Phone.Answers();
		// The plain password is hashed with MD5Utility before it is sent.
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doMyLogin(account,
				new MD5Utility().getMD5(password));
		return a.await(74);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types the number and waits until the screen lets the code be asked for. */
	private static void number(ModifyPasswordActivity screen, String tel) {
		type(screen, R.id.register_user_name, tel);
		// The button has no listener until the screen accepts the number, so a listener is the
		// sign the check passed. A refused number leaves the button bare, as the refusal tests
		// assert.
		assertTrue(Phone.waitFor(() -> screen.findViewById(R.id.register_get_code).hasOnClickListeners(), 20000));
	}

	/** Asks for the code and types the one that the text message brings. */
	private static void code(ModifyPasswordActivity screen, String tel) throws Exception {
		screen.findViewById(R.id.register_get_code).performClick();
		// The toast is the sign the code went out; only then is the code read for that number.
		assertTrue(Phone.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 20000));
		type(screen, R.id.register_code, Phone.code(tel));
		assertTrue(Phone.waitFor(() -> screen.findViewById(R.id.editPassword_commit).hasOnClickListeners(), 20000));
	}

	private static void commit(ModifyPasswordActivity screen, String password) {
		type(screen, R.id.register_password, password);
		screen.findViewById(R.id.editPassword_commit).performClick();
	}

	@Test
	public void aForgottenPasswordIsResetBySmsCode() throws Exception {
		String tel = Phone.newUser("忘了密码");
		Phone.reset();
		LoginActivity login = Phone.open(LoginActivity.class);
		login.findViewById(R.id.login_to_Forgetpassword).performClick();
		ModifyPasswordActivity reset = Phone.follow(ModifyPasswordActivity.class, 5000);
		// The title text tells which mode the screen is running in.
		assertTrue(Phone.texts(reset).contains("找回密码"));
		number(reset, tel);
		code(reset, tel);
		commit(reset, "newpass99");
		// On success the screen finishes itself. The new password must then work and the old one
		// must fail, which proves the reset replaced it.
		assertTrue(Phone.waitFor(reset::isFinishing, 20000));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(logsIn(tel, "newpass99"));
		assertFalse(logsIn(tel, "abc12345"));
	}

	@Test
	public void theAccountPageChangesThePasswordAndThePhone() throws Exception {
		String tel = Phone.newUser("换号的人");
		AccountActivity account = Phone.open(AccountActivity.class);
		account.findViewById(R.id.account_password_layout).performClick();
		ModifyPasswordActivity password = Phone.follow(ModifyPasswordActivity.class, 5000);
		assertTrue(Phone.texts(password).contains("修改密码"));
		number(password, tel);
		code(password, tel);
		commit(password, "changed88");
		assertTrue(Phone.waitFor(password::isFinishing, 20000));
		assertTrue(logsIn(tel, "changed88"));

		account.findViewById(R.id.account_tel_button).performClick();
		ModifyPasswordActivity phone = Phone.follow(ModifyPasswordActivity.class, 5000);
		assertTrue(Phone.texts(phone).contains("更换手机号"));
		String newTel = Phone.newTel();
		number(phone, newTel);
		code(phone, newTel);
		// A phone change also takes a password, so the current one, changed88, is typed here.
		commit(phone, "changed88");
		assertTrue(Phone.waitFor(phone::isFinishing, 20000));
		assertEquals("手机号更换成功", ShadowToast.getTextOfLatestToast());
		// Returning to the account page makes it show the new number both in full and masked, with
		// the first three digits, four stars, then the digits from index 7. For example,
		// 12345678901 is shown as 123****8901.
		Phone.back(phone, account);
		String shown = Phone.texts(account);
		assertTrue(shown, shown.contains(newTel) && shown.contains(newTel.substring(0, 3) + "****" + newTel.substring(7)));
		assertTrue(logsIn(newTel, "changed88"));
		// The old number no longer logs in, so the account moved to the new number rather than
		// gaining a second one.
		assertFalse(logsIn(tel, "changed88"));
	}

	@Test
	public void aWrongCodeOrAnUnknownNumberCantResetThePassword() throws Exception {
		String tel = Phone.newUser("输错验证码");
		Phone.reset();
		// The type extra picks the reset mode directly, without going through the login screen.
		ModifyPasswordActivity reset = Phone.open(new Intent(RuntimeEnvironment.getApplication(),
				ModifyPasswordActivity.class).putExtra("type", "forgetpassowrd"));
		// A fresh number belongs to no account, so reset mode refuses it, clears the field and
		// leaves get-code without a listener.
		type(reset, R.id.register_user_name, Phone.newTel());
		assertTrue(Phone.waitFor(() -> "请输入有效的手机号".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals("", ((EditText) reset.findViewById(R.id.register_user_name)).getText().toString());
		assertFalse(reset.findViewById(R.id.register_get_code).hasOnClickListeners());

		number(reset, tel);
		reset.findViewById(R.id.register_get_code).performClick();
		assertTrue(Phone.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 20000));
		String code = Phone.code(tel);
		// Only the first digit is changed: 1 becomes 2 and any other digit becomes 1. So 123456
		// turns into 223456 and 523456 into 123456, which always differs from the real code.
		type(reset, R.id.register_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
		assertTrue(Phone.waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals("", ((EditText) reset.findViewById(R.id.register_code)).getText().toString());
		assertFalse(reset.findViewById(R.id.editPassword_commit).hasOnClickListeners());
		// The old password still logs in, so nothing was changed.
		assertTrue(logsIn(tel, "abc12345"));
	}

	@Test
	public void aTakenNumberOrAWrongPasswordKeepsThePhone() throws Exception {
		String taken = Phone.newUser("号码主人");
		Phone.reset();
		String tel = Phone.newUser("想换号的人");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				ModifyPasswordActivity.class).putExtra("type", "editTel");
		ModifyPasswordActivity phone = Phone.open(intent);
		// A number that already has an account is refused at once for a phone change, before any
		// code can be asked for.
		type(phone, R.id.register_user_name, taken);
		assertTrue(Phone.waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(phone.findViewById(R.id.register_get_code).hasOnClickListeners());

		String newTel = Phone.newTel();
		number(phone, newTel);
		code(phone, newTel);
		// The code is valid but the password is wrong, so the change is refused and the screen
		// stays open.
		commit(phone, "wrong999");
		assertTrue(Phone.waitFor(() -> "手机号更换失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(phone.isFinishing());
		assertTrue(logsIn(tel, "abc12345"));
		// The account keeps its old number, and the new number gets no account.
		assertFalse(logsIn(newTel, "abc12345"));
	}
}
