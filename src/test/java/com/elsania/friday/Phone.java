package com.elsania.friday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the phone for the tests: runs the app's main looper in step with the clock (the server's
 * replies come back on worker threads), opens the screens that the app starts, and reads what a
 * screen shows.
 */
public final class Phone {

	static {
		// the server replacement starts beside the tests: wait for it to listen
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			try (Socket s = new Socket("api.service.example", 80)) {
				break;
			} catch (Exception e) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					break;
				}
			}
		}
	}

	/** Runs the main looper until done holds or ms pass; answers done. */
	public static boolean waitFor(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Lets the app run for ms. */
	public static void run(long ms) {
		waitFor(() -> false, ms);
	}

	/** Opens the screen that intent names, as Android would: created, started, resumed, shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The next screen that the app started, or null. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start a screen of cls (others are passed over) and opens it. */
	public static <T extends Activity> T follow(Class<T> cls, long ms) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i = started(); i != null; i = started())
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
					found[0] = i;
			return found[0] != null;
		}, ms);
		if (found[0] == null)
			throw new AssertionError(cls.getSimpleName() + " was not started");
		return open(found[0]);
	}

	/** The texts that a screen shows, in order, one a line. */
	public static String texts(Activity a) {
		StringBuilder out = new StringBuilder();
		texts(a.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	/** Writes what a screen shows as a PNG. */
	public static void screenshot(Activity a, String path) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The last text message that the server replacement sent to a phone number. */
	public static String sms(String tel) throws Exception {
		try (InputStream in = new URL("http://api.service.example/sms/outbox?tel=" + tel).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("text");
		}
	}
}
