/*
 * Robolectric tests of FindPersonActivity. They search by a generated name and by member id, tap a
 * result to open MyHomeActivity, and cover a search that finds nobody and a blank search. search
 * types into the ClearEditText and sends an enter press. Results are counted in
 * CacheData.findpersonlist, which setUp clears so that every count starts from zero. row and
 * tapRow find a list row by its text, scrolling as needed, and FollowTest reuses them.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.widget.ClearEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Find people by id or name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindPersonTest {

	@Before
	public void setUp() {
		Phone.reset();
		CacheData.findpersonlist.clear();
	}

	@Test
	public void findsAPersonByNameAndByIdAndOpensTheirHome() throws Exception {
		// The suffix is nanoTime mod 100000, so at most five digits, e.g. 找人12345. It keeps the
		// name rare enough that the later wait for exactly one result holds.
		String name = "找人" + System.nanoTime() % 100000;
		Phone.newUser(name);
		String id = CacheData.user.getM_id();
		// The first user's id is kept; then a second user does the searching, so the person found
		// is someone else.
		Phone.reset();
		Phone.newUser("找的人");
		FindPersonActivity find = Phone.open(FindPersonActivity.class);
		search(find, name);
		assertTrue(Phone.waitFor(() -> CacheData.findpersonlist.size() == 1, 20000));
		tapRow((ListView) find.findViewById(R.id.findperson_listview), name);
		MyHomeActivity home = Phone.follow(MyHomeActivity.class, 5000);
		assertEquals(id, home.getIntent().getStringExtra("m_id"));

		// Searching by the id finds the same single person, still shown under the name.
		search(find, id);
		assertTrue(Phone.waitFor(() -> CacheData.findpersonlist.size() == 1, 20000));
		assertTrue(row((ListView) find.findViewById(R.id.findperson_listview), name) != null);
	}

	@Test
	public void nobodyFoundSaysSoAndABlankSearchSendsNothing() throws Exception {
		Phone.newUser("找不到");
		FindPersonActivity find = Phone.open(FindPersonActivity.class);
		search(find, "没有这个人zzq");
		String none = find.getString(R.string.tins_no_findperson);
		assertTrue(Phone.waitFor(() -> Phone.texts(find).contains(none), 20000));
		ClearEditText edit = find.findViewById(R.id.findperson_edittext);
		// the typed word has the room of a whole line in the short search bar
		assertTrue(edit.getHeight() - edit.getCompoundPaddingTop() - edit.getCompoundPaddingBottom() >= edit.getLineHeight());
		// Three spaces: after a second the not-found text remains and the list is still empty, so
		// the blank search filled nothing.
		search(find, "   ");
		Phone.run(1000);
		assertTrue(Phone.texts(find).contains(none));
		assertEquals(0, CacheData.findpersonlist.size());
	}

	/** Types a search and presses the keyboard's enter, as FindPersonActivity expects. */
	static void search(FindPersonActivity find, String text) {
		ClearEditText edit = find.findViewById(R.id.findperson_edittext);
		edit.setText(text);
		// Both down and up are sent, as a real key press would send them.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Taps the row of a list that shows text, as a finger would. */
	static void tapRow(ListView list, String text) {
		View row = row(list, text);
		if (row == null)
			throw new AssertionError("no row shows " + text);
		// performItemClick needs the row's adapter position and item id, which the list passes on
		// to its item-click listener.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The row of a list that shows text, scrolling the list down to it; or null. */
	static View row(ListView list, String text) {
		// p runs up to getCount inclusive. Each round checks the laid-out children and then
		// selects p, so the rows reached by the last selection are checked in the final round.
		// With 3 rows it checks, selects 0, checks, selects 1, checks, selects 2, checks, and then
		// returns null.
		for (int p = 0; p <= list.getCount(); p++) {
			for (int i = 0; i < list.getChildCount(); i++)
				if (Posts.shows(list.getChildAt(i), text))
					return list.getChildAt(i);
			if (p < list.getCount()) {
				list.setSelection(p);
				// The short run lets the list lay out its new children after setSelection, before
				// they are checked.
				Phone.run(60);
			}
		}
		return null;
	}
}
