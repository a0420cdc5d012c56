/*
 * Robolectric tests drive the home screen MainActivity: its bottom buttons switch the fragment in
 * the view pager, and a second tap on the shown "me" tab reloads the profile. The unread badge
 * counts a new follower, and the camera button either opens the album or is held back by a share
 * in progress or by a lost network. Each test starts from Phone.reset with the network flag on and
 * no pending share, because one test changes both shared static values. tap waits around each
 * click so the half-second guard on the bottom bar does not swallow it.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.fragment.FoundFragment;
import com.elsania.friday.fragment.InfoFlowFragment;
import com.elsania.friday.fragment.MyFragment;
import com.elsania.friday.fragment.YouliaoFragment;
import com.elsania.friday.objectclass.SendPhotoObject;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Home tabs, tab refresh, camera button, unread-message badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	@Before
	public void setUp() {
		Phone.reset();
		// One test turns the network flag off; restoring it here keeps later tests from starting
		// offline.
		Global.isNetworkConnect = true;
		// One test leaves a pending share in this static field; clearing it keeps the camera
		// button unblocked.
		CacheData.sendPhotoInfo = null;
	}

	private static Fragment shown(MainActivity main) {
		// The fragment now placed in the view pager's container, which is what each tab switch
		// changes.
		return main.getSupportFragmentManager().findFragmentById(R.id.main_viewpager_content);
	}

	/** Taps a bottom button (taps within half a second of the last are ignored). */
	private static void tap(MainActivity main, int id) {
		// 600 ms is past the 500 ms guard since the last tap; the 300 ms after lets the switch
		// finish.
		Phone.run(600);
		main.findViewById(id).performClick();
		Phone.run(300);
	}

	private static boolean startedSelectPhoto() {
		boolean found = false;
		// Reads started intents until it gives null, and notes if any of them targeted the photo
		// selector.
		for (Intent i = Phone.started(); i != null; i = Phone.started())
			found |= i.getComponent().getClassName().equals(SelectPhotoActivity.class.getName());
		return found;
	}

	@Test
	public void tabsSwitchTheCameraOpensTheAlbumAndTheBadgeCountsNewFollowers() throws Exception {
		String tel = Phone.newUser("主页主人");
		String mId = CacheData.user.getMainUser().getM_id();
		// The unread count before the fan follows, so the badge can be checked against one more.
		int unread = CacheData.appMessage.getAll_num();
		Phone.reset();
		Phone.newUser("粉丝甲");
		Phone.Answers a = new Phone.Answers();
		// The fan follows the owner; the "1" argument and null are passed as the other callers
		// here pass them.
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doAttention("1", mId, null);
		assertTrue(a.await(7));
		Phone.reset();
		Phone.login(tel);

		MainActivity main = Phone.open(MainActivity.class);
		assertTrue(shown(main) instanceof InfoFlowFragment);
		TextView badge = (TextView) main.findViewById(R.id.main_bottom_message_num);
		assertTrue(Phone.waitFor(() -> badge.getVisibility() == View.VISIBLE, 15000));
		// One follow adds one unread message, e.g. 3 before gives "4".
		assertEquals(String.valueOf(unread + 1), badge.getText().toString());

		tap(main, R.id.main_bottom_layout_found);
		assertTrue(shown(main) instanceof FoundFragment);
		tap(main, R.id.main_bottom_layout_youliao);
		assertTrue(shown(main) instanceof YouliaoFragment);
		tap(main, R.id.main_bottom_layout_my);
		assertTrue(shown(main) instanceof MyFragment);
		assertTrue(Phone.waitFor(() -> Phone.texts(main).contains("主页主人"), 10000));
		// the unread count sits beside 消息, not at the far edge
		View count = main.findViewById(R.id.my_title_message_num);
		// The count must be shown and start no further right than its row's first child ends, so
		// it sits beside the label.
		assertTrue(count.isShown() && count.getLeft() <= ((ViewGroup) count.getParent()).getChildAt(0).getRight());
		tap(main, R.id.main_bottom_layout_haowan);
		assertTrue(shown(main) instanceof InfoFlowFragment);

		tap(main, R.id.main_bottom_layout_comera);
		// After the other tabs the camera button opens the album.
		assertTrue(startedSelectPhoto());
	}

	@Test
	public void tappingTheShownMyTabAgainReloadsTheProfile() throws Exception {
		Phone.newUser("旧名字");
		// A controller is used so the test can pause and resume the activity around the server
		// change.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		tap(main, R.id.main_bottom_layout_my);
		assertTrue(Phone.waitFor(() -> Phone.texts(main).contains("旧名字"), 10000));
		// the nickname changes on the server meanwhile (from another screen)
		home.pause();
		Phone.Answers a = new Phone.Answers();
		// Renames the account on the server while the home screen is paused, as another screen
		// would.
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doModifyMyNickName("{\"nickname\":\"新名字\"}");
		assertTrue(a.await(25));
		home.resume();
		// Tapping the tab that is already shown must fetch the profile again and show the new
		// name.
		tap(main, R.id.main_bottom_layout_my);
		assertTrue(Phone.waitFor(() -> Phone.texts(main).contains("新名字"), 10000));
	}

	@Test
	public void theCameraWaitsForAShareInProgressAndForTheNetwork() throws Exception {
		Phone.newUser("拍照的人");
		MainActivity main = Phone.open(MainActivity.class);
		SendPhotoObject sending = new SendPhotoObject();
		// Created 60 000 ms ago, one minute, inside the five-minute hold, so the camera is refused
		// and the share is kept.
		sending.setCreate_time(System.currentTimeMillis() - 60000);
		CacheData.sendPhotoInfo = sending;
		tap(main, R.id.main_bottom_layout_comera);
		assertEquals("请等待当前分享完成或5分钟后再参与！", ShadowToast.getTextOfLatestToast());
		assertTrue(CacheData.sendPhotoInfo == sending);

		// five minutes on, the held share no longer blocks; offline, nothing opens
		sending.setCreate_time(System.currentTimeMillis() - 300001);
		Global.isNetworkConnect = false;
		tap(main, R.id.main_bottom_layout_comera);
		assertEquals("未连接到网络，无法分享", ShadowToast.getTextOfLatestToast());
		// The expired share is dropped from the cache even though the network check then refuses.
		assertNull(CacheData.sendPhotoInfo);
		assertTrue(!startedSelectPhoto());
	}
}
