/*
 * Drives MyHomeActivity, a user's home, against the server, setting up data with the same requests
 * the app sends through package-visible helpers: openHome, tab, follow and post. The tests rely on
 * MyHomeActivity's static AttentionUserList (fans) and gotoShopList (places been), which outlive
 * any one activity, so setUp empties them along with Phone.reset. A typical test registers an
 * owner, posts or follows as needed, and switches to a visitor account. It then opens the home
 * with the owner's m_id and polls for the rendered text, using taps on tabs to reveal each list.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's home: photos, places been, fans; change my home background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyHomeTest {

	@Before
	public void setUp() {
		Phone.reset();
		// These lists are static, so without clearing them one test's fans and places would count
		// toward the next test's size checks.
		MyHomeActivity.AttentionUserList.clear();
		MyHomeActivity.gotoShopList.clear();
	}

	@Test
	public void aHomeShowsPhotosPlacesBeenAndFans() throws Exception {
		String tel = Phone.newUser("主页主人");
		String owner = CacheData.user.getM_id();
		// Posting at shop 1 is what gives the home a place been, shown on the second tab with that
		// shop's name.
		post("咖啡馆的下午", 1);
		Phone.reset();
		Phone.newUser("粉丝甲");
		// A second account follows the owner, so the home has exactly one fan.
		follow(owner, true);

		MyHomeActivity home = openHome(owner);
		// The counts and tabs render from the photo list and both static lists, so the test waits
		// until all three are filled before it reads any text.
		assertTrue(Phone.waitFor(() -> Phone.texts(home).contains("咖啡馆的下午")
				&& MyHomeActivity.AttentionUserList.size() == 1 && MyHomeActivity.gotoShopList.size() > 0, 20000));
		String shown = Phone.texts(home);
		assertTrue(shown, shown.contains("主页主人") && shown.contains("照片 · 1") && shown.contains("去过 · 1")
				&& shown.contains("粉丝 · 1"));
		tab(home, R.id.my_home_tab2);
		assertTrue(Phone.texts(home).contains("老周咖啡馆"));
		tab(home, R.id.my_home_tab3);
		assertTrue(Phone.texts(home).contains("粉丝甲"));
		// the photos and places of a home that the app no longer keeps (a logout clears them) still answer
		CacheData.UserInfoList.clear();
		Phone.Answers late = new Phone.Answers();
		RequestData rd = RequestData.getRequestData(RuntimeEnvironment.getApplication(), late);
		rd.getMyPhoto(0, owner);
		rd.getMyGoTo(0, owner);
		// One Answers object collects both replies, and each is awaited under its own code.
		assertTrue(late.await(11) && late.await(12));
	}

	@Test
	public void theOwnerChangesTheHomeBackground() throws Exception {
		Phone.newUser("换背景");
		String me = CacheData.user.getM_id();
		ModifyPersonInfoTest.checkUpdate();
		MyHomeActivity home = openHome(me);
		assertTrue(Phone.waitFor(() -> Phone.texts(home).contains("照片 · 0"), 20000));
		// Tapping the background asks for confirmation and then offers photo sources; choosing the
		// album starts a picker, whose result is fed back with a local picture file.
		home.findViewById(R.id.home_head_backgroudimg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.show_message_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_select_album_layout).performClick();
		Intent pick = Phone.started();
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(ModifyPersonInfoTest.picture())));
		PhotoCutActivity cut = ModifyPersonInfoTest.openCut();
		// The crop screen's title shows that it is cropping a background, not a head image.
		assertEquals("裁切背景", Phone.texts(cut).split("\n")[0]);
		assertTrue(Phone.waitFor(() -> ((ImageView) cut.findViewById(R.id.photo_cut_photo)).getDrawable() != null, 10000));
		cut.findViewById(R.id.photo_cut_title_next).performClick();
		assertTrue(cut.isFinishing());
		// Robolectric does not pass results between activities by itself, so the crop screen's
		// result code is delivered to the home here.
		shadowOf(home).receiveResult(cut.getIntent(), shadowOf(cut).getResultCode(), null);
		String url = CacheData.user.getMainUser().getM_backgroud_img();
		// The new background URL is taken from the cached user and must be fetchable before the
		// server's home info is checked against it.
		assertTrue(Phone.waitFor(() -> ModifyPersonInfoTest.fetch(url) > 0, 20000));
		// the home now opens on the new background
		assertTrue(Phone.waitFor(() -> url.equals(background(me)), 20000));
	}

	/** The background of a user's home, as the server tells the app. */
	private static String background(String mId) {
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).getMyHomeInfo(mId);
		assertTrue(a.await(8));
		// The home-info answer fills UserInfoList under the user's m_id, and the background is
		// read from that entry.
		return CacheData.UserInfoList.get(mId).getMainUser().getM_backgroud_img();
	}

	@Test
	public void aNewUsersHomeSaysItHasNoPhotosAndNoFans() throws Exception {
		Phone.newUser("空主页");
		String owner = CacheData.user.getM_id();
		Phone.reset();
		Phone.newUser("来访者");
		MyHomeActivity home = openHome(owner);
		assertTrue(Phone.waitFor(() -> Phone.texts(home).contains("还没有分享照片"), 20000));
		tab(home, R.id.my_home_tab2);
		assertTrue(Phone.texts(home).contains("还没有去过推荐的地方"));
		tab(home, R.id.my_home_tab3);
		assertTrue(Phone.texts(home).contains("还没有粉丝，快成为Ta的第一个粉丝吧"));
		// a visitor may follow but not edit
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_head_attention_button).getVisibility());
		assertTrue(HuaTiTest.worded(home.findViewById(R.id.home_head_attention_button)) && HuaTiTest.worded(home.findViewById(R.id.my_home_back)));
		// A visitor sees the follow button but not the settings entry.
		assertEquals(View.GONE, home.findViewById(R.id.my_home_setting).getVisibility());
	}

	@Test
	public void myOwnHomeOpensMyProfileAndAHomeWithoutAUserCloses() throws Exception {
		Phone.newUser("自己");
		MyHomeActivity home = openHome(CacheData.user.getM_id());
		// On one's own home the follow button is hidden, and the settings entry opens the profile
		// editor.
		assertEquals(View.GONE, home.findViewById(R.id.home_head_attention_button).getVisibility());
		home.findViewById(R.id.my_home_setting).performClick();
		assertEquals(ModifyPersonInfoActivity.class.getName(), Phone.started().getComponent().getClassName());

		// With no m_id extra the home has no one to load, so it finishes at once and shows a
		// toast.
		MyHomeActivity none = Phone.open(new Intent(RuntimeEnvironment.getApplication(), MyHomeActivity.class));
		assertTrue(none.isFinishing());
		assertEquals("打开失败,请重启应用后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingAFanOpensThatFansHome() throws Exception {
		Phone.newUser("被关注");
		String owner = CacheData.user.getM_id();
		Phone.reset();
		Phone.newUser("粉丝一");
		String first = CacheData.user.getM_id();
		follow(owner, true);
		Phone.reset();
		Phone.newUser("粉丝二");
		follow(owner, true);

		// The home is built with a controller rather than Phone.open so that the test can stop it
		// and later bring it back.
		ActivityController<MyHomeActivity> controller = Robolectric.buildActivity(MyHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyHomeActivity.class).putExtra("m_id", owner)).setup();
		MyHomeActivity home = controller.get();
		assertTrue(Phone.waitFor(() -> MyHomeActivity.AttentionUserList.size() == 2, 20000));
		tab(home, R.id.my_home_tab3);
		FindPersonTest.tapRow((ListView) home.findViewById(R.id.my_home_listview3), "粉丝一");
		// Stops the first home as the platform would when the fan's home covers it.
		controller.pause().stop();
		MyHomeActivity fan = Phone.follow(MyHomeActivity.class, 5000);
		assertEquals(first, fan.getIntent().getStringExtra("m_id"));
		// the fan has no fans of their own
		assertTrue(Phone.waitFor(() -> Phone.texts(fan).contains("粉丝 · 0"), 20000));
		Phone.run(1000);
		tab(fan, R.id.my_home_tab3);
		assertTrue(Phone.texts(fan).contains("还没有粉丝，快成为Ta的第一个粉丝吧"));
		// back on the first home, its own fans are listed again
		controller.restart().start().resume();
		tab(home, R.id.my_home_tab3);
		assertTrue(Phone.texts(home).contains("粉丝一") && Phone.texts(home).contains("粉丝二"));
	}

	/** Opens a user's home as the app's lists do. */
	static MyHomeActivity openHome(String mId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHomeActivity.class);
		intent.putExtra("m_id", mId);
		return Phone.open(intent);
	}

	/** Touches a tab of a home. */
	static void tab(MyHomeActivity home, int id) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same instant form a touch on the tab, rather than performClick,
		// and Phone.run then gives the tab 300 ms to show its content.
		home.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		home.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		Phone.run(300);
	}

	/** The logged-in user follows (or unfollows) another, as a follow button does. */
	static void follow(String mId, boolean on) {
		Phone.Answers a = new Phone.Answers();
		// Passing on as true sends "1" (follow) and false sends "0" (unfollow).
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doAttention(on ? "1" : "0", mId, null);
		assertTrue(a.await(7));
	}

	/** The logged-in user posts a photo (at a shop, or 0), as the publish screen's upload does; answers its id. */
	static String post(String text, int shopId) throws Exception {
		// A 400 by 300 picture is uploaded first; sendMorePhoto then refers to it by file name in
		// photolist, so the upload must succeed before that call.
		File f = ModifyPersonInfoTest.picture(400, 300);
		Phone.Answers up = new Phone.Answers();
		RequestData rd = RequestData.getRequestData(RuntimeEnvironment.getApplication(), up);
		rd.setSendPhotoCallBack(up);
		rd.sendPhotoToMyServer(f, f.getName());
		assertTrue(up.await(81));
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).sendMorePhoto(new JSONObject()
				.put("photolist", new JSONArray().put(f.getName())).put("photo_text", text).put("shop_id", shopId)
				.toString());
		assertTrue(a.await(50));
		assertNotEquals(null, a.data.get((short) 50));
		// The new photo's id is read from the answer data under the same code that was awaited.
		return (String) a.data.get((short) 50);
	}
}
