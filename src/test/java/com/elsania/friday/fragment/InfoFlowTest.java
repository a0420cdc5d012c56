package com.elsania.friday.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.MyApplication;
import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.SendPhotoObject;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.requestdata.CacheData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse the info flow by topic tab; pull to refresh; load more (InfoFlowFragment). */
@RunWith(RobolectricTestRunner.class)
public class InfoFlowTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** Publishes a picture with a caption into a topic (0: none) through the app's sender. */
	private static void post(String text, int topic) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + System.nanoTime() + ".jpg");
		ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", file);
		Photo photo = new Photo();
		photo.setLocalPath(file.getPath());
		photo.setFileName(file.getName());
		SendPhotoObject send = new SendPhotoObject();
		send.setPhotoList(new ArrayList<Photo>());
		send.getPhotoList().add(photo);
		send.setEventid(topic);
		send.setPhoto_text(text);
		CacheData.sendPhotoInfo = send;
		MyApplication.sendPhoto.StartSend();
		assertTrue(Phone.waitFor(() -> CacheData.sendPhotoInfo == null, 20000));
	}

	/** The page of the tab at that index. */
	private static View page(MainActivity main, int index) {
		return ((ViewGroup) main.findViewById(R.id.infoflow_viewPager)).getChildAt(index);
	}

	/** The texts a view shows. */
	private static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** Whether the info flow's list of that topic type holds a post with this caption. */
	private static boolean holds(String type, String caption) {
		if (CacheData.HaoWanMap.get(type) == null)
			return false;
		for (HaoWan h : CacheData.HaoWanMap.get(type))
			if (h.getData() instanceof ShareData && caption.equals(((ShareData) h.getData()).getPhotoData().getContent()))
				return true;
		return false;
	}

	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void tabsShowTheirTopicsPosts() throws Exception {
		Phone.newUser("看信息流");
		post("萌宠的照片", 2);
		post("没有话题的照片", 0);
		MainActivity main = Phone.open(MainActivity.class);
		// the recommended tab shows every new post
		assertTrue(Phone.waitFor(() -> texts(page(main, 0)).contains("没有话题的照片"), 20000));
		// the tab of a type shows the posts of its topics
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.infoflow_segmentView)).getChildAt(0);
		assertTrue(((TextView) tabs.getChildAt(3)).getText().toString().equals("萌宠"));
		tabs.getChildAt(3).performClick();
		assertTrue(Phone.waitFor(() -> texts(page(main, 3)).contains("萌宠的照片"), 20000));
		assertFalse(texts(page(main, 3)).contains("没有话题的照片"));
		// a type without posts says so
		tabs.getChildAt(4).performClick();
		assertTrue(Phone.waitFor(() -> texts(page(main, 4)).contains("没有更多了"), 20000));
	}

	@Test
	public void pullRefreshesAndScrollingDownLoadsMore() throws Exception {
		Phone.newUser("翻页");
		for (int i = 1; i <= 12; i++)
			post("第" + i + "张", 0);
		MainActivity main = Phone.open(MainActivity.class);
		assertTrue(Phone.waitFor(() -> holds("0", "第12张"), 20000));
		assertFalse(holds("0", "第1张"));
		// pulling the list down fetches what is new
		post("刚发的", 0);
		View swipe = page(main, 0).findViewById(R.id.infoflow_swipe_layout);
		drag(swipe, 100, 600);
		assertTrue(Phone.waitFor(() -> holds("0", "刚发的"), 20000));
		// scrolling to the end fetches the next page
		ListView list = (ListView) page(main, 0).findViewById(R.id.infoflow_listview);
		list.setSelection(list.getCount() - 2);
		Phone.run(300);
		drag(list, list.getHeight() - 20, 20);
		assertTrue(Phone.waitFor(() -> holds("0", "第1张"), 20000));
	}
}
