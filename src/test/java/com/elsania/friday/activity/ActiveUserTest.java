/*
 * Checks that a user who posts six photos appears in another user's ActiveUserActivity list. The
 * poster's session is reset before the viewer signs up, and setUp clears CacheData.activeUserList
 * so that the wait sees only this load.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Active users. */
@RunWith(RobolectricTestRunner.class)
public class ActiveUserTest {

	@Before
	public void setUp() {
		Phone.reset();
		CacheData.activeUserList.clear();
	}

	@Test
	public void someoneWhoPostsIsListedAmongActiveUsers() throws Exception {
		String name = "活跃用户" + System.nanoTime() % 100000;
		Phone.newUser(name);
		becomeActive();
		Phone.reset();
		Phone.newUser("看活跃");
		ActiveUserActivity active = Phone.open(ActiveUserActivity.class);
		// Rows are searched only after the cached active-user list has filled.
		assertTrue(Phone.waitFor(() -> CacheData.activeUserList.size() > 0, 20000));
		assertTrue(FindPersonTest.row((ListView) active.findViewById(R.id.active_user_listview), name) != null);
	}

	/** The logged-in user posts enough photos to be among the most active. */
	static void becomeActive() throws Exception {
		for (int i = 0; i < 6; i++)
			MyHomeTest.post("今天的照片" + i, 0);
	}
}
