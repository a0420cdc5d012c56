/*
 * Shows a shop name and coordinates taken from intent extras and, on a tap of the navigation view,
 * hands the destination to the Baidu Map app. Coordinates are read as text whatever type they were
 * put in as. They are shown unchanged and parsed to doubles only when navigating.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.elsania.friday.R;

/**
 * 店铺位置. extras：Latitude 纬度，longitude 经度，title_text 店名. 显示店名和坐标，
 * 导航按钮交给百度地图 app 导航.
 */
public class MapActivity extends BaseTitleActivity {

	private TextView name;
	private TextView position;
	private TextView navigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "Map";
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		View viewRoot = inflater.inflate(R.layout.activity_map, main_layout, false);
		main_layout.addView(viewRoot);
		name = (TextView) viewRoot.findViewById(R.id.map_name);
		position = (TextView) viewRoot.findViewById(R.id.map_position);
		navigation = (TextView) viewRoot.findViewById(R.id.map_navigation);

		String title = getIntent().getStringExtra("title_text");
		title_text.setText(title == null ? "" : title);
		name.setText(title == null ? "" : title);
		position.setText("纬度 " + getExtraText("Latitude") + "，经度 " + getExtraText("longitude"));
		navigation.setOnClickListener(this);
	}

	/** 坐标有的传字符串，有的传数字 */
	private String getExtraText(String key) {
		Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		// Any boxed value becomes text through String.valueOf, for example Double 31.2 gives
		// "31.2"; a missing key or missing extras give "".
		return value == null ? "" : String.valueOf(value);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.map_navigation) {
			NaviParaOption para = new NaviParaOption();
			// The destination name is the displayed shop name, or "" when no title was passed.
			para.endName(name.getText().toString());
			try {
				// If either coordinate is empty or not a number, for example "", parseDouble
				// throws and the option keeps no end point.
				para.endPoint(new LatLng(Double.parseDouble(getExtraText("Latitude").trim()),
						Double.parseDouble(getExtraText("longitude").trim())));
			} catch (NumberFormatException e) {
				// 没有坐标时不带终点
			}
			try {
				// The navigation library throws this exception when it cannot hand off to the map
				// app; the toast tells the user instead of the activity failing.
				BaiduMapNavigation.openBaiduMapNavi(para, this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				Toast.makeText(this, "您尚未安装百度地图app或app版本过低，无法导航", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
