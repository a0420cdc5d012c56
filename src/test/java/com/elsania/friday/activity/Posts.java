package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
 * Test helper for J20-J27: publishes a post of the logged-in user as SendPhoto does (each picture
 * through RequestData.sendPhotoToMyServer, then RequestData.sendMorePhoto), and opens a photo's
 * page as the app's lists do.
 */
final class Posts {

	/** Publishes n pictures with a caption, in a city ("" for the user's) and at a place ("" for none); answers the photo id. */
	static String publish(String text, int n, String cityId, String place) throws Exception {
		return publish(text, n, cityId, place, 0, 0);
	}

	/** Publishes one picture into a topic, at a shop and a place ("" for none); answers the photo id. */
	static String publishIn(String text, int topicId, int shopId, String place) throws Exception {
		return publish(text, 1, "", place, topicId, shopId);
	}

	private static String publish(String text, int n, String cityId, String place, int topicId, int shopId) throws Exception {
		Phone.Answers a = new Phone.Answers();
		RequestData rd = RequestData.getRequestData(RuntimeEnvironment.getApplication(), a);
		rd.setSendPhotoCallBack(a);
		JSONArray names = new JSONArray();
		for (int i = 0; i < n; i++) {
			String name = CacheData.user.getM_id() + "_" + System.nanoTime() + "_" + i + ".jpg";
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
			a.ok.remove(Short.valueOf((short) 81));
			rd.sendPhotoToMyServer(file, name);
			assertTrue(a.await(81));
			names.put(name);
		}
		JSONObject params = new JSONObject().put("photo_text", text).put("event_id", topicId).put("shop_id", shopId)
				.put("city_id", cityId).put("map_text", place).put("dz_id", "0").put("sticker_id", "0")
				.put("photolist", names);
		rd.sendMorePhoto(params.toString());
		assertTrue(a.await(50));
		return (String) a.data.get((short) 50);
	}

	static String publish(String text) throws Exception {
		return publish(text, 1, "", "");
	}

	/** Opens a photo's page with the extra its callers put, and waits until it shows the photo. */
	static PhotoDetailInfoActivity open(String photoId, String shows) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailInfoActivity.class);
		intent.putExtra("p_id", photoId);
		PhotoDetailInfoActivity detail = Phone.open(intent);
		assertTrue(Phone.waitFor(() -> Phone.texts(detail).contains(shows), 20000));
		return detail;
	}

	/** The row of a list on the screen that shows the text, or null. */
	static View row(Activity screen, String text) {
		return row(screen.getWindow().getDecorView(), text);
	}

	private static View row(View v, String text) {
		if (v instanceof AdapterView) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return ((ViewGroup) v).getChildAt(i);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = row(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
