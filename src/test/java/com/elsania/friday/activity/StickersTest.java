/*
 * Drives one new user's photo from the photo-editing screen through the sticker shop, back to the
 * editor, then through the label and hint screens into the followed feed. The screens pass their
 * work along in CacheData: sendPhotoInfo carries the photo, the chosen sticker, the label and the
 * caption, and myStickersList holds the stickers the user has collected. The steps must run in
 * this order, because each screen is reached only from the one before it and reads what the
 * earlier steps left in CacheData.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.SendPhotoObject;
import com.elsania.friday.requestdata.CacheData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stickers, sticker placement, photo labels and hints. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

	/** The first view under v that shows this text. */
	static TextView byText(View v, String text) {
		// Depth-first search in child order, so the first match wins. isShown() skips a copy of
		// the same text that sits in a hidden view or under a hidden parent.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown())
			return (TextView) v;
		// A matching view that is not a ViewGroup stops here, and a non-matching leaf falls
		// through to null.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = byText(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/**
	 * x and y are relative to the view that gets the events. The DOWN and the UP come 50 ms apart
	 * at the same point, so the view sees a short tap at a known spot, which performClick() cannot
	 * give.
	 */
	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aStickerIsGotPlacedLabelledAndPosted() throws Exception {
		Phone.newUser("贴纸达人");
		Phone.open(MainActivity.class);
		Phone.run(1000);
		// the photo being sent, as the editing screens leave it
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/sticker.jpg");
		file.getParentFile().mkdirs();
		// Writes a real 64×64 JPEG so the photo's local path points at a file that decodes.
		// mkdirs() before it creates DCIM/Camera, which the writer needs in order to open the
		// file.
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", file);
		Photo photo = new Photo();
		photo.setFileName(file.getName());
		photo.setLocalPath(file.getAbsolutePath());
		CacheData.sendPhotoInfo = new SendPhotoObject();
		CacheData.sendPhotoInfo.setPhotoList(new ArrayList<Photo>());
		CacheData.sendPhotoInfo.getPhotoList().add(photo);

		ModifyPhotoActivity modify = Phone.open(ModifyPhotoActivity.class);
		GridView strip = modify.findViewById(R.id.modify_photo_bottom_gallery);
		assertTrue(Phone.waitFor(() -> strip.getAdapter() != null, 20000));
		// A new user has collected no sticker yet, so the strip holds one item. Tapping item 0 at
		// 145 opens StickersActivity, and the strip grows to two items at 163 once a sticker is
		// collected.
		assertEquals(1, strip.getAdapter().getCount());
		strip.performItemClick(null, 0, 0);
		StickersActivity stickers = Phone.follow(StickersActivity.class, 5000);
		View root = stickers.getWindow().getDecorView();
		assertTrue(Phone.waitFor(() -> byText(root, "获取") != null, 20000));
		byText(root, "获取").performClick();
		// The new user starts with no stickers, so a list size of 1 means the collect button's
		// request has come back.
		assertTrue(Phone.waitFor(() -> CacheData.myStickersList.size() == 1, 20000));
		String id = CacheData.myStickersList.get(0).getId();
		Phone.run(1500);
		// every category's tab lists its stickers
		for (int tab : new int[] { R.id.sticker_tab2, R.id.sticker_tab3, R.id.sticker_tab4, R.id.sticker_tab5 }) {
			stickers.findViewById(tab).performClick();
			// Reads the fragment of the page that the tab tap just selected. Its grid counts as
			// loaded once it has at least one child.
			Fragment page = ((FragmentPagerAdapter) stickers.mTabPager.getAdapter()).getItem(stickers.mTabPager.getCurrentItem());
			assertTrue(Phone.waitFor(() -> ((PullToRefreshGridView) page.getView().findViewById(R.id.stickers_gridview)).getRefreshableView().getChildCount() > 0, 20000));
		}
		stickers.findViewById(R.id.stickers_back).performClick();
		// Leaving the sticker screen sets result code 1, which the editor receives when Phone.back
		// returns to it.
		assertEquals(1, shadowOf(stickers).getResultCode());
		Phone.back(stickers, modify);
		// the strip is loaded again from the server: the sticker is mine there
		assertTrue(Phone.waitFor(() -> strip.getAdapter().getCount() == 2, 20000));
		assertEquals(id, CacheData.myStickersList.get(0).getId());
		// Position 1 is the collected sticker, because position 0 is the item that opens the
		// sticker screen. Tapping it stores that sticker's id in sendPhotoInfo.
		strip.performItemClick(null, 1, 1);
		assertEquals(id, CacheData.sendPhotoInfo.getSticker_id());

		modify.findViewById(R.id.modify_photo_title_next).performClick();
		PhotoLabelActivity label = Phone.follow(PhotoLabelActivity.class, 5000);
		// The tap at (20, 20) inside the photo is where the label is placed, and the text typed
		// next becomes that label.
		tap(label.findViewById(R.id.photo_label_photo_photo), 20, 20);
		((EditText) label.findViewById(R.id.photo_label_editText)).setText("好看");
		label.findViewById(R.id.photo_label_title_next).performClick();
		assertEquals("好看", CacheData.sendPhotoInfo.getLabelList().get(0).getL_text());
		PhotoHintActivity hint = Phone.follow(PhotoHintActivity.class, 5000);
		((EditText) hint.findViewById(R.id.photo_hint_edit)).setText("贴了一只小猫");
		hint.findViewById(R.id.photo_hint_title_send).performClick();
		// Sending from the hint screen also finishes the label screen that sits under it, and then
		// the followed feed opens with the new caption.
		assertTrue(label.isFinishing());
		AttentionActivity feed = Phone.follow(AttentionActivity.class, 5000);
		assertTrue(Phone.waitFor(() -> Phone.texts(feed).contains("贴了一只小猫"), 20000));
	}
}
