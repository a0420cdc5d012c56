/*
 * Fills the shared Global and CacheData state at startup, creates the app's folders on external
 * storage, and offers permission checks that either run a callback at once or ask the system.
 * initSystem runs its steps in a fixed order: the main folder path first, because
 * CreateDirectoryToSDCard builds on it, then screen size, font, placeholder bitmaps, city tables,
 * stored data and folders. Most steps skip work whose result is already in memory, so a repeat
 * call recomputes the screen size and folder path and redoes only what is still missing.
 * Permission requests go out with fixed request codes, and their outcome is delivered to the
 * activity, not here.
 */
package com.elsania.friday.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.deviceinfo.getDeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 启动时的系统初始化：屏幕尺寸、字体、默认图片、城市表、本地缓存的数据、应用文件夹，
 * 以及各项权限的检查与申请.
 */
public class InitSystem {

	/** 图标字体，放在 assets 下 */
	private static final String FONT_ASSET = "fontawesome-webfont.ttf";
	/** 省市表，放在 assets 下 */
	private static final String CITY_ASSET = "city.json";

	// 与 BaseActivity.onRequestPermissionsResult 处理的请求码一致
	private static final int PERMISSIONS_CAMEAR = 100;
	private static final int PERMISSIONS_FILEREAD = 101;
	private static final int PERMISSIONS_GPS = 102;
	private static final int PERMISSIONS_PHONE_INFO = 103;
	private static final int PERMISSIONS_READ_SMS = 104;

	/** 本地保存的用户、配置只在进程启动后读一次，之后以内存中的为准 */
	private static boolean isRestored = false;

	/**
	 * Used for assets, resources and the database, and handed to Util by initPhotoAlbum.
	 */
	private Context context;

	/**
	 * 已有权限时执行的操作.
	 */
	public interface PermissionsOnClick {
		void onClick();
	}

	public InitSystem(Context _context) {
		this.context = _context;
	}

	/**
	 * 初始化全局数据. 可以多次调用，已读过的本地数据不再重读.
	 */
	public void initSystem() {
		// Set before the other steps because CreateDirectoryToSDCard builds its folder list from
		// it; the path is rebuilt on each call.
		Global.mainFolder = Environment.getExternalStorageDirectory() + "/Elsania/";
		initScreenSize();
		initFont();
		initBaseBitmap();
		initCity();
		restoreData();
		CreateDirectoryToSDCard();
	}

	/**
	 * 屏幕尺寸及由它算出的图片高度：方图边长为屏幕宽，横幅背景图高为宽的 9/16，
	 * 较矮的横幅图高为宽的一半.
	 */
	private void initScreenSize() {
		Point point = getDeviceInfo.getDisplayMetrics(context);
		Global.ScreenSize = point;
		Global.photoHeight = point.x;
		// point.x * 9 stays an int and only the division by 16f is in float: a 1080-pixel-wide
		// screen gives 9720 / 16 = 607.5, rounded to 608, while the next line gives 540 and
		// photoHeight is 1080.
		Global.longPhotoHeight = Math.round(point.x * 9 / 16f);
		Global.longPhotoHeight2 = Math.round(point.x / 2f);
	}

