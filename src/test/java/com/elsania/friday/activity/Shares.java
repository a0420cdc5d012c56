package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import com.elsania.friday.Phone;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test setup for J32-J38: photos exist on the server only once the logged-in user publishes them. */
final class Shares {

	/**
	 * Publishes one picture with a caption as the app's sender does (SendPhoto through
	 * UploadPhoto): uploads the file, then posts it; answers the new photo's id.
	 */
	static String publish(String text) throws Exception {
		Phone.Answers a = new Phone.Answers();
		RequestData rd = RequestData.getRequestData(RuntimeEnvironment.getApplication(), a);
		String name = CacheData.user.getMainUser().getM_id() + "_" + System.nanoTime() + "_0.jpg";
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
		rd.setSendPhotoCallBack(a);
		rd.sendPhotoToMyServer(file, name);
		assertTrue(a.await(81));
		rd.sendMorePhoto(new JSONObject().put("photo_text", text).put("event_id", 0).put("shop_id", 0)
				.put("city_id", "").put("map_text", "").put("dz_id", "0").put("sticker_id", "0")
				.put("photolist", new JSONArray().put(name)).toString());
		assertTrue(a.await(50));
		return (String) a.data.get((short) 50);
	}

	/** The texts that a view and its visible children show, one a line. */
	static String texts(View v) {
		StringBuilder out = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.append(texts(((ViewGroup) v).getChildAt(i)));
		return out.toString();
	}

	/** The first visible view under v that shows exactly this text, or null. */
	static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** What the load-more footer of a list (its last row) shows. */
	static String footer(ListView list) {
		return texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).trim();
	}

	/** The texts of all the rows of a list, also those scrolled off the screen. */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.append(texts(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}
}
