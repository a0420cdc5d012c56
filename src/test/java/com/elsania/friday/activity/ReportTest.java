/*
 * Robolectric test in which one user publishes a photo and a second new user opens and reports it
 * from the share panel, expecting the panel to close and the server's confirmation toast.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Report a photo. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	@Test
	public void aReportFromTheSharePanelIsConfirmedByTheServer() throws Exception {
		Phone.newUser("被举报者");
		String pid = Phone.publish("广告照片");
		// The reset between the two newUser calls makes the report come from an account other than
		// the owner's.
		Phone.reset();
		Phone.newUser("举报者");
		PhotoDetailInfoActivity detail = Posts.open(pid, "广告照片");
		detail.findViewById(R.id.photo_detail_info_title_share).performClick();
		detail.findViewById(R.id.photo_detail_share_jubao).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.photo_detail_share_layout).getVisibility());
		assertTrue(Phone.waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()), 20000));
	}
}
