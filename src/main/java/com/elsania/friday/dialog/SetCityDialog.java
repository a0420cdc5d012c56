/*
 * Dialog with two NumberPickers, for province and city, filled from the array
 * InitSystem.readCities returns. The provinces field holds that array, and every picker index is
 * looked up in it. On creation it fills the province picker, searches every province for the
 * user's city by name, and calls showCity to refill the city picker for the chosen province.
 * Changing the province refills the cities and starts at the first. OK reads both picker indexes
 * back into provinces to build the callback arguments, and both buttons dismiss the dialog.
 */
package com.elsania.friday.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.InitSystem;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 选择省份和城市的对话框. 省市表是 assets 里的 city.json（[{"id","name","city":[{"id","name"}]}]），
 * 打开时停在当前用户所在的城市. 点确定把选中的城市、省份交给 DialogCallback.
 */
public class SetCityDialog extends Dialog implements View.OnClickListener {

	/**
	 * 选中了一个城市.
	 */
	public interface DialogCallback {
		void callback(String city_id, String city_name, String proivince_id, String province_name);
	}

	private DialogCallback dialogCallback;
	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	/**
	 * Starts empty, so a failed read leaves zero provinces rather than null, and the pickers fall
	 * back to a range of 0 to 0.
	 */
	private JSONArray provinces = new JSONArray();

	public SetCityDialog(Context context, int theme, DialogCallback _dialogCallback) {
		super(context, theme);
		dialogCallback = _dialogCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_set_position);
		provincePicker = (NumberPicker) findViewById(R.id.set_position_provinces);
		cityPicker = (NumberPicker) findViewById(R.id.set_position_city);
		TextView ok = (TextView) findViewById(R.id.set_position_ok);
		TextView cancel = (TextView) findViewById(R.id.set_position_cancel);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);

		try {
			provinces = InitSystem.readCities(getContext());
		} catch (IOException e) {
			// On a read or parse error the exception is only logged and provinces stays empty.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String[] provinceNames = new String[provinces.length()];
		for (int i = 0; i < provinces.length(); i++) {
			// optString gives "" for a province without a name.
			provinceNames[i] = provinces.optJSONObject(i).optString("name");
		}
		provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Without wrapping, the first and last entries are the ends of the wheel.
		provincePicker.setWrapSelectorWheel(false);
		cityPicker.setWrapSelectorWheel(false);
		setValues(provincePicker, provinceNames);
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// A newly picked province always starts at its first city.
				showCity(newVal, 0);
			}
		});

		// 停在当前用户的城市上，找不到就用第一个省的第一个城市
		int provinceIndex = 0, cityIndex = 0;
		String myCity = CacheData.user.getMainUser() == null ? null : CacheData.user.getMainUser().getM_city();
		if (myCity != null) {
			for (int i = 0; i < provinces.length(); i++) {
				JSONArray citys = provinces.optJSONObject(i).optJSONArray("city");
				for (int j = 0; citys != null && j < citys.length(); j++) {
					// There is no break, so later matches overwrite earlier ones: when a city name
					// appears in two provinces, the last one wins.
					if (myCity.equals(citys.optJSONObject(j).optString("name"))) {
						provinceIndex = i;
						cityIndex = j;
					}
				}
			}
		}
		// Skipped when no provinces were loaded, since setValues already left the picker at 0.
		if (provinceNames.length > 0) {
			provincePicker.setValue(provinceIndex);
		}
		showCity(provinceIndex, cityIndex);
	}

	/** 换一组显示的值；先清掉旧的，长度不同时 NumberPicker 才不会越界 */
	private void setValues(NumberPicker picker, String[] values) {
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// For example, 3 values give a range of 0 to 2; an empty array gives 0 to 0 with no
		// displayed values.
		picker.setMaxValue(Math.max(values.length - 1, 0));
		if (values.length > 0) {
			picker.setDisplayedValues(values);
		}
		// Always resets to the first entry, so callers that need another index set it afterwards.
		picker.setValue(0);
	}

	private JSONArray getCitys(int provinceIndex) {
		JSONObject province = provinces.optJSONObject(provinceIndex);
		// An out-of-range index or a province without a "city" array gives an empty array, so
		// callers never get null.
		if (province == null || province.optJSONArray("city") == null) {
			return new JSONArray();
		}
		return province.optJSONArray("city");
	}

	private void showCity(int provinceIndex, int cityIndex) {
		JSONArray citys = getCitys(provinceIndex);
		String[] cityNames = new String[citys.length()];
		for (int i = 0; i < citys.length(); i++) {
			cityNames[i] = citys.optJSONObject(i).optString("name");
		}
		setValues(cityPicker, cityNames);
		// An index past the end of the new list keeps the first city.
		if (cityIndex < cityNames.length) {
			cityPicker.setValue(cityIndex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_position_ok:
			JSONObject province = provinces.optJSONObject(provincePicker.getValue());
			// optJSONObject returns null for an index outside the array, so with nothing loaded
			// the callback is skipped but the dialog still closes.
			JSONObject city = getCitys(provincePicker.getValue()).optJSONObject(cityPicker.getValue());
			if (province != null && city != null && dialogCallback != null) {
				dialogCallback.callback(city.optString("id"), city.optString("name"), province.optString("id"),
						province.optString("name"));
			}
			dismiss();
			break;
		case R.id.set_position_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
