// Stand-in for the Baidu map SDK's BaiduMapNavigation: navigation runs in the Baidu Map app, and
// there is none here, so openBaiduMapNavi opens nothing and throws
// BaiduMapAppNotSupportNaviException, as the SDK does on a phone without that app, and
// getLatestBaiduMapApp has no app store to open.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviParaOption para, Context context) {
		throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed");
	}

	public static void getLatestBaiduMapApp(Context context) {
	}
}
