/*
 * Gets one location fix per call and writes it onto the current user's profile. A single static
 * LocationClient is created on the first call, with one listener. Each later call either restarts
 * the client or asks the running client for a new fix, and the listener stops the client after
 * storing the result.
 */
package com.elsania.friday.openPlatform.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;
import com.elsania.friday.requestdata.CacheData;

/**
 * 百度地图与定位. 每次调用 initBaiduSDK 定位一次，结果存到当前用户
 * （CacheData.user.getMainUser() 的 locData 和 m_position）.
 */
public class BaiduMap {

	private static LocationClient mLocationClient;

	/**
	 * 初始化百度 SDK 并开始定位.
	 */
	public static void initBaiduSDK(Context context) {
		// The application context is used because the client is held in a static field and
		// outlives any one screen.
		Context appContext = context.getApplicationContext();
		SDKInitializer.initialize(appContext);
		// Built once so the listener is registered only once; without this, repeated calls would
		// add listeners that each handle every fix.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(appContext);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			option.setScanSpan(0);
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(new MyLocationListener());
		}
		// Once the listener has stopped the client, the next call takes the start branch.
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			mLocationClient.start();
		}
	}

	/**
	 * 收到定位结果：保存位置和所在城市（去掉末尾的"市"，如"南昌市"存为"南昌"），然后停止定位.
	 */
	private static class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || CacheData.user == null || CacheData.user.getMainUser() == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();
			CacheData.user.getMainUser().setLocData(locData);
			String city = location.getCity();
			if (city != null && city.length() > 0) {
				// The length check keeps a city of just "市" unchanged instead of turning it into
				// an empty string.
				if (city.endsWith("市") && city.length() > 1) {
					city = city.substring(0, city.length() - 1);
				}
				CacheData.user.getMainUser().setM_position(city);
			}
			mLocationClient.stop();
		}
	}
}
