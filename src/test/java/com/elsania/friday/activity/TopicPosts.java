package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for J39-J44: posts a photo of the logged-in user into a topic as SendPhoto does (the
 * picture through RequestData.sendPhotoToMyServer, then RequestData.sendMorePhoto), and finds the
 * rows that a topic list shows.
 */
public final class TopicPosts {

	/** Posts one picture with a caption into a topic (0: none); answers the photo id. */
	public static String publish(int topicId, String text) throws Exception {
		Phone.Answers a = new Phone.Answers();
		RequestData rd = RequestData.getRequestData(RuntimeEnvironment.getApplication(), a);
		rd.setSendPhotoCallBack(a);
		String name = CacheData.user.getM_id() + "_" + System.nanoTime() + ".jpg";
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
		rd.sendPhotoToMyServer(file, name);
		assertTrue(a.await(81));
		JSONObject params = new JSONObject().put("photo_text", text).put("event_id", topicId).put("shop_id", 0)
				.put("city_id", "").put("map_text", "").put("dz_id", "0").put("sticker_id", "0")
				.put("photolist", new JSONArray().put(name));
		rd.sendMorePhoto(params.toString());
		assertTrue(a.await(50));
		return (String) a.data.get((short) 50);
	}

	/** The list position of the shown row that holds a text, or -1. */
	public static int position(AbsListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (holds(list.getChildAt(i), text))
				return list.getFirstVisiblePosition() + i;
		return -1;
	}

	/** The shown row of a list that holds a text, or null. */
	public static View row(AbsListView list, String text) {
		int p = position(list, text);
		return p < 0 ? null : list.getChildAt(p - list.getFirstVisiblePosition());
	}

	/** Taps the shown row of a list that holds a text. */
	public static void tap(AbsListView list, String text) {
		int p = position(list, text);
		assertTrue("no row " + text, p >= 0);
		list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, list.getItemIdAtPosition(p));
	}

	/** Whether a row of the list's adapter, shown or not, holds a text. */
	public static boolean lists(ListView list, String text) {
		return index(list, text) >= 0;
	}

	/** The position of the first row of the list's adapter, shown or not, that holds a text, or -1. */
	public static int index(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (holds(list.getAdapter().getView(i, null, list), text))
				return i;
		return -1;
	}

	private static boolean holds(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return false;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return true;
		if (v instanceof ViewGroup && !(v instanceof ListView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (holds(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
