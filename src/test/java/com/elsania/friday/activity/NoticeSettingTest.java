/*
 * Checks NoticeSetting's switches: a change updates the cached user at once and is saved, so it
 * survives a restart, and a change the server refuses is reported with a toast.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appscumen.example.MySwitch;
import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Notice switches. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSettingTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void aSwitchedOffNoticeStaysOffAfterARestart() throws Exception {
		Phone.newUser("通知开关");
		NoticeSetting notice = Phone.open(NoticeSetting.class);
		MySwitch comment = notice.findViewById(R.id.Notice_setting_switch3);
		assertTrue(comment.isChecked());
		comment.performClick();
		assertFalse(CacheData.user.getMainUser().isShowCommentMessage());
		// No toast after two seconds means the server accepted the change.
		Phone.run(2000);
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// the app starts again and reads the saved account
		Phone.reset();
		// Reloads the saved account from the database, as a restarting app does, before the screen
		// is opened again.
		SaveOrGetObjectFromDB.getObjectToDB(RuntimeEnvironment.getApplication()).getMy();
		NoticeSetting again = Phone.open(NoticeSetting.class);
		// Only switch 3 was turned off, so the other three switches must still be on.
		assertFalse(((MySwitch) again.findViewById(R.id.Notice_setting_switch3)).isChecked());
		assertTrue(((MySwitch) again.findViewById(R.id.Notice_setting_switch1)).isChecked());
		assertTrue(((MySwitch) again.findViewById(R.id.Notice_setting_switch2)).isChecked());
		assertTrue(((MySwitch) again.findViewById(R.id.Notice_setting_switch4)).isChecked());
	}

	@Test
	public void aRefusedSwitchIsTold() throws Exception {
		Phone.newUser("开关失败");
		NoticeSetting notice = Phone.open(NoticeSetting.class);
		// A replaced token makes the server refuse the next change, which the screen reports with
		// a toast.
		CacheData.user.getMainUser().setToken("expired");
		notice.findViewById(R.id.Notice_setting_switch4).performClick();
		assertTrue(Phone.waitFor(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()), 20000));
	}
}
