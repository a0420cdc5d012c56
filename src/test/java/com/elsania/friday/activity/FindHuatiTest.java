package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Search topics by keyword, with history (FindHuatiActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindHuatiTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** Types a keyword and presses the keyboard's search key. */
	static void search(FindHuatiActivity find, String word) {
		EditText edit = find.findViewById(R.id.find_huati_edittext);
		edit.setText(word);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void searchOpensATopicAndKeepsTheKeyword() {
		FindHuatiActivity find = Phone.open(FindHuatiActivity.class);
		search(find, "毛孩子");
		ListView results = find.findViewById(R.id.find_huati_result_listview);
		assertTrue(Phone.waitFor(() -> TopicPosts.row(results, "我家的毛孩子") != null, 20000));
		assertTrue(Phone.texts(find).contains("\"毛孩子\"相关活动"));
		EditText edit = find.findViewById(R.id.find_huati_edittext);
		// the typed word has the room of a whole line in the short search bar
		assertTrue(edit.getHeight() - edit.getCompoundPaddingTop() - edit.getCompoundPaddingBottom() >= edit.getLineHeight());
		TopicPosts.tap(results, "我家的毛孩子");
		Intent open = Phone.started();
		assertEquals(HuaTiActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("key", 0));
		// the keyword is kept: it is in the history the next time the app runs, and a tap on it
		// searches again
		find.finish();
		CacheData.huatiHistoryKeyword.clear();
		FindHuatiActivity again = Phone.open(FindHuatiActivity.class);
		ListView history = again.findViewById(R.id.find_huati_recommend_listview);
		TopicPosts.tap(history, "毛孩子");
		ListView found = again.findViewById(R.id.find_huati_result_listview);
		assertTrue(Phone.waitFor(() -> TopicPosts.row(found, "我家的毛孩子") != null, 20000));
		// × takes it out of the topic history, for good
		history.getAdapter().getView(0, null, history).findViewById(R.id.keyword_del).performClick();
		CacheData.huatiHistoryKeyword.clear();
		assertFalse(TopicPosts.lists(Phone.open(FindHuatiActivity.class).findViewById(R.id.find_huati_recommend_listview), "毛孩子"));
	}

	@Test
	public void nothingFoundOffersToCreateATopic() throws Exception {
		Phone.newUser("找活动的人");
		FindHuatiActivity find = Phone.open(FindHuatiActivity.class);
		search(find, "火星探险");
		assertTrue(Phone.waitFor(() -> Phone.texts(find).contains("没有找到和“火星探险”相关的活动，你可以申请创建一个"), 20000));
		assertEquals(View.GONE, find.findViewById(R.id.findshop_result_layout).getVisibility());
		find.findViewById(R.id.find_huati_nodata_button).performClick();
		// one create screen opens, on the server's answer (105)
		assertNull(Phone.started());
		Phone.follow(CreateHuatiActivity.class, 5000);
	}
}
