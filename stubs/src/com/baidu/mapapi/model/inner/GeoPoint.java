// Stand-in for the Baidu map SDK's GeoPoint: a position in integer microdegrees.
package com.baidu.mapapi.model.inner;

public class GeoPoint {

	public GeoPoint(int latitudeE6, int longitudeE6) {
	}
}
