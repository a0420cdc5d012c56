/*
 * Applies a city chosen in the parent city dialog to the app state. The constructor gives
 * SetCityDialog a callback that, on a pick, shows city_name in cityText, copies both ids and names
 * onto the main user from CacheData.user, and writes them through SaveOrGetObjectFromDB. It
 * contacts the server only when that user has a token.
 */
package com.elsania.friday.dialog;

import android.content.Context;
import android.widget.TextView;

import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.StringUnit;

/**
 * 设置"我的城市"：选好城市后显示在 cityText 上，存到当前用户和本地，登录了就告诉服务器.
 */
public class SetPositonDialog extends SetCityDialog {

	public SetPositonDialog(final Context context, int theme, final TextView cityText) {
		// The callback captures context and cityText from the constructor, so it reaches the view
		// and the database helper without any fields of its own.
		super(context, theme, new DialogCallback() {
			@Override
			public void callback(String city_id, String city_name, String proivince_id, String province_name) {
				cityText.setText(city_name);
				My my = CacheData.user.getMainUser();
				my.setM_city_id(city_id);
				my.setM_city(city_name);
				my.setM_province_id(proivince_id);
				my.setM_province(province_name);
				SaveOrGetObjectFromDB db = SaveOrGetObjectFromDB.getObjectToDB(context);
				// SaveCity receives the names and ids as arguments, while saveMy and doReplaceCity
				// take none. Whatever they need must already be in shared state, which is why the
				// four setters above run first.
				db.SaveCity(city_name, city_id, province_name, proivince_id);
				db.saveMy();
				// A token that StringUnit.isNull reports as null skips the server call. The view
				// update and local saves above run either way.
				if (!StringUnit.isNull(my.getToken())) {
					RequestData.doReplaceCity();
				}
			}
		});
	}
}
