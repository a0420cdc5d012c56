/*
 * Tests the profile editor end to end. Each field is changed through the screen's dialogs, the
 * back button sends the changes, and a fresh login reads them back from the server into the cached
 * main user. The head-image path runs from the album pick or the camera, through PhotoCutActivity,
 * to an upload whose address the server must then serve. The static helpers make the pictures,
 * open the cut screen while holding the image cache lock, and poll the served file.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit my profile: avatar (PhotoCut), nickname, sex, birthday, bio. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModifyPersonInfoTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void nicknameSexBirthdayAndBioReachTheServer() throws Exception {
		String tel = Phone.newUser("改资料");
		// a sex not chosen yet ("2", shown as 秘密) can still be set
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a)
				.doModifyMyBaseInfo(new JSONObject().put("sex", "2").toString(), "");
		assertTrue(a.await(24));
		// Logging in again reloads the profile, so the screen opens showing the 秘密 sex that was
		// just set on the server.
		Phone.login(tel);
		ModifyPersonInfoActivity modify = Phone.open(ModifyPersonInfoActivity.class);
		assertTrue(Phone.texts(modify).contains("秘密"));
		assertTrue(Phone.texts(modify).contains(tel));

		modify.findViewById(R.id.modify_nickname_layout).performClick();
		type(ShadowDialog.getLatestDialog(), "新昵称");
		modify.findViewById(R.id.modify_sex_layout).performClick();
		// The sex layout first shows a dialog whose ok leads to the single-choice dialog, where
		// women is chosen.
		ShadowDialog.getLatestDialog().findViewById(R.id.show_message_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.single_select_women).performClick();
		modify.findViewById(R.id.modify_age_layout).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((NumberPicker) date.findViewById(R.id.date_select_year)).setValue(1990);
		((NumberPicker) date.findViewById(R.id.date_select_month)).setValue(3);
		((NumberPicker) date.findViewById(R.id.date_select_date)).setValue(21);
		// Month 3 and day 21 are shown zero-padded, as 1990年03月21日.
		date.findViewById(R.id.date_select_ok).performClick();
		modify.findViewById(R.id.modify_content_layout).performClick();
		type(ShadowDialog.getLatestDialog(), "爱拍照的人");
		String shown = Phone.texts(modify);
		assertTrue(shown, shown.contains("新昵称") && shown.contains("女") && shown.contains("1990年03月21日")
				&& shown.contains("爱拍照的人"));

		// The edits reach the server only when back is tapped. The reset and fresh login then read
		// what the server stored.
		modify.findViewById(R.id.modify_back).performClick();
		assertTrue(Phone.waitFor(modify::isFinishing, 20000));
		Phone.reset();
		Phone.login(tel);
		My me = CacheData.user.getMainUser();
		assertEquals("新昵称", me.getM_nickname());
		// Women is stored as "0", against the "2" set above for a sex not yet chosen.
		assertEquals("0", me.getM_sex());
		assertEquals("1990年03月21日", me.getM_age());
		assertEquals("爱拍照的人", me.getM_content());
	}

	@Test
	public void anAlbumPictureCutToAHeadImageIsUploadedAndKept() throws Exception {
		String tel = Phone.newUser("换头像");
		// The settings loaded here hold the upload address, so they must be in place before the
		// head image is sent.
		checkUpdate();
		String old = CacheData.user.getMainUser().getCircle_headimg_url();
		ModifyPersonInfoActivity modify = Phone.open(ModifyPersonInfoActivity.class);
		String url = changeHead(modify);
		assertNotEquals(old, url);
		// the server serves the uploaded picture at the new address
		assertTrue(Phone.waitFor(() -> fetch(url) > 0, 20000));
		Phone.reset();
		Phone.login(tel);
		assertEquals(url, CacheData.user.getMainUser().getCircle_headimg_url());
	}

	/** Picks an album picture as the head image, cuts it and leaves the screen; answers its address. */
	static String changeHead(ModifyPersonInfoActivity modify) throws Exception {
		modify.findViewById(R.id.modify_myinfo_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_select_album_layout).performClick();
		// Phone.started gives the intent the screen launched, here the album pick.
		Intent pick = Phone.started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries a file URI to a freshly made JPEG, as an album would return.
		shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		PhotoCutActivity cut = openCut();
		// The first text line shown is the cut screen's title for a head image.
		assertEquals("裁切头像", Phone.texts(cut).split("\n")[0]);
		assertTrue(Phone.waitFor(() -> ((ImageView) cut.findViewById(R.id.photo_cut_photo)).getDrawable() != null, 10000));
		cut.findViewById(R.id.photo_cut_title_next).performClick();
		assertTrue(cut.isFinishing());
		// The cut screen's result code is handed back to the editor, paired with the intent it was
		// started by.
		shadowOf(modify).receiveResult(cut.getIntent(), shadowOf(cut).getResultCode(), null);
		modify.findViewById(R.id.modify_back).performClick();
		assertTrue(Phone.waitFor(modify::isFinishing, 20000));
		// The new head image address is read from the cached user once the save has finished.
		return CacheData.user.getMainUser().getCircle_headimg_url();
	}

	@Test
	public void theCameraNeedsItsPermissionAndOnlyATakenShotGoesToTheCutScreen() throws Exception {
		Phone.newUser("拍头像");
		ModifyPersonInfoActivity modify = Phone.open(ModifyPersonInfoActivity.class);
		modify.findViewById(R.id.modify_myinfo_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_select_Photograph_layout).performClick();
		String[] camera = { Manifest.permission.CAMERA };
		// With no permission granted, tapping the camera only requests CAMERA.
		assertEquals(camera[0], shadowOf(modify).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Phone.started().getAction());
		modify.onRequestPermissionsResult(100, camera, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法访问相机"));
		// A denial shows the toast and starts no activity.
		assertNull(Phone.started());
		// The permission is granted on the application before the granted result is delivered.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
		modify.onRequestPermissionsResult(100, camera, new int[] { PackageManager.PERMISSION_GRANTED });
		Intent shot = Phone.started();
		assertEquals("android.media.action.IMAGE_CAPTURE", shot.getAction());
		// A cancelled shot starts nothing, so only a taken picture reaches the cut screen.
		shadowOf(modify).receiveResult(shot, Activity.RESULT_CANCELED, null);
		assertNull(Phone.started());

		modify.findViewById(R.id.modify_myinfo_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_select_Photograph_layout).performClick();
		shot = Phone.started();
		// The shot is expected at the fixed camera temp path, so a picture is copied there before
		// RESULT_OK is reported with no data.
		Files.copy(picture().toPath(), new File(Variable.camera_tempPhoto_path).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(modify).receiveResult(shot, Activity.RESULT_OK, null);
		PhotoCutActivity cut = Phone.follow(PhotoCutActivity.class, 5000);
		// The cut screen gets the file through its path extra, here the camera temp path.
		assertEquals(Variable.camera_tempPhoto_path, cut.getIntent().getStringExtra("path"));
		assertTrue(Phone.waitFor(() -> ((ImageView) cut.findViewById(R.id.photo_cut_photo)).getDrawable() != null, 10000));
	}

	@Test
	public void theCutScreenRefusesAFileThatIsNoPicture() throws Exception {
		File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.jpg");
		// A .jpg name over text bytes checks that the cut screen decodes the file and does not go
		// by its name.
		Files.write(bad.toPath(), "不是图片".getBytes("UTF-8"));
		PhotoCutActivity cut = Phone.open(new Intent(RuntimeEnvironment.getApplication(), PhotoCutActivity.class)
				.putExtra("PhotoType", "headimg").putExtra("path", bad.getPath()));
		// The cut screen closes itself and shows the invalid-photo toast.
		assertTrue(Phone.waitFor(cut::isFinishing, 10000));
		assertEquals(cut.getString(R.string.tins_Invalid_photo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aChosenSexCannotBeChangedAgain() throws Exception {
		Phone.newUser("男生");
		ModifyPersonInfoActivity modify = Phone.open(ModifyPersonInfoActivity.class);
		// The earlier dialog is kept for comparison: had tapping sex opened any dialog, the latest
		// one would differ.
		Dialog before = ShadowDialog.getLatestDialog();
		modify.findViewById(R.id.modify_sex_layout).performClick();
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertTrue(Phone.texts(modify).contains("男"));
	}

	@Test
	public void aBlankNicknameAndAFutureBirthdayAreRefused() throws Exception {
		String tel = Phone.newUser("原昵称");
		ModifyPersonInfoActivity modify = Phone.open(ModifyPersonInfoActivity.class);
		modify.findViewById(R.id.modify_nickname_layout).performClick();
		Dialog nick = ShadowDialog.getLatestDialog();
		// Spaces alone count as empty, so the toast shows and the dialog stays open for another
		// try.
		type(nick, "   ");
		assertEquals("没有输入任何内容，修改无效", ShadowToast.getTextOfLatestToast());
		assertTrue(nick.isShowing());
		nick.findViewById(R.id.edittext_cancel).performClick();

		modify.findViewById(R.id.modify_age_layout).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((NumberPicker) date.findViewById(R.id.date_select_year)).setValue(2050);
		// A future year is refused with a toast and is not shown; cancel then closes the dialog.
		date.findViewById(R.id.date_select_ok).performClick();
		assertEquals("出生日期不能设置未来日期", ShadowToast.getTextOfLatestToast());
		assertFalse(Phone.texts(modify).contains("2050年"));
		date.findViewById(R.id.date_select_cancel).performClick();

		modify.findViewById(R.id.modify_back).performClick();
		assertTrue(Phone.waitFor(modify::isFinishing, 20000));
		Phone.reset();
		Phone.login(tel);
		assertEquals("原昵称", CacheData.user.getMainUser().getM_nickname());
		// Saving after both refusals must leave the server's nickname and birthday as they were.
		assertFalse(CacheData.user.getMainUser().getM_age().startsWith("2050"));
	}

	@Test
	public void aRefusedSaveIsToldAndTheScreenCloses() throws Exception {
		Phone.newUser("失效");
		ModifyPersonInfoActivity modify = Phone.open(ModifyPersonInfoActivity.class);
		// the session has ended on the server
		CacheData.user.getMainUser().setToken("expired");
		// With the changed token, the save on back is refused, yet the screen still closes and
		// shows the fail toast.
		modify.findViewById(R.id.modify_back).performClick();
		assertTrue(Phone.waitFor(modify::isFinishing, 20000));
		assertEquals(modify.getString(R.string.tins_modifyMyInfo_fail), ShadowToast.getTextOfLatestToast());
	}

	/** Types text into an EditTextDialog and taps its ok. */
	private static void type(Dialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.edittext_edittext)).setText(text);
		// The dialog's ok applies the text; for blank text it only shows a toast.
		dialog.findViewById(R.id.edittext_ok).performClick();
	}

	/** Loads the app settings as the splash does (the upload address among them). */
	static void checkUpdate() {
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doCheckUpdate();
		// A reply must arrive, or the test fails before any upload is tried.
		assertTrue(a.await(3));
	}

	/**
	 * Opens the cut screen that the app started. The screen sizes its bands from its layout when the
	 * picture has been read, which on a phone comes after the first frame: the picture's reader
	 * (which puts it in the image cache first) waits here until the screen is laid out.
	 */
	static PhotoCutActivity openCut() {
		// The lock is held across the follow and a 100 ms run, so the screen is laid out before
		// the reader can store the picture; it is released on return.
		synchronized (CacheData.loadimage.getImageCache()) {
			PhotoCutActivity cut = Phone.follow(PhotoCutActivity.class, 5000);
			Phone.run(100);
			return cut;
		}
	}

	/** A picture in the phone's album. */
	static File picture() throws Exception {
		return picture(800, 600);
	}

	static File picture(int width, int height) throws Exception {
		// System.nanoTime in the name gives each call its own file, so two pictures from one test
		// do not overwrite each other.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + System.nanoTime() + ".jpg");
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A solid colour saved as JPEG at quality 90 is enough for a picture that decodes; the
		// default size is 800 by 600.
		b.eraseColor(Color.rgb(200, 120, 40));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** The size of what the server serves at url, or 0. */
	static int fetch(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// Any failure, such as a bad address, a refused connection or an HTTP error, answers
			// 0, so callers can poll until the size is positive.
			return in.readAllBytes().length;
		} catch (Exception e) {
			return 0;
		}
	}
}
