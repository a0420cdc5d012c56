package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.example.nicelistviewdemo.NiceItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Label search, and the label list demo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelTest {

	/** Searches the word on a new label screen, taps that row and answers the label it hands back. */
	private static String pick(String word, int row) {
		LabelActivity label = Phone.open(LabelActivity.class);
		EditText edit = label.findViewById(R.id.label_edittext);
		edit.setText(word);
		ListView list = label.findViewById(R.id.label_listview);
		assertTrue(Phone.waitFor(() -> Phone.texts(label).contains("添加标签：" + word + "\n滕王阁西侧"), 20000));
		// the typed word has the room of a whole line in the short search bar
		assertTrue(edit.getHeight() - edit.getCompoundPaddingTop() - edit.getCompoundPaddingBottom() >= edit.getLineHeight());
		list.performItemClick(null, row, row);
		assertTrue(label.isFinishing());
		assertEquals(1, shadowOf(label).getResultCode());
		return shadowOf(label).getResultIntent().getStringExtra("label");
	}

	@Test
	public void aPlaceNamedOnAPhotoIsFoundOrTheTypedWordIsAdded() throws Exception {
		Phone.newUser("打标签的人");
		Phone.publish("江边的楼", 1, "", "滕王阁西侧");
		assertEquals("滕王阁西侧", pick("滕王阁西", 1));
		assertEquals("滕王阁西", pick("滕王阁西", 0));

		com.example.nicelistviewdemo.MainActivity demo = Phone.open(com.example.nicelistviewdemo.MainActivity.class);
		Phone.run(200);
		View list = demo.findViewById(R.id.niceList);
		assertTrue(list.isShown() && list.getHeight() > 0);
		assertTrue(Phone.texts(demo).contains("标签1\n"));
		assertFalse(Phone.texts(demo).contains("好玩"));
		// each tag of a row sits at its x (40, 160, 280): 标签1 starts there, 标签3 ends there (no room
		// on its right); a tap on one is taken
		NiceItemView row = (NiceItemView) ((ListView) list).getChildAt(0);
		assertEquals(40, row.getChildAt(1).getLeft());
		assertEquals(280, row.getChildAt(3).getRight());
		row.getChildAt(1).performClick();
	}
}
