package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J26: copy a post's text (long press, then confirm). */
@RunWith(RobolectricTestRunner.class)
public class CopyTextTest {

	private ClipboardManager cm;

	@Before
	public void setUp() {
		Phone.reset();
		cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText("旧的内容");
	}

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
	}

	@Test
	public void cancellingLeavesTheClipboardAlone() throws Exception {
		Dialog dialog = longPressTheText("山里的雾");
		dialog.findViewById(R.id.show_message_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("旧的内容", cm.getText().toString());
	}
}
