/*
 * Static helpers that read the app's version, telephony identifiers, screen metrics and network
 * state from Android system services through a Context. Each method stands alone and queries its
 * service afresh on every call. Most replace a null or missing value with a fixed fallback instead
 * of returning null. getNetworkType folds the active connection into Constant.networkTypeEnum.
 */
package com.elsania.friday.tool.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.elsania.friday.constantOrVariable.Constant;

public class getDeviceInfo {

	

	/**
	 * @MethodName getVersionCode
	 * @Param Context context
	 * @Return int
	 * @Description 获取版本号
	 */
	public static final  int getVersionCode(Context context) {
		// Fallback 1 is returned when the package lookup throws NameNotFoundException; unlike
		// getVersionName, a null context is not checked here.
		int versionCode=1;
		PackageManager manager = context.getPackageManager();
		String packageName = context.getPackageName();

		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = 1;
		}
		return versionCode;
	}
	
	/**
	 * @MethodName getVersionName
	 * @Param Context context
	 * @Return String
	 * @Description 获取版本名称
	 */
	public static final String getVersionName(Context context) {
		// "1000.0" is the result for a null context or a failed package lookup.
		String version="1000.0";
		if(context!=null){
			PackageManager manager = context.getPackageManager();
			String packageName = context.getPackageName();
		
			try {
				PackageInfo info = manager.getPackageInfo(packageName, 0);
				version = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				version="1000.0";
			}
		}
		
		return version;
	}
	
	 
	 /**
	  * @MethodName getPhoneNum
	  * @Param Context _context
	  * @Return String
	  * @Description 获取手机号码
	 */
	 public static final String getPhoneNum(Context _context){
		
		 //手机系统服务
	     TelephonyManager tm = (TelephonyManager) _context.getSystemService(_context.TELEPHONY_SERVICE);
	     //获取手机号码
		 String tel = tm.getLine1Number();
		 if(tel==null){
			 tel="";
		 }
		 // Only the last 11 characters are kept; a 14-character number gives mStart 3 and drops
		 // the first three characters.
		 if(tel.length()>11){
			 int mStart=tel.length()-11;
			 tel=tel.substring(mStart);
		 }
		 return tel;
	 }
	 
	 
	 /**
	  * @MethodName getIMSI
	  * @Param Context _context
	  * @Return String
	  * @Description 获取用户标识
	 */
	 public static final String getIMSI(Context _context){
		
		 //手机系统服务
	     TelephonyManager tm = (TelephonyManager) _context.getSystemService(_context.TELEPHONY_SERVICE);
	     //获取用户标识
		 String imsi = tm.getSubscriberId();
		 // A null subscriber ID becomes an empty string, so callers get a String either way.
		 if(imsi==null){
			 imsi="";
		 }
		 return imsi;
	 }
	 
	 /**
	  * @MethodName getIMEI
	  * @Param _Context
	  * @Return String
	  * @Description 获取手机标识
	 */
	 public static final String getIMEI(Context _Context){
		
		 //手机系统服务
	     TelephonyManager tm = (TelephonyManager) _Context.getSystemService(_Context.TELEPHONY_SERVICE);
	     //获取手机标识
		 String imei = tm.getDeviceId();
		 // Unlike the other telephony getters, the fallback is fifteen zeros rather than an empty
		 // string.
		 if(imei==null){
			 imei="000000000000000";
		 }
		 return imei;
	 }
	 
	 
	 /**
	  * @MethodName getMSISDN
	  * @Param _context
	  * @Return String
	  * @Description 获取电话号码
	 */
	 public static final String getMSISDN(Context _context){
		
		 //手机系统服务
	     TelephonyManager tm = (TelephonyManager) _context.getSystemService(_context.TELEPHONY_SERVICE);
	     //获取电话号码
		 String msisdn = tm.getLine1Number();
		 // Same source as getPhoneNum, but the number is not cut to 11 characters.
		 if(msisdn==null){
			 msisdn="";
		 }
		 return msisdn;
	 }
	 
	 
		/**
		 * 获取屏幕大小
		 * @param cx
		 * @return
		 */
		public static final Point getDisplayMetrics(Context cx){
			DisplayMetrics dm = new DisplayMetrics();  
	        // The metrics come from the application context's resources, so they reflect the
	        // app-wide configuration rather than any particular window.
	        dm = cx.getApplicationContext().getResources().getDisplayMetrics();
	        //窗口的宽度  
	        int screenWidth = dm.widthPixels;  
	        //窗口高度  
	        int screenHeight = dm.heightPixels;  
	        // Width goes into x and height into y, both in pixels.
	        Point point = new Point();
	        point.x = screenWidth;
	        point.y = screenHeight;
	        return point;
		}
	 
	    
	    public static final String getDensity(Context cx){
	    	
		        DisplayMetrics dm = new DisplayMetrics();  
		        dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		        //窗口的逻辑密度
		        float density = dm.density;  
		        String  densityStr="";
		        // The float is turned into text by concatenation; 2.0f gives "2.0" and 1.5f gives
		        // "1.5".
		        densityStr=density+"";
		        return densityStr;
	    }
	    
	    
	    public static final int getWidth(Context cx){
			DisplayMetrics dm = new DisplayMetrics();  
	        // Same lookup as getDisplayMetrics, returning only widthPixels.
	        dm=cx.getApplicationContext().getResources().getDisplayMetrics();
	        //窗口的宽度  
	        int screenWidth = dm.widthPixels;
	        return screenWidth;
	    }
	 
		public static final int getHeight(Context cx){
			DisplayMetrics dm = new DisplayMetrics();  
	        dm=cx.getApplicationContext().getResources().getDisplayMetrics();
	        
	 
	        //窗口的高度
	        int screenHeight = dm.heightPixels;  
	        return screenHeight;
	    }
		
		

		
		
		/**
		 * 
		 * @description 判断当前网络状况是否可用
		 */
		 public static final boolean isNetAvailable(Context context) {
				boolean isNetAvailable =false ;
				ConnectivityManager cwjManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// A null ConnectivityManager or no active network leaves the result false.
				if (cwjManager != null) {
					NetworkInfo info = cwjManager.getActiveNetworkInfo();

					// The active network must exist and report isAvailable(); connection state is
					// not checked separately.
					if ((info != null) && (info.isAvailable())) {
						isNetAvailable = true;
					}
				}
				return isNetAvailable;
			}
		 
		 
		 /**
		  * 
		  * @Description 获取网络类型
		  */
		  public static  Constant.networkTypeEnum  getNetworkType(Context context) {
				// NO_NETWORK stays when the service is null, there is no active network or it is
				// not available.
				Constant.networkTypeEnum tempNetworkType= Constant.networkTypeEnum.NO_NETWORK;
				
				ConnectivityManager cwjManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cwjManager != null) {
					NetworkInfo info = cwjManager.getActiveNetworkInfo();

					if ((info != null) && (info.isAvailable())) {
						
						// The type name is compared to "mobile" ignoring case, so every other
						// available type is reported as WIFI, not only Wi-Fi.
						if(info.getTypeName().equalsIgnoreCase("mobile")){
							// GPRS, CDMA and EDGE count as 2G and LTE as 4G; every other mobile
							// subtype, unknown ones included, counts as 3G.
							if( info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE){
								tempNetworkType=Constant.networkTypeEnum.TWO_G;
							}
							else if(info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE ){
								tempNetworkType=Constant.networkTypeEnum.FOURE_G;
							}
							else {
								tempNetworkType=Constant.networkTypeEnum.THREE_G;
							}
						}else{
							tempNetworkType=Constant.networkTypeEnum.WIFI;
						}
						
						 
					}
				}
				
				return tempNetworkType;
			}
	 
}
