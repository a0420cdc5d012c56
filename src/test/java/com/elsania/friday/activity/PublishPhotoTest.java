/*
 * Walks the publishing flow with native graphics: the album or camera in SelectPhotoActivity, then
 * EditPhotoActivity and PublishPhotoActivity, then the upload that AttentionActivity shows. The
 * Album helper adds image files, taps tiles by number, and composes and sends the post. Tests then
 * read the post from CacheData; the upright check also downloads its pictures and decodes them
 * with ImageIO. setUp empties the static state these screens share and grants camera and storage
 * permissions.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.CacheData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publish photos: album or camera, edit, caption, place and topic, upload, retry or cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishPhotoTest {

	@Before
	public void setUp() {
		Phone.reset();
		Album.reset();
		// a share left pending by an earlier test of this class would hold the camera button
		CacheData.sendPhotoInfo = null;
		// Cleared together with the pending share, so no feed screen set by an earlier test stays
		// in place.
		AttentionActivity.instance = null;
		// Granted up front, so the camera and album screens have their permissions already.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** From the home tabs' camera button to the album screen. */
	private static SelectPhotoActivity album() {
		MainActivity main = Phone.open(MainActivity.class);
		Phone.run(1000);
		main.findViewById(R.id.main_bottom_layout_comera).performClick();
		// With a user logged in, the camera button leads straight to the album.
		return Phone.follow(SelectPhotoActivity.class, 5000);
	}

	@Test
	public void albumPicturesArePublishedUpright() throws Exception {
		Phone.newUser("相册发布");
		// Album.add takes a name, width, height and turn. turned.jpg is 64 by 48, stored turned by
		// 90 degrees.
		Album.add("turned.jpg", 64, 48, 90);
		Album.add("plain.jpg", 64, 48, 0);
		SelectPhotoActivity select = album();
		// Tile 0 is the camera, and the newest picture comes next, so tile 2 is turned.jpg and
		// tile 1 is plain.jpg. Tapping in this order puts the turned picture first in the post.
		Album.tap(select, 2, 1);
		select.findViewById(R.id.select_photo_title_next).performClick();
		EditPhotoActivity edit = Phone.follow(EditPhotoActivity.class, 5000);
		// the pictures are still loading: the next step waits
		edit.findViewById(R.id.editphoto_next).performClick();
		assertEquals("正在加载照片，请稍候...", ShadowToast.getTextOfLatestToast());
		Phone.run(500);
		// Crop and filter are tapped once the pictures have had 500 of run time to load.
		edit.findViewById(R.id.editphoto_cutPhoto_layout).performClick();
		edit.findViewById(R.id.editphoto_filter_layout).performClick();
		PublishPhotoActivity publish = Album.compose(edit);
		// The publish grid holds one cell for each selected picture.
		assertEquals(2, ((GridView) publish.findViewById(R.id.publish_photo_grid)).getAdapter().getCount());
		Album.send(publish, "两张照片");
		// the app shows the friends' feed while it uploads, then the post
		AttentionActivity feed = Phone.follow(AttentionActivity.class, 5000);
		assertTrue(Phone.waitFor(() -> Phone.texts(feed).contains("两张照片"), 20000));
		// The newest post is at index 0 of the feed list.
		PhotoInfo post = CacheData.AttentionPhotoList.get(0);
		assertEquals(2, post.getPhotoList().size());
		// the first picture was taken turned by 90 degrees: it is sent upright
		BufferedImage first = picture(post.getPhotoList().get(0).getPhoto_url());
		// Sent upright, the 64 by 48 picture comes back 48 wide and 64 tall. The plain one keeps
		// its width of 64.
		assertEquals(48, first.getWidth());
		assertEquals(64, first.getHeight());
		assertEquals(64, picture(post.getPhotoList().get(1).getPhoto_url()).getWidth());
		// The pending share is gone once the upload is done.
		assertNull(CacheData.sendPhotoInfo);
	}

	private static BufferedImage picture(String url) throws Exception {
		// Fetches the uploaded picture from its URL and decodes it. try-with-resources closes the
		// stream even when decoding throws.
		try (InputStream in = new URL(url).openStream()) {
			return ImageIO.read(in);
		}
	}

	@Test
	public void cameraPictureGoesStraightToEditing() throws Exception {
		Phone.newUser("相机发布");
		SelectPhotoActivity select = album();
		Album.tap(select, 0);
		// the camera's picture is selected and shown for editing at once
		EditPhotoActivity edit = Phone.follow(EditPhotoActivity.class, 5000);
		assertEquals(1, CacheData.selectPhotoList.size());
		// The selection list holds names, not paths, and the camera's picture is named with the
		// tusdk_camera_ prefix.
		assertTrue(CacheData.selectPhotoList.get(0).startsWith("tusdk_camera_"));
		Album.send(Album.compose(edit), "刚拍的");
		AttentionActivity feed = Phone.follow(AttentionActivity.class, 5000);
		assertTrue(Phone.waitFor(() -> Phone.texts(feed).contains("刚拍的"), 20000));
	}

	@Test
	public void selectionNeedsOneAndAtMostNinePictures() throws Exception {
		Phone.newUser("选图规则");
		// Ten pictures, one more than the selection limit.
		for (int i = 0; i < 10; i++)
			Album.add("p" + i + ".jpg", 32, 24, 0);
		SelectPhotoActivity select = album();
		// Next with nothing selected shows 请至少选择一张照片 and starts no screen.
		select.findViewById(R.id.select_photo_title_next).performClick();
		assertEquals("请至少选择一张照片", ShadowToast.getTextOfLatestToast());
		assertNull(Phone.started());
		// Of the ten taps, the tenth is refused with 最多只能选择9张照片, and nine pictures stay selected.
		Album.tap(select, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		assertEquals("最多只能选择9张照片", ShadowToast.getTextOfLatestToast());
		assertEquals(9, CacheData.selectPhotoList.size());
		// a second tap unselects
		Album.tap(select, 1);
		assertEquals(8, CacheData.selectPhotoList.size());
		// Tile 1 holds p9.jpg, the picture added last, which shows the newest picture comes right
		// after the camera tile.
		assertFalse(CacheData.selectPhotoList.contains("p9.jpg"));
		// leaving asks first, and giving up drops the selection
		select.findViewById(R.id.select_photo_back).performClick();
		// OK in the dialog confirms leaving. The album finishes, and both the selection and the
		// pending share end up empty.
		ShadowDialog.getLatestDialog().findViewById(R.id.show_message_ok).performClick();
		assertTrue(select.isFinishing());
		assertEquals(0, CacheData.selectPhotoList.size());
		assertNull(CacheData.sendPhotoInfo);
	}

	@Test
	public void deletingEveryPictureInEditingCloses() throws Exception {
		Phone.newUser("删图");
		Album.add("a.jpg", 32, 24, 0);
		Album.add("b.jpg", 32, 24, 0);
		SelectPhotoActivity select = album();
		Album.tap(select, 1, 2);
		select.findViewById(R.id.select_photo_title_next).performClick();
		EditPhotoActivity edit = Phone.follow(EditPhotoActivity.class, 5000);
		Phone.run(500);
		// The first delete, confirmed by OK, removes b.jpg and leaves a.jpg. The screen stays open
		// while one picture remains.
		edit.findViewById(R.id.editphoto_del_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.show_message_ok).performClick();
		assertEquals(1, CacheData.selectPhotoList.size());
		assertEquals("a.jpg", CacheData.selectPhotoList.get(0));
		assertFalse(edit.isFinishing());
		edit.findViewById(R.id.editphoto_del_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.show_message_ok).performClick();
		// Deleting the last picture closes the editing screen.
		assertTrue(edit.isFinishing());
	}

	@Test
	public void aPictureTappedWhileLoadingKeepsItsOwnFile() throws Exception {
		Phone.newUser("快速切换");
		File a = Album.add("a.jpg", 32, 24, 0);
		Album.add("b.jpg", 32, 24, 0);
		SelectPhotoActivity select = album();
		Album.tap(select, 1, 2);
		select.findViewById(R.id.select_photo_title_next).performClick();
		EditPhotoActivity edit = Phone.follow(EditPhotoActivity.class, 5000);
		Phone.run(500);
		// b.jpg is still loading when it is tapped, and a.jpg is tapped right after
		CacheData.loadimage.getImageCache().remove("b.jpg");
		ViewGroup strip = edit.findViewById(R.id.editphoto_photo_layout);
		strip.getChildAt(0).performClick();
		// The second tap follows the first with no run time between them.
		strip.getChildAt(1).performClick();
		Phone.run(500);
		// a.jpg's entry must still point to a.jpg's own file once the load of b.jpg ends.
		assertEquals(a.getAbsolutePath(), CacheData.selectPhotoMap.get("a.jpg").getLocalPath());
	}

	@Test
	public void topicAndPlaceGoWithThePost() throws Exception {
		Phone.newUser("带话题");
		Album.add("t.jpg", 32, 24, 0);
		// the home's 萌宠 tab was looked at first
		MainActivity main = Phone.open(MainActivity.class);
		AllHuatiTest.tab(main.findViewById(R.id.infoflow_segmentView), "萌宠");
		// The test goes on to the camera only after HaoWanMap holds key "3".
		assertTrue(Phone.waitFor(() -> CacheData.HaoWanMap.containsKey("3"), 20000));
		main.findViewById(R.id.main_bottom_layout_comera).performClick();
		SelectPhotoActivity select = Phone.follow(SelectPhotoActivity.class, 5000);
		Album.tap(select, 1);
		select.findViewById(R.id.select_photo_title_next).performClick();
		PublishPhotoActivity publish = Album.compose(Phone.follow(EditPhotoActivity.class, 5000));
		// the topic: the first of the recommended topics, then one found by a word
		publish.findViewById(R.id.publish_huati_select_huati_layout).performClick();
		SelectHuaTiActivity topics = Phone.follow(SelectHuaTiActivity.class, 5000);
		assertTrue(Phone.waitFor(() -> Phone.texts(topics).contains("我家的毛孩子"), 20000));
		// the picker's 萌宠 tab lists its topics too
		AllHuatiTest.tab(topics.findViewById(R.id.select_huati_segmentview), "萌宠");
		// Child 3 of the picker's pager is the page behind the 萌宠 tab that was just picked.
		View pets = ((ViewGroup) topics.findViewById(R.id.select_huati_viewPager)).getChildAt(3);
		assertTrue(Phone.waitFor(() -> Shares.texts(pets).contains("我家的毛孩子"), 20000));
		// findViewById returns the first infoflow_listview in the screen's view tree. Its first
		// row is the topic that gets chosen.
		ListView list = (ListView) topics.findViewById(R.id.infoflow_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Phone.back(topics, publish);
		// The chosen topic's name shows on a line of its own on the publish screen.
		assertTrue(Phone.texts(publish).contains("我家的毛孩子\n"));
		publish.findViewById(R.id.publish_huati_select_huati_layout).performClick();
		SelectHuaTiActivity search = Phone.follow(SelectHuaTiActivity.class, 5000);
		EditText word = (EditText) search.findViewById(R.id.select_huati_edittext);
		word.setText("周末");
		// IME_ACTION_SEARCH runs the search as the keyboard's search key would.
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) search.findViewById(R.id.select_huati_listview);
		assertTrue(Phone.waitFor(() -> Phone.texts(search).contains("周末去哪儿"), 20000));
		// the typed word has the room of a whole line in the short search bar
		assertTrue(word.getHeight() - word.getCompoundPaddingTop() - word.getCompoundPaddingBottom() >= word.getLineHeight());
		// Header rows come before the results, so the first result is at getHeaderViewsCount()
		// both as a child and as a position.
		found.performItemClick(found.getChildAt(found.getHeaderViewsCount()), found.getHeaderViewsCount(), 0);
		Phone.back(search, publish);
		// the place: the first of the places nearby
		publish.findViewById(R.id.publish_position_text).performClick();
		DianpingActivity places = Phone.follow(DianpingActivity.class, 5000);
		ListView rows = (ListView) places.findViewById(R.id.dianping_listview);
		// Waits for at least two rows past the headers before the first place is taken.
		assertTrue(Phone.waitFor(() -> rows.getChildCount() > rows.getHeaderViewsCount() + 1, 20000));
		View first = rows.getChildAt(rows.getHeaderViewsCount());
		String place = ((TextView) first.findViewById(R.id.dianping_shop_name)).getText().toString();
		rows.performItemClick(first, rows.getHeaderViewsCount(), 0);
		Phone.back(places, publish);
		assertTrue(Phone.texts(publish).contains("周末去哪儿\n"));
		assertTrue(Phone.texts(publish).contains(place + "\n"));
		Album.send(publish, "话题里的照片");
		// the post is on the topic's page, with its place
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaTiActivity.class);
		// Key 1 is the topic 周末去哪儿, the same int key that PhotoDetailTest's topic card passes.
		intent.putExtra("key", 1);
		Phone.open(intent);
		assertTrue(Phone.waitFor(() -> !CacheData.huaTiNewPhotoList.isEmpty()
				&& "话题里的照片".equals(CacheData.huaTiNewPhotoList.get(0).getPhoto_text()), 20000));
		// The post's label text is the place name chosen above.
		assertEquals(place, CacheData.huaTiNewPhotoList.get(0).getP_labelText());
	}

	@Test
	public void aPlaceTakenBackIsNotSent() throws Exception {
		Phone.newUser("不带地点");
		Album.add("n.jpg", 32, 24, 0);
		SelectPhotoActivity select = album();
		Album.tap(select, 1);
		select.findViewById(R.id.select_photo_title_next).performClick();
		PublishPhotoActivity publish = Album.compose(Phone.follow(EditPhotoActivity.class, 5000));
		publish.findViewById(R.id.publish_position_text).performClick();
		DianpingActivity places = Phone.follow(DianpingActivity.class, 5000);
		ListView rows = (ListView) places.findViewById(R.id.dianping_listview);
		assertTrue(Phone.waitFor(() -> rows.getChildCount() > rows.getHeaderViewsCount() + 1, 20000));
		rows.performItemClick(rows.getChildAt(rows.getHeaderViewsCount()), rows.getHeaderViewsCount(), 0);
		Phone.back(places, publish);
		// the place is taken back: the post has none
		publish.findViewById(R.id.publish_position_text).performClick();
		DianpingActivity none = Phone.follow(DianpingActivity.class, 5000);
		// This button takes the chosen place back.
		none.findViewById(R.id.dianping_position_button).performClick();
		Phone.back(none, publish);
		Album.send(publish, "没有地点的照片");
		AttentionActivity feed = Phone.follow(AttentionActivity.class, 5000);
		assertTrue(Phone.waitFor(() -> Phone.texts(feed).contains("没有地点的照片"), 20000));
		// A post sent with no place carries "0" as its place id.
		assertEquals("0", CacheData.AttentionPhotoList.get(0).getP_dzdp_id());
	}

	/** Sends a picture that is gone from the phone by the time it is sent; answers the feed. */
	private static AttentionActivity failedSend(File picture, String caption) throws Exception {
		SelectPhotoActivity select = album();
		Album.tap(select, 1);
		// The picture is deleted after it is selected but before Next, so the upload cannot read
		// it.
		picture.delete();
		select.findViewById(R.id.select_photo_title_next).performClick();
		Album.send(Album.compose(Phone.follow(EditPhotoActivity.class, 5000)), caption);
		AttentionActivity feed = Phone.follow(AttentionActivity.class, 5000);
		// the picture can't be read: the feed offers to send again
		assertTrue(Phone.waitFor(() -> feed.findViewById(R.id.attentiion_progress_text).isShown(), 10000));
		return feed;
	}

	@Test
	public void failedSendIsRetried() throws Exception {
		Phone.newUser("重试");
		File picture = Album.add("gone.jpg", 32, 24, 0);
		AttentionActivity feed = failedSend(picture, "重试的照片");
		// a new share waits for this one
		feed.findViewById(R.id.attention_title_camera).performClick();
		assertEquals("请等待当前分享完成或5分钟后再参与！", ShadowToast.getTextOfLatestToast());
		// with the picture back, sending again publishes it
		ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		feed.findViewById(R.id.attentiion_progress_text).performClick();
		assertTrue(Phone.waitFor(() -> Phone.texts(feed).contains("重试的照片"), 20000));
	}

	@Test
	public void failedSendIsCancelled() throws Exception {
		Phone.newUser("取消");
		AttentionActivity feed = failedSend(Album.add("gone.jpg", 32, 24, 0), "取消的照片");
		// The progress button cancels the share: the progress area hides and the pending share is
		// cleared, so the camera leads to the album again.
		feed.findViewById(R.id.attentiion_progress_button).performClick();
		assertFalse(feed.findViewById(R.id.attention_show_sendphoto_progress).isShown());
		assertNull(CacheData.sendPhotoInfo);
		// a new share may start at once
		feed.findViewById(R.id.attention_title_camera).performClick();
		Phone.follow(SelectPhotoActivity.class, 5000);
	}
}
