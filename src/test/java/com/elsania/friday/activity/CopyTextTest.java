/*
 * Checks copying a post's text. A long press on the detail page raises a confirm dialog,
 * confirming puts the text on the clipboard and cancelling leaves it alone. The confirm test also
 * long-presses the text inside a home feed row with raw touch events and expects a new dialog but
 * no new screen. setUp seeds the clipboard so that an unchanged clipboard can be detected.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Copy a post's text (long press, then confirm). */
@RunWith(RobolectricTestRunner.class)
public class CopyTextTest {

	/**
	 * The system clipboard. setUp refreshes it with a known text before each test.
	 */
	private ClipboardManager cm;

	@Before
	public void setUp() {
		Phone.reset();
		cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Known starting text. The cancel test expects to find it unchanged.
		cm.setText("旧的内容");
	}

	/**
	 * Publishes as a new user and opens the detail page. The caller gets the confirm dialog after
	 * its message has been checked.
	 */
	private static Dialog longPressTheText(String text) throws Exception {
		Phone.newUser("文字作者");
		PhotoDetailInfoActivity detail = Posts.open(Phone.publish(text), text);
		detail.findViewById(R.id.photo_detail_info_photo_text).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("复制这段文字？", ((TextView) dialog.findViewById(R.id.show_message_content)).getText().toString());
		return dialog;
	}

	@Test
	public void confirmingCopiesThePostsText() throws Exception {
		Dialog dialog = longPressTheText("海边的风很大");
		dialog.findViewById(R.id.show_message_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("海边的风很大", cm.getText().toString());
		// in a row of the home info flow: the long press shows the dialog; lifting the finger opens nothing
		MainActivity main = Phone.open(MainActivity.class);
		// The published post has to reach the home feed before its row can be used.
		assertTrue(Phone.waitFor(() -> Posts.row(main, "海边的风很大") != null, 20000));
		View text = Posts.row(main, "海边的风很大").findViewById(R.id.item_photo_photo_text);
		// The down and up events share the down time t and are about 1000 ms apart, long enough to
		// count as a long press before the finger lifts.
		long t = SystemClock.uptimeMillis();
		text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Phone.run(1000);
		text.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		Phone.run(500);
		// A dialog other than the earlier one is now the latest, so the row's long press opened
		// its own.
		assertNotEquals(dialog, ShadowDialog.getLatestDialog());
		// No activity was started, so lifting the finger did not open the post.
		assertNull(Phone.started());
	}

	@Test
	public void cancellingLeavesTheClipboardAlone() throws Exception {
		Dialog dialog = longPressTheText("山里的雾");
		dialog.findViewById(R.id.show_message_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("旧的内容", cm.getText().toString());
	}
}
