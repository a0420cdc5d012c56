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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

import com.elsania.friday.activity.LoginActivity;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.User;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.MD5Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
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

	/** Hands a finished screen's result back to the screen that started it. */
	public static void back(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Hands LoginActivity the callback of a screen that asks for a login; [0] turns true when the login comes back. */
	public static boolean[] loginBack() {
		boolean[] back = new boolean[1];
		LoginActivity.setLoginBack(new LoginBackInterfacer() {
			public void loginBack() {
				back[0] = true;
			}

			public void cancelLogin() {
			}
		});
		return back;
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

	/**
	 * Forgets the app's process-wide singletons, which would otherwise keep the application of an
	 * earlier test of the same class: call it before each test of a class that has several.
	 */
	public static void reset() {
		try {
			for (String[] f : new String[][] { { "com.elsania.friday.requestdata.RequestData", "requestData" },
					{ "com.elsania.friday.database.SaveOrGetObjectFromDB", "objectToDB" },
					{ "com.elsania.friday.DemoHelper", "instance" } }) {
				Field field = Class.forName(f[0]).getDeclaredField(f[1]);
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		CacheData.user = new User();
	}

	/** Answers of the server, as the app's client reports them to a screen. */
	public static class Answers implements UICallback {
		public final List<Short> ok = new ArrayList<Short>();
		public final List<Short> failed = new ArrayList<Short>();
		public final Map<Short, Object> data = new HashMap<Short, Object>();

		public void success(short type, Object o) {
			ok.add(type);
			data.put(type, o);
		}

		public void fail(short type, Object o) {
			failed.add(type);
			data.put(type, o);
		}

		/** Waits for the answer of that type, and tells whether it was a success. */
		public boolean await(int type) {
			if (!waitFor(() -> ok.contains((short) type) || failed.contains((short) type), 20000))
				throw new AssertionError("no answer " + type);
			return ok.contains((short) type);
		}
	}

	private static int phones = (int) (System.currentTimeMillis() % 100000);

	/** A new phone number for an account. */
	public static String newTel() {
		return "139" + String.format("%08d", (phones++ * 7919 + ProcessHandle.current().pid()) % 100000000);
	}

	/**
	 * Registers a new account by SMS, as RegisterActivity and FillInformation do, and logs it in with
	 * account and password, as LoginActivity does; answers its phone number (password "abc12345").
	 */
	public static String newUser(String nickname) throws Exception {
		String tel = newTel();
		String password = new MD5Utility().getMD5("abc12345");
		Answers a = new Answers();
		RequestData rd = RequestData.getRequestData(RuntimeEnvironment.getApplication(), a);
		rd.SendRegisterCode(tel, 91001);
		assertTrue(a.await(97));
		rd.checkRegisterCode(tel, code(tel), 91001);
		assertTrue(a.await(98));
		JSONObject params = new JSONObject().put("sex", "1").put("nickname", nickname).put("province_id", "136")
				.put("province", "江西").put("city_id", "2001").put("city", "南昌").put("tel", tel)
				.put("password", password).put("country", "cn").put("Signature", "");
		rd.doMyRegister(params.toString());
		assertTrue(a.await(73));
		login(tel);
		return tel;
	}

	/** Logs an account in as LoginActivity does, and loads its profile. */
	public static void login(String tel) {
		Answers a = new Answers();
		RequestData rd = RequestData.getRequestData(RuntimeEnvironment.getApplication(), a);
		CacheData.user.setUserName(tel);
		CacheData.user.setPassword(new MD5Utility().getMD5("abc12345"));
		rd.doMyLogin(tel, CacheData.user.getPassword());
		assertTrue(a.await(74));
		rd.getUserInfo();
		rd.getMyBaseInfo();
		a.await(75);
		a.await(22);
		run(1500);
	}

	/** Publishes one picture with a caption as the logged-in user; answers the photo id. */
	public static String publish(String text) throws Exception {
		return publish(text, 1, "", "");
	}

	/** Publishes n pictures with a caption, in a city ("" for the user's) and at a place ("" for none); answers the photo id. */
	public static String publish(String text, int n, String cityId, String place) throws Exception {
		return publish(text, n, cityId, place, 0, 0);
	}

	/** Publishes one picture into a topic, at a shop and a place (0 or "" for none); answers the photo id. */
	public static String publishIn(String text, int topicId, int shopId, String place) throws Exception {
		return publish(text, 1, "", place, topicId, shopId);
	}

	/**
	 * Publishes a post as SendPhoto does: each picture through RequestData.sendPhotoToMyServer, then
	 * RequestData.sendMorePhoto.
	 */
	private static String publish(String text, int n, String cityId, String place, int topicId, int shopId)
			throws Exception {
		Answers a = new Answers();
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

	/** The verification code in the last text message to a phone number. */
	public static String code(String tel) throws Exception {
		Matcher m = Pattern.compile("\\d{4,6}").matcher(sms(tel));
		assertTrue(m.find());
		return m.group();
	}

	/** The last text message that the server replacement sent to a phone number. */
	public static String sms(String tel) throws Exception {
		try (InputStream in = new URL("http://api.service.example/sms/outbox?tel=" + tel).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("text");
		}
	}
}
