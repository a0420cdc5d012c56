/*
 * Robolectric tests of sharing against the server. A published photo's share panel copies a link
 * built from the user id and photo id, shares to Weibo with a success toast, and closes after each
 * of the other targets. The invite page and a shop page share by link and to Weibo in the same
 * way. clipboard reads the system clipboard, and toasted polls until the latest toast has a given
 * text.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share a photo, topic, shop, article, goods or the app (WeChat, Moments, QQ, Qzone, Weibo, copy link). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	private static String clipboard() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns null when the clipboard holds no text instead of failing on toString.
		return cm.getText() == null ? null : cm.getText().toString();
	}

	private static boolean toasted(String text) {
		return Phone.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
	}

	@Test
	public void aPhotoIsSharedByLinkToWeiboAndToTheOtherApps() throws Exception {
		Phone.newUser("分享者");
		String pid = Phone.publish("春天的花");
		PhotoDetailInfoActivity detail = Posts.open(pid, "春天的花");
		View panel = detail.findViewById(R.id.photo_detail_share_layout);
		detail.findViewById(R.id.photo_detail_info_title_share).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		detail.findViewById(R.id.photo_detail_share_copy).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		// The copied link is the share address followed by the sharer's user id and the photo id.
		assertEquals("http://www.share-host.example/shareV2/" + CacheData.user.getM_id() + "/" + pid, clipboard());

		detail.findViewById(R.id.photo_detail_info_title_share).performClick();
		detail.findViewById(R.id.photo_detail_share_weibo).performClick();
		assertTrue(toasted("分享到新浪微博成功"));
		// The other four targets are only checked to close the panel. The panel is reopened before
		// each one because a tap closes it, and a short run lets the close take effect.
		for (int id : new int[] { R.id.photo_detail_share_weixin, R.id.photo_detail_share_frend, R.id.photo_detail_share_qq,
				R.id.photo_detail_share_qzone }) {
			detail.findViewById(R.id.photo_detail_info_title_share).performClick();
			detail.findViewById(id).performClick();
			Phone.run(300);
			assertEquals(View.GONE, panel.getVisibility());
		}
	}

	@Test
	public void theAppIsSharedFromTheInvitePageByLinkAndToWeibo() throws Exception {
		Phone.newUser("邀请者");
		InviteFriendActivity invite = Phone.open(InviteFriendActivity.class);
		invite.findViewById(R.id.base_title_do).performClick();
		assertEquals(View.VISIBLE, invite.findViewById(R.id.ranking_detail_share_layout).getVisibility());
		invite.findViewById(R.id.ranking_detail_share_copy).performClick();
		// The invite link carries only the inviting user's id.
		assertEquals("http://www.invite-host.example/invitation/" + CacheData.user.getM_id(), clipboard());

		invite.findViewById(R.id.invite_weibo).performClick();
		assertTrue(toasted("分享到新浪微博成功"));
		// a shop's page shares to Weibo the same way
		ShadowToast.reset();
		ShopDetailInfoActivity shop = ShopDetailTest.open("1");
		shop.findViewById(R.id.shopdetail_info_share).performClick();
		shop.findViewById(R.id.ranking_detail_share_weibo).performClick();
		assertTrue(toasted("分享到新浪微博成功"));
	}
}
