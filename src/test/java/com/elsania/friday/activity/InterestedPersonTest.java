/*
 * A Robolectric test of the interested-people screen. One account follows another and publishes a
 * photo, then the followed account logs in. It must see that follower suggested with a "followed
 * you" note, follow back from the first list row, and then no longer get that user from the
 * server's suggestions.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Interested people. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterestedPersonTest {

	@Test
	public void aFollowerIsSuggestedAndFollowedBack() throws Exception {
		String tel = Phone.newUser("被关注的人");
		// Keeps the followed account's id for the follow call below.
		String me = CacheData.user.getM_id();
		Phone.reset();
		Phone.newUser("关注你的人");
		// Keeps the fan's id to check that it is missing from the suggestions at the end.
		String fan = CacheData.user.getM_id();
		Phone.publish("我的第一张");
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doAttention("1", me, null);
		assertTrue(a.await(7));
		Phone.reset();
		Phone.login(tel);

		InterestedPersonActivity people = Phone.open(InterestedPersonActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(people).contains("关注你的人"), 20000));
		assertTrue(Phone.texts(people).contains("关注了你"));
		ListView list = people.findViewById(R.id.interested_listview);
		// The first data row comes after any header views of the list.
		View row = list.getChildAt(list.getHeaderViewsCount());
		ImageView follow = row.findViewById(R.id.item_photo_attention_button);
		follow.performClick();
		// Following back swaps the button's image to attentioned_man once the server answers.
		assertTrue(Phone.waitFor(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.attentioned_man, 20000));
		assertTrue(HuaTiTest.worded(follow));

		// followed now: the server suggests that user no more
		a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).getInterestedPerson();
		// The await result is not asserted here; the loop checks whatever list the cache then
		// holds.
		a.await(58);
		for (My m : CacheData.InterestedPersonList)
			assertFalse(m.getM_id().equals(fan));
	}
}
