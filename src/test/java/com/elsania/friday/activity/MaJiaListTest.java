/*
 * Tests the alternate-account list screen. Each test waits until the list has loaded (a row named
 * 小鹿 shows), then taps rows by nickname through FindPersonTest.tapRow. It checks both the cached
 * user and what the server reports for the session. setUp clears the cached alternate list so each
 * screen starts with an empty one. assertAnsweredAs blanks the cached id before asking the server,
 * so a match can only come from the server's reply.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Switch to an alternate (马甲) account. */
@RunWith(RobolectricTestRunner.class)
public class MaJiaListTest {

	@Before
	public void setUp() {
		Phone.reset();
		CacheData.maJiaList.clear();
	}

	@Test
	public void tappingAnAlternateAccountSwitchesToIt() throws Exception {
		Phone.newUser("正号");
		MaJiaListActivity majia = Phone.open(MaJiaListActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(majia).contains("小鹿"), 20000));
		ListView list = majia.findViewById(R.id.majia_listview);
		FindPersonTest.tapRow(list, "阿木");
		assertTrue(majia.isFinishing());
		// 11010250 is the id expected for the 阿木 row. Both the top-level id and the main user's
		// nickname must follow the switch.
		assertEquals("11010250", CacheData.user.getM_id());
		assertEquals("阿木", CacheData.user.getMainUser().getM_nickname());
		assertAnsweredAs("11010250");
	}

	@Test
	public void searchKeepsTheMatchingNicknamesAndABlankSearchChangesNothing() throws Exception {
		MaJiaListActivity majia = Phone.open(MaJiaListActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(majia).contains("小鹿"), 20000));
		EditText find = majia.findViewById(R.id.majia_findtext);
		find.setText("小");
		find.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Phone.run(200);
		assertTrue(Phone.texts(majia).contains("小鹿"));
		assertFalse(Phone.texts(majia).contains("阿木"));
		// A search of a single space must leave the filtered list as it was, so 阿木 stays hidden
		// and the full list does not come back.
		find.setText(" ");
		find.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Phone.run(200);
		assertTrue(Phone.texts(majia).contains("小鹿"));
		assertFalse(Phone.texts(majia).contains("阿木"));
	}

	@Test
	public void switchingBetweenAlternatesKeepsEachUsable() throws Exception {
		MaJiaListActivity first = Phone.open(MaJiaListActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(first).contains("小鹿"), 20000));
		FindPersonTest.tapRow((ListView) first.findViewById(R.id.majia_listview), "阿木");
		MaJiaListActivity second = Phone.open(MaJiaListActivity.class);
		// Unlike the first screen, each later one gets a fixed half second before its row is
		// tapped, with no wait on its text.
		Phone.run(500);
		FindPersonTest.tapRow((ListView) second.findViewById(R.id.majia_listview), "小鹿");
		MaJiaListActivity third = Phone.open(MaJiaListActivity.class);
		Phone.run(500);
		FindPersonTest.tapRow((ListView) third.findViewById(R.id.majia_listview), "阿木");
		Phone.run(1000);
		assertAnsweredAs("11010250");
	}

	/** The server answers the app's session as that account. */
	private static void assertAnsweredAs(String mId) {
		// With the id blanked first, the check below can pass only if getUserInfo writes the id
		// back from the server's answer.
		CacheData.user.setM_id(null);
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).getUserInfo();
		assertTrue(a.await(75));
		assertEquals(mId, CacheData.user.getM_id());
	}
}
