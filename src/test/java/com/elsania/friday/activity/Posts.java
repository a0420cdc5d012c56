package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.requestdata.RequestData;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: opens a photo's page as the app's lists do, and finds a list's rows.
 */
final class Posts {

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

	/** Whether the view, or one inside it, shows the text. */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
