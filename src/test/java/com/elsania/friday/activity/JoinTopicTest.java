/*
 * Robolectric tests of posting into a topic. The join button on the topic's page opens the photo
 * selector, and Album drives the editing and sending. After that the resumed topic page must list
 * the post first among its new photos. A topic that is gone answers the join button with a dialog
 * that leads to all topics instead. Each test resets the album and any pending share and grants
 * storage permissions first.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Post into a topic: join on the topic's page, then publish as in PublishPhotoTest. */
@RunWith(RobolectricTestRunner.class)
public class JoinTopicTest {

	@Before
	public void setUp() {
		Phone.reset();
		Album.reset();
		CacheData.sendPhotoInfo = null;
		// Storage permissions let the photo selector read the album pictures that Album.add puts
		// in place.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private static ActivityController<HuaTiActivity> topic(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaTiActivity.class);
		intent.putExtra("key", id);
		// Returns the controller so the test can stop the page and bring it back like the system
		// would.
		return Robolectric.buildActivity(HuaTiActivity.class, intent).setup();
	}

	@Test
	public void joinedPhotoShowsOnTheTopic() throws Exception {
		Phone.newUser("参加活动");
		// Puts one picture in the album for the selector to show.
		Album.add("weekend.jpg", 32, 24, 0);
		ActivityController<HuaTiActivity> page = topic(1);
		assertTrue(Phone.waitFor(() -> Phone.texts(page.get()).contains("周末去哪儿"), 20000));
		page.get().findViewById(R.id.huati_Add_Button).performClick();
		SelectPhotoActivity select = Phone.follow(SelectPhotoActivity.class, 10000);
		// The topic page is paused and stopped, as when the selector covers it.
		page.pause().stop();
		Album.tap(select, 1);
		select.findViewById(R.id.select_photo_title_next).performClick();
		PublishPhotoActivity publish = Album.compose(Phone.follow(EditPhotoActivity.class, 5000));
		// the post goes into the topic
		assertEquals("周末去哪儿", ((TextView) publish.findViewById(R.id.publish_huati_title)).getText().toString());
		Album.send(publish, "周末的照片");
		// Sending finishes the selector as well.
		assertTrue(select.isFinishing());
		// back on the topic's page, which shows the post once it is sent
		page.restart().start().resume();
		assertTrue(Phone.waitFor(() -> !CacheData.huaTiNewPhotoList.isEmpty()
				&& "周末的照片".equals(CacheData.huaTiNewPhotoList.get(0).getPhoto_text()), 20000));
	}

	@Test
	public void aTopicThatIsGoneCannotBeJoined() throws Exception {
		Phone.newUser("晚来一步");
		// 999 names no topic, so its details never load.
		ActivityController<HuaTiActivity> page = topic(999);
		// Gives the failed load two seconds to answer before tapping join.
		Phone.run(2000);
		page.get().findViewById(R.id.huati_Add_Button).performClick();
		assertTrue(Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.show_message_content);
		assertEquals("活动已截止或尚未开始，去看看其他活动吧", text.getText().toString());
		// it offers the other topics
		ShadowDialog.getLatestDialog().findViewById(R.id.show_message_ok).performClick();
		// Accepting the dialog starts the all-topics screen.
		assertEquals(AllHuatiActivity.class.getName(), Phone.started().getComponent().getClassName());
	}
}
