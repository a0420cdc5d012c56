/*
 * Registers a user, keeps its member id, then resets the phone and logs back in through the login
 * screen with the phone number and the password "abc12345". It then checks the cached main user
 * and the account line on the "my" tab.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with account and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void accountAndPasswordLogIn() throws Exception {
		String tel = Phone.newUser("登录测试");
		String mId = CacheData.user.getMainUser().getM_id();
		Phone.reset();
		boolean[] back = Phone.loginBack();
		LoginActivity login = Phone.open(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_user_name)).setText(tel);
		((EditText) login.findViewById(R.id.login_password)).setText("abc12345");
		login.findViewById(R.id.login_ok).performClick();
		// loginBack hands back a one-element flag array, and this wait polls its first element for
		// up to 20 seconds.
		assertTrue(Phone.waitFor(() -> back[0], 20000));
		// The same member id as at sign-up shows that the login brought back the registered
		// account and did not make a new one.
		assertEquals(mId, CacheData.user.getMainUser().getM_id());
		assertEquals("登录测试", CacheData.user.getMainUser().getM_nickname());
		MainActivity main = Phone.open(MainActivity.class);
		main.findViewById(R.id.main_bottom_layout_my).performClick();
		assertTrue(Phone.waitFor(() -> Phone.texts(main).contains("账号：" + tel), 10000));
	}
}
