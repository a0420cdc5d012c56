package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.RequestData;

import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A topic's page: info, new and hot photos, follow, share (HuaTiActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HuaTiTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/**
	 * Opens a topic's page with the int extra that the topic lists put, and waits for its details
	 * and for a photo it lists (null: none).
	 */
	public static HuaTiActivity topic(int id, String lists) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaTiActivity.class);
		intent.putExtra("key", id);
		HuaTiActivity page = Phone.open(intent);
		TextView title = page.findViewById(R.id.huati_title_f);
		assertTrue(Phone.waitFor(() -> title.length() > 0 && (lists == null || photos(page, lists)), 20000));
		return page;
	}

	static boolean photos(HuaTiActivity page, String text) {
		return TopicPosts.lists((ListView) page.findViewById(R.id.huati_listview), text);
	}

	public static int followIcon(HuaTiActivity page) {
		return shadowOf(((ImageView) page.findViewById(R.id.huati_attention)).getDrawable()).getCreatedFromResId();
	}

	/** A picture of a drawable at that size. */
	static Bitmap drawn(Drawable drawable, int width, int height) {
		Drawable d = drawable.getConstantState().newDrawable();
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, width, height);
		d.draw(new Canvas(b));
		return b;
	}

	/** Whether an image-only button shows a word: the middle row of its image crosses letters, not one plain fill. */
	public static boolean worded(ImageView button) {
		Drawable d = button.getDrawable();
		Bitmap b = drawn(d, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		int[] row = new int[b.getWidth()];
		b.getPixels(row, 0, b.getWidth(), 0, b.getHeight() / 2, b.getWidth(), 1);
		return IntStream.of(row).distinct().count() > 2;
	}

	@Test
	public void topicPageShowsInfoAndPhotosFollowsAndShares() throws Exception {
		Phone.newUser("毛孩子家长");
		String first = Phone.publishIn("先来的橘猫", 2, 0, "");
		Phone.publishIn("后到的黑猫", 2, 0, "");
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doPraise(first, 1);
		assertTrue(a.await(10));
		HuaTiActivity page = topic(2, "后到的黑猫");
		String shown = Phone.texts(page);
		assertTrue(shown.contains("我家的毛孩子"));
		assertTrue(shown.contains("猫猫狗狗，都来亮个相吧。"));
		assertTrue(shown.contains("探店小编"));
		// both tabs show: the selected one's block covers only its own half
		assertTrue(page.findViewById(R.id.segment_focus_text).getRight() <= page.findViewById(R.id.segment_text2).getLeft());
		// the image-only buttons show their words
		for (int id : new int[] { R.id.huati_back, R.id.huati_share, R.id.huati_attention })
			assertTrue(worded(page.findViewById(id)));
		// the newest photos first, then the most praised first
		ListView list = page.findViewById(R.id.huati_listview);
		assertTrue(TopicPosts.index(list, "后到的黑猫") < TopicPosts.index(list, "先来的橘猫"));
		page.findViewById(R.id.segment_text2).performClick();
		assertTrue(TopicPosts.index(list, "先来的橘猫") < TopicPosts.index(list, "后到的黑猫"));
		// follow: the server keeps it, as the page shows when opened again
		assertEquals(R.drawable.attention, followIcon(page));
		page.findViewById(R.id.huati_attention).performClick();
		assertTrue(Phone.waitFor(() -> "成功关注活动".equals(ShadowToast.getTextOfLatestToast()), 20000));
		HuaTiActivity again = topic(2, "后到的黑猫");
		assertEquals(R.drawable.attentioned, followIcon(again));
		// share: the copied link leads to the topic
		again.findViewById(R.id.huati_share).performClick();
		again.findViewById(R.id.ranking_detail_share_copy).performClick();
		ClipboardManager cm = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(cm.getText().toString().endsWith("topic/2"));
	}

	@Test
	public void aMissingOrUnknownTopicIsReported() {
		HuaTiActivity none = Phone.open(HuaTiActivity.class);
		assertTrue(ShadowToast.showedToast("活动已删除"));
		assertTrue(none.isFinishing());
		// a shared link gives the id as text
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaTiActivity.class);
		intent.putExtra("key", "99999");
		Phone.open(intent);
		assertTrue(Phone.waitFor(() -> "获取活动信息失败，请检查网络状态".equals(ShadowToast.getTextOfLatestToast()), 20000));
	}

	@Test
	public void aSecondTapOnFollowUnfollows() throws Exception {
		Phone.newUser("来了又走");
		HuaTiActivity page = topic(1, null);
		page.findViewById(R.id.huati_attention).performClick();
		assertTrue(Phone.waitFor(() -> "成功关注活动".equals(ShadowToast.getTextOfLatestToast()), 20000));
		page.findViewById(R.id.huati_attention).performClick();
		assertTrue(Phone.waitFor(() -> "成功取消活动".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(R.drawable.attention, followIcon(topic(1, null)));
	}
}
