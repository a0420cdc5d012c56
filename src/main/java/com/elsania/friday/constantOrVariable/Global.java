/*
 * Shared mutable static state that any part of the app can read and write. Fields without
 * initializers start as null or 0 until something assigns them.
 */
package com.elsania.friday.constantOrVariable;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;

import org.json.JSONObject;

public class Global {
	public static  Constant.networkTypeEnum networkType;
	public static  boolean isAutoUpdate=false;
	public static  boolean isNetworkConnect = true;
	public static  String localTel = "";
	public static  String IMEI = "";
	public static  String VersionCode="";
	public static  String device_token;
	public static  String mainFolder;
	/**
	 * Starts at 0 by 0. VAdapter sizes its avatar area from x, so this must be filled before those
	 * rows are built.
	 */
	public static  Point ScreenSize=new Point();
	public static  Bitmap baseheadimg,basePhoto32;
	public static  Bitmap baseShopPhoto,basePhoto11,labelBitmaprigth,labelBitmapleft;
	public static  Bitmap dotBitmap;
	public static  Typeface font;
	public static  int photoHeight;
	public static  int longPhotoHeight;
	public static  int longPhotoHeight2;
	public static  int getDataNum=5;
	public static  JSONObject cityObject;
	public static  JSONObject cityObject2;
	public static  boolean isCheckStatus=true;//注册的时候拦截返回键
}
