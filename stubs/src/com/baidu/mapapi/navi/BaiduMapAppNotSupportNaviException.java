// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException (unchecked): no Baidu Map app
// that can navigate is installed.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
