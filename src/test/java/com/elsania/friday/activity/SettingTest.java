/*
 * Robolectric tests of the settings screen against the server, run with native graphics. They
 * check that the private-chat switch is saved and read back after a new login, that logout leaves
 * the old token unanswered, that a head image changed from settings survives the switch's save,
 * that check-update finds nothing, that clear cache removes files, and that with the switch off
 * only followed users may chat. Each test starts from Phone.reset, and the Phone.reset and
 * Phone.login calls between steps switch accounts so that each check reads what the server stored.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.appscumen.example.MySwitch;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: private-chat switch, clear cache, check update, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void privateChatSwitchIsSavedAndLogOutEndsTheSession() throws Exception {
		String tel = Phone.newUser("设置");
		SettingActivity setting = Phone.open(SettingActivity.class);
		assertTrue(Phone.texts(setting).contains("设置"));
		MySwitch privateChat = setting.findViewById(R.id.setting_privatechat_switch);
		// A new user starts with private chat on, and the single click turns it off.
		assertTrue(privateChat.isChecked());
		Phone.Answers a = new Phone.Answers();
		// The answer object becomes the request layer's callback before the click, so await sees
		// the save the switch sends.
		RequestData.setCallBack(a);
		privateChat.performClick();
		assertTrue(a.await(24));

		String token = CacheData.user.getMainUser().getToken();
		setting.findViewById(R.id.setting_logout).performClick();
		// Logout goes through a confirmation dialog whose OK closes the screen, shows the success
		// toast and clears the cached user id.
		ShadowDialog.getLatestDialog().findViewById(R.id.show_message_ok).performClick();
		assertTrue(setting.isFinishing());
		assertEquals(setting.getString(R.string.tins_logout_success), ShadowToast.getTextOfLatestToast());
		assertNull(CacheData.user.getM_id());
		// the old session no longer answers
		CacheData.user.getMainUser().setToken(token);
		Phone.run(1000);
		Phone.Answers b = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), b).doModifyMyBaseInfo("{}", token);
		assertFalse(b.await(24));

		Phone.reset();
		Phone.login(tel);
		// After a fresh login, the off state read from the server shows both in the cached user
		// and on the switch.
		assertFalse(CacheData.user.getMainUser().isPrivateChat());
		assertFalse(((MySwitch) Phone.open(SettingActivity.class).findViewById(R.id.setting_privatechat_switch)).isChecked());
	}

	@Test
	public void theSwitchKeepsAHeadImageJustChangedFromSettings() throws Exception {
		String tel = Phone.newUser("先换头像");
		Phone.Answers first = new Phone.Answers();
		// The first head image is set directly through the request layer, so the later change
		// starts from a known value.
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), first).doModifyMyBaseInfo(
				new org.json.JSONObject().put("headimgurl", "http://webimg.example/head/first.jpg").toString(), "");
		assertTrue(first.await(24));
		Phone.login(tel);
		ModifyPersonInfoTest.checkUpdate();
		SettingActivity setting = Phone.open(SettingActivity.class);
		setting.findViewById(R.id.setting_myinfo_layout).performClick();
		ModifyPersonInfoActivity modify = Phone.follow(ModifyPersonInfoActivity.class, 5000);
		String head = ModifyPersonInfoTest.changeHead(modify);
		// The modify screen's result code is fed back to settings as if that screen had returned,
		// so settings knows the new head before the switch click saves.
		shadowOf(setting).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), null);
		Phone.Answers a = new Phone.Answers();
		RequestData.setCallBack(a);
		((MySwitch) setting.findViewById(R.id.setting_privatechat_switch)).performClick();
		assertTrue(a.await(24));
		Phone.reset();
		Phone.login(tel);
		// Saving the switch must not undo the head change: the circle head URL read after a new
		// login is the one changeHead set.
		assertEquals(head, CacheData.user.getMainUser().getCircle_headimg_url());
	}

	@Test
	public void checkUpdateSaysTheAppIsNewest() throws Exception {
		Phone.newUser("检查更新");
		ModifyPersonInfoTest.checkUpdate();
		SettingActivity setting = Phone.open(SettingActivity.class);
		// The latest dialog is kept from before the tap, and an unchanged one afterwards shows
		// that no update dialog opened.
		Object before = ShadowDialog.getLatestDialog();
		setting.findViewById(R.id.setting_checkupdate_layout).performClick();
		assertEquals("你当前是最新版本，无须更新", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void clearCacheDeletesSavedFilesButKeepsTheFoldersAndTheLogin() throws Exception {
		Phone.newUser("清缓存");
		File cover = new File(Global.mainFolder + "Cover/");
		File saved = new File(cover, "Cover.jpg");
		// Three bytes written into the Cover folder under the main folder stand in the role of a
		// cached file.
		Files.write(saved.toPath(), new byte[] { 1, 2, 3 });
		SettingActivity setting = Phone.open(SettingActivity.class);
		setting.findViewById(R.id.setting_deldata_layout).performClick();
		assertEquals("清理所有缓存数据成功", ShadowToast.getTextOfLatestToast());
		assertFalse(saved.exists());
		// Clear cache removes the file but keeps the folder and the logged-in user id.
		assertTrue(cover.isDirectory());
		assertTrue(CacheData.user.getM_id() != null);
	}

	@Test
	public void withTheSwitchOffOnlyPeopleIFollowMayChatWithMe() throws Exception {
		String telA = Phone.newUser("不许陌生人");
		String a = CacheData.user.getM_id();
		SettingActivity setting = Phone.open(SettingActivity.class);
		Phone.Answers saved = new Phone.Answers();
		RequestData.setCallBack(saved);
		((MySwitch) setting.findViewById(R.id.setting_privatechat_switch)).performClick();
		assertTrue(saved.await(24));
		Phone.reset();
		String telB = Phone.newUser("陌生人");
		String b = CacheData.user.getM_id();
		// Right after A turns private chat off, the stranger B may not chat with A.
		assertFalse(mayChat(a));
		Phone.reset();
		Phone.login(telA);
		// Once A follows B, B may chat with A again.
		MyHomeTest.follow(b, true);
		Phone.reset();
		Phone.login(telB);
		assertTrue(mayChat(a));
	}

	/** Whether the logged-in user may chat privately with another, as the chat screen asks. */
	private static boolean mayChat(String mId) {
		// await reports whether the privacy check asked about mId succeeded.
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).checkPrivateChatstatus(mId, 0);
		return a.await(65);
	}
}
