package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.io.File;
import java.io.FileOutputStream;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Notices (system, praise, comment): open the target, delete one, clear all, mark read. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	static RequestData client(Phone.Answers a) {
		return RequestData.getRequestData(RuntimeEnvironment.getApplication(), a);
	}

	/** Publishes a photo of the logged-in user as SendPhoto does (upload, then sendMorePhoto); answers its id. */
	static String publishPhoto(String text) throws Exception {
		String name = CacheData.user.getM_id() + "_" + System.nanoTime() + "_0.jpg";
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Phone.Answers a = new Phone.Answers();
		RequestData rd = client(a);
		rd.setSendPhotoCallBack(a);
		rd.sendPhotoToMyServer(f, name);
		assertTrue(a.await(81));
		rd.sendMorePhoto(new JSONObject().put("photo_text", text).put("event_id", 0).put("shop_id", 0)
				.put("city_id", "2001").put("map_text", "").put("dz_id", "0").put("sticker_id", "0")
				.put("photolist", new JSONArray().put(name)).toString());
		assertTrue(a.await(50));
		return (String) a.data.get((short) 50);
	}

	/** The logged-in user praises the photo pId, as the detail page does. */
	static void praise(String pId) {
		Phone.Answers a = new Phone.Answers();
		client(a).doPraise("1", pId, null);
		assertTrue(a.await(10));
	}

	/** The logged-in user comments the photo pId of user owner, as the comment box does. */
	static void comment(String pId, String owner, String text) throws Exception {
		Phone.Answers a = new Phone.Answers();
		client(a).doCommentPhoto(new JSONObject().put("photo_id", pId).put("photo_mid", owner)
				.put("comment_text", text).put("replay_id", "0").toString());
		assertTrue(a.await(42));
	}

	/** The notices of a type that the server now holds for the logged-in user, as the list asks for them. */
	static int noticesOnServer(int type) {
		Phone.Answers a = new Phone.Answers();
		client(a).getNotice("0", "0", type);
		return a.await(45) ? CacheData.allNoticeList.size() : 0;
	}

	static ShowNoticeActivity openNotices(String type) {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), ShowNoticeActivity.class).putExtra("noticeType", type));
	}

	static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.show_message_ok).performClick();
	}

	@Test
	public void commentNoticeOpensThePhotoThenDeleteClearAndRead() throws Exception {
		String telA = Phone.newUser("照片主人");
		String a = CacheData.user.getM_id();
		String p1 = publishPhoto("第一张");
		String p2 = publishPhoto("第二张");
		Phone.reset();
		Phone.newUser("评论者");
		praise(p1);
		comment(p1, a, "拍得真好");
		praise(p2);
		comment(p2, a, "颜色很漂亮");
		Phone.reset();
		Phone.login(telA);

		ShowNoticeActivity comments = openNotices("3");
		assertTrue(Phone.waitFor(() -> Phone.texts(comments).contains("颜色很漂亮"), 10000));
		String shown = Phone.texts(comments);
		assertTrue(shown, shown.contains("评论") && shown.contains("评论者") && shown.contains("拍得真好"));
		ListView list = comments.findViewById(R.id.show_notice_read_listview);
		// the newest notice is the first row (after the list's header row): it opens its photo
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent photo = Phone.started();
		assertEquals(PhotoDetailInfoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(p2, photo.getStringExtra("p_id"));

		// a long press on the first row deletes that notice on the server
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		confirmDialog();
		assertTrue(Phone.waitFor(() -> !Phone.texts(comments).contains("颜色很漂亮"), 5000));
		assertTrue(Phone.waitFor(() -> noticesOnServer(3) == 1, 5000));

		// back marks the praise notices read: the hub's praise count drops to 0
		ShowNoticeActivity praise = openNotices("2");
		assertTrue(Phone.waitFor(() -> Phone.texts(praise).contains("喜欢了你"), 10000));
		CacheData.appMessage.setPraise_num(-1);
		praise.findViewById(R.id.show_notice_back).performClick();
		assertTrue(praise.isFinishing());
		// the app fetches the counts again once the server has them read
		assertTrue(Phone.waitFor(() -> CacheData.appMessage.getPraise_num() == 0, 5000));
		assertEquals(1, CacheData.appMessage.getCommend_num());

		// clear all empties the list here and on the server
		ShowNoticeActivity again = openNotices("3");
		assertTrue(Phone.waitFor(() -> Phone.texts(again).contains("拍得真好"), 10000));
		again.findViewById(R.id.show_notice_title_deleteall).performClick();
		confirmDialog();
		assertTrue(Phone.waitFor(() -> again.findViewById(R.id.notice_no_data).getVisibility() == View.VISIBLE, 5000));
		assertEquals(0, noticesOnServer(3));
		assertEquals(2, noticesOnServer(2));
	}

	/** The heading over row i of a notice list ("" when it has none). */
	static String heading(ShowNoticeActivity screen, int i) {
		ListView list = screen.findViewById(R.id.show_notice_read_listview);
		TextView t = list.getAdapter().getView(i + 1, null, list).findViewById(R.id.show_notice_small_title);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	@Test
	public void unreadNoticesComeFirstUnderTheirHeadingAcrossPages() throws Exception {
		String telA = Phone.newUser("通知很多");
		String a = CacheData.user.getM_id();
		String p = publishPhoto("热门照片");
		Phone.reset();
		String telB = Phone.newUser("话痨");
		comment(p, a, "第0条");
		Phone.reset();
		Phone.login(telA);
		ShowNoticeActivity seen = openNotices("3");
		assertTrue(Phone.waitFor(() -> Phone.texts(seen).contains("第0条"), 10000));
		CacheData.appMessage.setCommend_num(-1);
		seen.findViewById(R.id.show_notice_back).performClick();
		assertTrue(Phone.waitFor(() -> CacheData.appMessage.getCommend_num() == 0, 5000));
		Phone.reset();
		Phone.login(telB);
		for (int i = 1; i <= 21; i++)
			comment(p, a, "第" + i + "条");
		Phone.reset();
		Phone.login(telA);

		ShowNoticeActivity screen = openNotices("3");
		assertTrue(Phone.waitFor(() -> Phone.texts(screen).contains("第21条"), 10000));
		assertEquals("未读", heading(screen, 0));
		assertEquals("", heading(screen, 19));
		XListView list = screen.findViewById(R.id.show_notice_read_listview);
		list.startLoadMore();
		assertTrue(Phone.waitFor(() -> list.getAdapter().getCount() == 22 + 2, 10000));
		assertEquals("未读", heading(screen, 0));
		assertEquals("", heading(screen, 20));
		assertEquals("已读", heading(screen, 21));
		// the footer offers more again once the page is in
		assertEquals("查看更多", ArticleTest.footer(list));
	}

	@Test
	public void anEmptyListSaysSo() throws Exception {
		Phone.newUser("没人理");
		ActivityController<ShowNoticeActivity> c = Robolectric.buildActivity(ShowNoticeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShowNoticeActivity.class).putExtra("noticeType", "2")).create();
		// a pull for more before the first page is in
		((XListView) c.get().findViewById(R.id.show_notice_read_listview)).startLoadMore();
		ShowNoticeActivity praise = c.start().postCreate(null).resume().visible().get();
		assertTrue(Phone.waitFor(() -> praise.findViewById(R.id.notice_no_data).getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, praise.findViewById(R.id.show_notice_read_listview).getVisibility());
		assertTrue(Phone.texts(praise).contains("喜欢"));
	}
}
