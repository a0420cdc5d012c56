/*
 * Final step of creating a huati: takes a contact phone number, checks it, and sends the create
 * request built from the draft in CacheData.newHuati. On request 106 success it sets the cached
 * create result code to 5 and replaces the draft with an empty HuaTi. It then opens
 * CreateHuatiResultActivity and finishes the earlier screens of the flow along with itself; on
 * failure it only shows a toast.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckDataValidity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateHuatiEditTel extends BaseActivity {

	@ViewInject(id = R.id.tel_back)
	private ImageView back;
	@ViewInject(id = R.id.tel_editview)
	private TextView tel;
	@ViewInject(id = R.id.tel_commit)
	private TextView commit;

	/**
	 * Holds the checked number; it is set just before FormatRegisterParams reads it.
	 */
	private String Tel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "EditHuati";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_huati_tel);
		FinalActivity.initInjectedView(this);
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回事件
		case R.id.tel_back:
			finish();
			break;
		// 发送事件
		case R.id.tel_commit:
			// The trimmed text must pass the phone check before anything is sent; otherwise only a
			// toast asks for a valid number.
			if (CheckDataValidity.isPhone(tel.getText().toString().trim())) {
				Tel = tel.getText().toString().trim();
				RequestData.getRequestData(this, this).doCreateHuati(
						FormatRegisterParams());
			} else {
				Toast.makeText(this, "请输入有效的联系电话", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 106:
			Toast.makeText(this, "活动创建成功", Toast.LENGTH_SHORT).show();
			CacheData.createHuatiCan.setResult_code(5);

			// Replacing the draft clears the submitted values before any later creation.
			CacheData.newHuati = new HuaTi();

			Intent intent = new Intent(CreateHuatiEditTel.this,
					CreateHuatiResultActivity.class);
			startActivity(intent);

			// The earlier screens are finished through their static instances, if those are set,
			// so they are removed from the back stack.
			if (CreateHuatiActivity.instance != null) {
				CreateHuatiActivity.instance.finish();
			}

			if (EditHuatiActivity.editHuatiActivity != null) {
				EditHuatiActivity.editHuatiActivity.finish();
			}
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 106:
			Toast.makeText(this, "活动创建失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private String FormatRegisterParams() {
		// Clears the city on the shared request object before the parameters are built.
		RequestData.getRequestData(this, this).setCity("");
		JSONObject sharejson = new JSONObject();
		try {
			// event_type is always 2 here; the other fields come from the draft, the main user's
			// city and the checked phone.
			sharejson.put("event_type", 2);
			sharejson.put("begintime", CacheData.newHuati.getBegintime());
			sharejson.put("endtime", CacheData.newHuati.getEndtime());
			sharejson.put("city_id", CacheData.user.getMainUser()
					.getM_city_id());
			sharejson.put("event_name", CacheData.newHuati.getTitle());
			sharejson.put("event_text", CacheData.newHuati.getText());
			sharejson.put("event_class_id", CacheData.newHuati.getType_id());
			sharejson.put("phone", Tel);

		} catch (JSONException e) {
			// If a put throws, the fields added before it are still returned as JSON.
			e.printStackTrace();
		}
		return sharejson.toString();
	}

}
