/*
 * Edits the single saved delivery address. initView loads the stored DeliveryInfo through
 * SaveOrGetObjectFromDB and fills the form, and the city dialog writes province and city into that
 * same object. Save checks the text fields, copies them in and stores the object before closing;
 * leaving through back stores nothing.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.dialog.SetCityDialog;
import com.elsania.friday.objectclass.DeliveryInfo;
import com.elsania.friday.tool.CheckDataValidity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EditSendGoodsAddress extends BaseActivity {

	@ViewInject(id = R.id.send_address_back)
	private ImageView back;
	@ViewInject(id = R.id.send_address_save)
	private TextView save;

	@ViewInject(id = R.id.send_address_name)
	private EditText name;
	@ViewInject(id = R.id.send_address_tel)
	private EditText tel;
	@ViewInject(id = R.id.send_address_addtext)
	private EditText addtext;

	@ViewInject(id = R.id.send_address_city_value)
	private TextView city_value;

	@ViewInject(id = R.id.goods_city_to)
	private TextView city_to;

	@ViewInject(id = R.id.goods_city_layout)
	private RelativeLayout city_layout;

	/**
	 * Stays this new object when no address is stored, so a save made without picking a city keeps
	 * DeliveryInfo's own province and city values.
	 */
	private DeliveryInfo deliveryInfo = new DeliveryInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "EditSendGoodsAddress";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_address);
		// Injection must come before initView and initListener, which use the injected views.
		FinalActivity.initInjectedView(this);
		initView();
		initListener();
	}

	private void initView() {
		FontICO.setIcoFontToText(this, city_to, "\uf105");

		// This local shadows the field; the field is replaced only when a stored address exists.
		DeliveryInfo deliveryInfo = SaveOrGetObjectFromDB.getObjectToDB(this)
				.getSendGoodsAddress();

		if (null != deliveryInfo) {
			// 沿用已保存的地址，未重新选择城市时保存也不会丢失省市信息
			this.deliveryInfo = deliveryInfo;
			name.setText(deliveryInfo.getName());
			tel.setText(deliveryInfo.getTel());
			addtext.setText(deliveryInfo.getAddress());
			// The city line is filled only when a saved address has a city; otherwise it keeps
			// its layout text.
			if (deliveryInfo.getCity_name().length() > 0) {
				city_value.setText(deliveryInfo.getProvince_name()
						+ deliveryInfo.getCity_name() + "市");
			}
		}
	}

	private void initListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		city_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_address_back:
			finish();
			break;
		case R.id.send_address_save:
			// Checks run in the order name, address, phone, and only the first failure is
			// reported. All three values are trimmed before checking and saving.
			if (name.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请输入送货人名称", Toast.LENGTH_SHORT).show();
			} else if (addtext.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请输入送货地址", Toast.LENGTH_SHORT).show();
			} else if (!CheckDataValidity.isPhone(tel.getText().toString()
					.trim())) {
				Toast.makeText(this, "请输入有效的电话号码", Toast.LENGTH_SHORT).show();
			} else {
				deliveryInfo.setName(name.getText().toString().trim());
				deliveryInfo.setTel(tel.getText().toString().trim());
				deliveryInfo.setAddress(addtext.getText().toString().trim());

				// Province and city are already on deliveryInfo, either from the stored address or
				// from the dialog callback.
				SaveOrGetObjectFromDB.getObjectToDB(this)
						.SaveSendGoodsAddress(deliveryInfo);
				finish();
			}
			break;
		case R.id.goods_city_layout:
			SetCityDialog setPositonDialog = new SetCityDialog(this,
					R.style.dialogStyle, new SetCityDialog.DialogCallback() {
						@Override
						public void callback(String city_id, String city_name,
								String proivince_id, String province_name) {
							// Same label format as initView: province, then city, then the 市
							// suffix. The choice lives only in deliveryInfo until save stores it.
							city_value.setText(province_name + city_name + "市");

							deliveryInfo.setProvince_id(proivince_id);
							deliveryInfo.setProvince_name(province_name);
							deliveryInfo.setCity_id(city_id);
							deliveryInfo.setCity_name(city_name);
						}
					});
			setPositonDialog.show();
			break;
		}
	}
}
