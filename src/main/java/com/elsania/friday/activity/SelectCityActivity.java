/*
 * Shows the user's cached position, falling back to a fixed city name when it is an empty string,
 * and finishes with result 2 when the button is pressed.
 */
package com.elsania.friday.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SelectCityActivity extends Activity {
	@ViewInject(id = R.id.select_city_city)
	private TextView city;
	@ViewInject(id = R.id.select_city_button)
	private TextView button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		FinalActivity.initInjectedView(this);
		String position = CacheData.user.getMainUser().getM_position();
		if(position.isEmpty()){
			position = "南昌";
		}
		city.setText(position);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(2);
				finish();
			}
		});
	}
}