	/**
	 * 读取图标字体（FontICO 的各个图标）. 字体文件缺失时 Global.font 为 null，图标按普通字体显示.
	 */
	private void initFont() {
		// Once loaded the Typeface is kept, so repeat calls do not read the asset again.
		if (Global.font != null) {
			return;
		}
		try {
			// createFromAsset throws a RuntimeException when the asset cannot be read; catching it
			// leaves Global.font null instead of stopping startup.
			Global.font = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络图片未加载出来时显示的默认图，以及照片标签用的图.
	 */
	private void initBaseBitmap() {
		// Each bitmap is checked on its own, so one that came back null is retried on the next
		// call while loaded ones are kept; basePhoto11 and basePhoto32 are two separate bitmaps
		// drawn from the same drawable.
		if (Global.baseheadimg == null) {
			Global.baseheadimg = getBitmapFromResource(R.drawable.headimg_bg);
		}
		if (Global.basePhoto11 == null) {
			Global.basePhoto11 = getBitmapFromResource(R.drawable.photo_bg);
		}
		if (Global.basePhoto32 == null) {
			Global.basePhoto32 = getBitmapFromResource(R.drawable.photo_bg);
		}
		if (Global.labelBitmapleft == null) {
			Global.labelBitmapleft = getBitmapFromResource(R.drawable.label);
		}
		if (Global.labelBitmaprigth == null) {
			Global.labelBitmaprigth = getBitmapFromResource(R.drawable.label2);
		}
		if (Global.dotBitmap == null) {
			Global.dotBitmap = getBitmapFromResource(R.drawable.icon_point);
		}
	}

	// 图片或 xml 图形都画成位图；没有固有尺寸的按 1x1
	private Bitmap getBitmapFromResource(int id) {
		try {
			Drawable drawable = context.getResources().getDrawable(id);
			// Drawables with no intrinsic size, such as plain colors, report -1; clamping to 1
			// keeps createBitmap from being given a zero or negative size.
			int width = Math.max(drawable.getIntrinsicWidth(), 1);
			int height = Math.max(drawable.getIntrinsicHeight(), 1);
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Bounds must be set before drawing, since a drawable with empty bounds draws nothing
			// and the bitmap would stay transparent.
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
			return bitmap;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取省市表，建立城市名到城市 id（Global.cityObject）和城市 id 到城市名（Global.cityObject2）
	 * 两张对照表. 表的格式：[{"id":"136","name":"江西","city":[{"id":"2001","name":"南昌"},...]},...].
	 * 读不到时两张表为空.
	 */
	private void initCity() {
		// Skips only when the name table already holds entries, so an empty table left by an
		// earlier failed read is built again.
		if (Global.cityObject != null && Global.cityObject2 != null && Global.cityObject.length() > 0) {
			return;
		}
		// Both tables are built in locals and assigned at the end, so a read that fails part way
		// still publishes the cities parsed up to that point.
		JSONObject nameToId = new JSONObject();
		JSONObject idToName = new JSONObject();
		try {
			JSONArray provinces = readCities(context);
			for (int i = 0; i < provinces.length(); i++) {
				JSONArray citys = provinces.getJSONObject(i).getJSONArray("city");
				for (int j = 0; j < citys.length(); j++) {
					JSONObject city = citys.getJSONObject(j);
					// put overwrites, so a city name that appears twice keeps the id of its last
					// occurrence; the same holds for a repeated id in the reverse table.
					nameToId.put(city.getString("name"), city.getString("id"));
					idToName.put(city.getString("id"), city.getString("name"));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Global.cityObject = nameToId;
		Global.cityObject2 = idToName;
	}

	/** 读出省市表（assets/city.json，格式见 initCity）. */
	public static JSONArray readCities(Context context) throws IOException, JSONException {
		// The whole asset is collected as bytes and decoded as UTF-8 only at the end, so multibyte
		// characters split across 4096-byte chunks are not damaged.
		InputStream in = context.getAssets().open(CITY_ASSET);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new JSONArray(out.toString("UTF-8"));
		} finally {
			// The stream is closed even when parsing throws; IOException and JSONException are
			// left to the caller.
			in.close();
		}
	}

	/**
	 * 进程启动后第一次调用时读回上次保存的用户（含自动登录用的账号密码）、应用配置和话题分类.
	 */
	private void restoreData() {
		// The database helper is obtained with the application context rather than the caller's
		// context.
		SaveOrGetObjectFromDB db = SaveOrGetObjectFromDB.getObjectToDB(context.getApplicationContext());
		if (!isRestored) {
			isRestored = true;
			db.getMy();
		}
		// App info and topic types are read again whenever their cache is still empty, so each
		// initSystem call retries them until they hold data.
		if (CacheData.appInfo == null) {
			db.getAppInfo();
		}
		if (CacheData.huatiTypeList.size() == 0) {
			db.getHutTiType();
		}
	}

	/**
	 * 在存储卡上建立应用用到的各个文件夹.
	 */
	public void CreateDirectoryToSDCard() {
		// Covers direct calls made before initSystem has set the path.
		if (Global.mainFolder == null) {
			Global.mainFolder = Environment.getExternalStorageDirectory() + "/Elsania/";
		}
		// camera_tempPhoto_path names a file, so its parent directory is the one created.
		String[] folders = { Global.mainFolder, Global.mainFolder + "Cover/", Variable.photo_path,
				Variable.my_small_path, Variable.my_head_path, Variable.stickers_path,
				new File(Variable.camera_tempPhoto_path).getParent() };
		for (String folder : folders) {
			File file = new File(folder);
			if (!file.exists()) {
				// mkdirs also creates any missing parent folders.
				file.mkdirs();
			}
		}
	}

	/**
	 * 读取手机相册，按文件夹分组放入 CacheData.FolderList.
	 */
	public void initPhotoAlbum() {
		// Runs on the calling thread and rebuilds CacheData.FolderList before returning.
		new Util(context).LocalImgFileList();
	}

	/**
	 * 相机权限：已有时执行 onClick，没有时申请，结果由 BaseActivity 处理.
	 */
	public void initPermissionsCAMERA(Activity activity, PermissionsOnClick onClick) {
		checkPermission(activity, new String[] { Manifest.permission.CAMERA }, PERMISSIONS_CAMEAR, onClick);
	}

	/**
	 * 读写存储权限.
	 */
	public void initPermissionFileRead(Activity activity, PermissionsOnClick onClick) {
		checkPermission(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE }, PERMISSIONS_FILEREAD, onClick);
	}

	/**
	 * 定位权限.
	 */
	public void initPermissionGPS(Activity activity, PermissionsOnClick onClick) {
		checkPermission(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION }, PERMISSIONS_GPS, onClick);
	}

	/**
	 * 读取手机信息权限.
	 */
	public void initPermissionGetPhoneInfo(Activity activity, PermissionsOnClick onClick) {
		checkPermission(activity, new String[] { Manifest.permission.READ_PHONE_STATE }, PERMISSIONS_PHONE_INFO, onClick);
	}

	/**
	 * 接收短信权限（自动填写验证码）.
	 */
	public void initPermissionReadSMS(Activity activity, PermissionsOnClick onClick) {
		checkPermission(activity, new String[] { Manifest.permission.RECEIVE_SMS,
				Manifest.permission.READ_SMS }, PERMISSIONS_READ_SMS, onClick);
	}

	/**
	 * Stops at the first permission not granted; onClick runs only when every permission in the
	 * group is held, otherwise the whole group is requested and onClick is not run.
	 */
	private void checkPermission(Activity activity, String[] permissions, int requestCode, PermissionsOnClick onClick) {
		boolean isGranted = true;
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				isGranted = false;
				break;
			}
		}
		if (isGranted) {
			// A null onClick is allowed, for callers that only want the request made when needed.
			if (onClick != null) {
				onClick.onClick();
			}
		} else {
			activity.requestPermissions(permissions, requestCode);
		}
	}
}
