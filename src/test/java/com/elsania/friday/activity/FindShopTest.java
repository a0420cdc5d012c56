package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Search shops with keyword history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindShopTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** The first shown view under root whose text is text, or null. */
	static View byText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = byText(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	/** Taps the row'th data row of a list (its header rows come first). */
	static void tapRow(ListView list, int row) {
		list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
	}

	/** The keyword that a history row shows. */
	private static String keyword(ListView history, int row) {
		View v = history.getAdapter().getView(row, null, history);
		return ((TextView) v.findViewById(R.id.keyword_text)).getText().toString();
	}

	@Test
	public void aKeywordFindsTheShopOpensItAndStaysInTheHistory() throws Exception {
		Phone.newUser("搜店的人");
		FindShopActivity find = Phone.open(FindShopActivity.class);
		// the suggested keywords are the areas and features of the city's shops
		assertTrue(Phone.waitFor(() -> byText(find.getWindow().getDecorView(), "船山路") != null, 20000));
		byText(find.getWindow().getDecorView(), "船山路").performClick();
		assertTrue(Phone.waitFor(() -> Phone.texts(find).contains("阿珍私房菜"), 20000));
		assertTrue(Phone.texts(find).contains("\"船山路\"店铺"));
		assertFalse(Phone.texts(find).contains("老周咖啡馆"));
		tapRow((ListView) find.findViewById(R.id.find_shop_result_listview), 0);
		Intent shop = Phone.started();
		assertEquals(ShopDetailInfoActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("2", shop.getStringExtra("shop_id"));

		// the next search screen lists the keyword; tapping it searches again
		FindShopActivity again = Phone.open(FindShopActivity.class);
		ListView history = again.findViewById(R.id.find_shop_recommend_listview);
		assertEquals("船山路", keyword(history, 0));
		tapRow(history, 0);
		assertTrue(Phone.waitFor(() -> Phone.texts(again).contains("阿珍私房菜"), 20000));
		assertEquals("船山路", ((EditText) again.findViewById(R.id.find_shop_edittext)).getText().toString());
		// × takes it out of the shop history, for good
		history.getAdapter().getView(0, null, history).findViewById(R.id.keyword_del).performClick();
		CacheData.findShopHistoryKeyword.clear();
		assertEquals(0, ((ListView) Phone.open(FindShopActivity.class).findViewById(R.id.find_shop_recommend_listview)).getCount());
	}

	@Test
	public void aWordWithoutShopsShowsTheNoDataPaneAndIsNotKept() throws Exception {
		Phone.newUser("没找到");
		FindShopActivity find = Phone.open(FindShopActivity.class);
		EditText edit = find.findViewById(R.id.find_shop_edittext);
		// a blank search sends nothing and leaves the history pane
		edit.setText("   ");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Phone.run(1000);
		assertEquals(View.VISIBLE, find.findViewById(R.id.find_shop_recommend_layout).getVisibility());
		edit.setText("火星烤肉");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Phone.waitFor(() -> Phone.texts(find).contains("没有找到和“火星烤肉”相关的店铺，告诉午逅君你想去的店吧"),
				20000));
		// the typed word has the room of a whole line in the short search bar
		assertTrue(edit.getHeight() - edit.getCompoundPaddingTop() - edit.getCompoundPaddingBottom() >= edit.getLineHeight());
		assertEquals(View.GONE, find.findViewById(R.id.findshop_result_layout).getVisibility());
		ListView history = Phone.open(FindShopActivity.class).findViewById(R.id.find_shop_recommend_listview);
		for (int i = 0; i < history.getAdapter().getCount(); i++)
			assertFalse(keyword(history, i).equals("火星烤肉"));
	}
}
