/*
 * Edits the fields of the shared CacheData.newHuati object: title, type, description and, when the
 * intent extra isShop is true, start and end times. Values live in that shared object, so initData
 * reads them back when the screen reopens, and the back and next buttons write the text fields
 * into it before leaving. Next validates the object in checkData; shop users then move on to
 * CreateHuatiEditTel, and others send a create request built by FormatRegisterParams, whose
 * outcome arrives through success or fail. A TextWatcher caps the title length and strips chars
 * outside a fixed set of ranges.
 */
package com.elsania.friday.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.dialog.DateTimeDialog;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.objectclass.SendPhotoObject;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.StringUnit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class EditHuatiActivity extends BaseActivity {

	/**
	 * Holds the live instance so other screens can reach it; onDestroy clears it only while it
	 * still points here, so a newer instance that replaced it is not wiped.
	 */
	public static EditHuatiActivity editHuatiActivity;
	
	@ViewInject(id = R.id.edit_huati_back)
	private ImageView back;
	@ViewInject(id = R.id.edit_huati_num)
	private TextView num;
	@ViewInject(id = R.id.edit_huati_next)
	private TextView next;
	@ViewInject(id = R.id.edit_huati_editview)
	private EditText title_editview;
	
	@ViewInject(id = R.id.edit_huati_type)
	private RelativeLayout type;
	@ViewInject(id = R.id.edit_huati_type_text)
	private TextView type_text;
	@ViewInject(id = R.id.edit_huati_type_ico)
	private TextView type_ico;
	@ViewInject(id = R.id.edit_huati_content)
	private EditText content_editview;
	
	@ViewInject(id = R.id.edit_huati_start)
	private RelativeLayout start;
	@ViewInject(id = R.id.edit_huati_start_value)
	private TextView start_value;
	@ViewInject(id = R.id.edit_huati_start_ico)
	private TextView start_ico;
	
	@ViewInject(id = R.id.edit_huati_end)
	private RelativeLayout end;
	@ViewInject(id = R.id.edit_huati_end_value)
	private TextView end_value;
	@ViewInject(id = R.id.edit_huati_end_ico)
	private TextView end_ico;

	/**
	 * Read once from the intent extra "isShop" (false when absent); decides whether the time rows
	 * show and whether next opens CreateHuatiEditTel or sends the request itself.
	 */
	private boolean isShop;
	/**
	 * Date part (yyyy-MM-dd) of the accepted start, used by the end dialog as its lower bound;
	 * only the start dialog of this instance sets it, so it stays null after a restore from
	 * CacheData until a start is picked again.
	 */
	private String startTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "EditHuati";
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_huati);
		
		editHuatiActivity = this;
		
		// Must run after setContentView so the @ViewInject fields resolve against the inflated
		// layout; initData and initListener use those fields, so they come after it.
		FinalActivity.initInjectedView(this);

		
		isShop = getIntent().getBooleanExtra("isShop", false);
		
		initData();
		
		initListener();
	}

	@Override
	protected void onDestroy() {
		if (editHuatiActivity == this) {
			editHuatiActivity = null;
		}
		super.onDestroy();
	}

	private void initListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		type.setOnClickListener(this);

		// On focus the hint is stashed in the view tag and cleared; on blur it is restored from
		// that tag, which relies on an earlier focus having set it.
		title_editview.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = ((EditText)v);
				if (!hasFocus)
		        {
		        	_v.setHint(_v.getTag().toString());
		        }
		        else
		        {
		        	String hint = _v.getHint().toString();
		        	_v.setTag(hint);
		        	_v.setHint("");
		        }
			}
		});
		
		title_editview.addTextChangedListener(textWatcher);
		
		content_editview.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = ((EditText)v);
				if (!hasFocus)
		        {
		        	_v.setHint(_v.getTag().toString());
		        }
		        else
		        {
		        	String hint = _v.getHint().toString();
		        	_v.setTag(hint);
		        	_v.setHint("");
		        }
			}
		});
	}
	
	private void initData() {
		FontICO.setIcoFontToText(this, type_ico, "\uf105");
		
		// The time rows only get click listeners for shop users, so hidden rows never open the
		// date dialogs.
		if(isShop){
			start.setVisibility(View.VISIBLE);
			end.setVisibility(View.VISIBLE);
			start.setOnClickListener(this);
			end.setOnClickListener(this);
			
			FontICO.setIcoFontToText(this, start_ico, "\uf105");
			FontICO.setIcoFontToText(this, end_ico, "\uf105");
		}
		else{
			start.setVisibility(View.GONE);
			end.setVisibility(View.GONE);
		}
		
		//跳转回来
		if(CacheData.newHuati != null){
			
			// Each cached field is restored only when non-empty, so empty values keep the layout
			// defaults and the arrow icons stay visible for unset times.
			if(CacheData.newHuati.getTitle() != null && !CacheData.newHuati.getTitle().isEmpty())
				title_editview.setText(CacheData.newHuati.getTitle());
			if(CacheData.newHuati.getTypeText() != null && !CacheData.newHuati.getTypeText().isEmpty())
				type_text.setText(CacheData.newHuati.getTypeText());
			
			if(CacheData.newHuati.getBegintime() != null && !CacheData.newHuati.getBegintime().isEmpty()){
				start_value.setText(CacheData.newHuati.getBegintime());
				start_ico.setVisibility(View.GONE);
			}
			if(CacheData.newHuati.getEndtime() != null && !CacheData.newHuati.getEndtime().isEmpty()){
				end_value.setText(CacheData.newHuati.getEndtime());
				end_ico.setVisibility(View.GONE);
			}
			
			if(CacheData.newHuati.getText() != null && !CacheData.newHuati.getText().isEmpty())
				content_editview.setText(CacheData.newHuati.getText());
		}
	}
	
	/**
	 * Checks in a fixed order and stops at the first gap: type, title, description, then for shops
	 * start and end time. Each failure toasts and sends the user to the field, by focus or by
	 * opening the date dialog. It reads CacheData.newHuati, so saveDataToNewHuaTi must run first;
	 * true is returned only when every check for this kind of user passes.
	 */
	private boolean checkData() {

		if(StringUnit.isNull(CacheData.newHuati.getType_id())){
			Toast.makeText(this,"请选择活动类别",Toast.LENGTH_SHORT).show();
		}
		else if(StringUnit.isNull(CacheData.newHuati.getTitle())){
			Toast.makeText(this,"请填写活动标题",Toast.LENGTH_SHORT).show();
			title_editview.requestFocus();
		}
		else if(StringUnit.isNull(CacheData.newHuati.getText())){
			Toast.makeText(this,"请填写活动介绍",Toast.LENGTH_SHORT).show();
			content_editview.requestFocus();
		}
		// 如果是商家，检查以下内容
		else if (isShop) {
			if(StringUnit.isNull(CacheData.newHuati.getBegintime())){
				Toast.makeText(this,"请填写开始时间",Toast.LENGTH_SHORT).show();
				openStartDatetimeDialog();
			}
			else if(StringUnit.isNull(CacheData.newHuati.getEndtime())){
				Toast.makeText(this,"请填写结束时间",Toast.LENGTH_SHORT).show();
				openEndDatetimeDialog();
			}
			else 
				return true;
		} else
			return true;
		return false;
	}

	private void openStartDatetimeDialog() {
		DateTimeDialog dialog = new DateTimeDialog(EditHuatiActivity.this, R.style.dialogStyle,
				new DateTimeDialog.OnOkClickListener() {
					public void onOkClick(String result, String seldate, String selTime) {
						// DateCompare with null compares against today, so today or any later date
						// gives 1 and is accepted, while an earlier date gives -1.
						if (DateCompare(null, seldate) > 0) {
							startTime = seldate;
							start_value.setText(result);
							start_ico.setVisibility(View.GONE);
							// Stored as "date time"; DateCompare later reads only the leading
							// yyyy-MM-dd part of such a string, because
							// SimpleDateFormat.parse(String) ignores trailing text.
							CacheData.newHuati.setBegintime(seldate + " " + selTime);
							String endTime = CacheData.newHuati.getEndtime();
							// A cached end whose date is before the new start date is cleared, so
							// the pair never runs backwards by date; a same-day end is kept
							// whatever its time.
							if (!StringUnit.isNull(endTime) && DateCompare(seldate, endTime) < 0) {
								end_value.setText("");
								end_ico.setVisibility(View.VISIBLE);
								CacheData.newHuati.setEndtime(null);
							}
						} else {
							startTime = null;
							start_value.setText("");
							start_ico.setVisibility(View.VISIBLE);
							CacheData.newHuati.setBegintime(null);
							Toast.makeText(EditHuatiActivity.this, "开始时间不能设置今天之前的时间",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		dialog.show();
	}

	private void openEndDatetimeDialog() {
		// startTime must be set first, since the end is checked against it.
		if (startTime != null) {
			DateTimeDialog endDialog = new DateTimeDialog(EditHuatiActivity.this,
					R.style.dialogStyle, new DateTimeDialog.OnOkClickListener() {
						public void onOkClick(String result, String seldate, String selTime) {
							// Only dates are compared, so an end on the same day as the start
							// passes even with an earlier time of day.
							if (DateCompare(startTime, seldate) > 0) {
								end_value.setText(result);
								end_ico.setVisibility(View.GONE);
								CacheData.newHuati.setEndtime(seldate + " " + selTime);
							} else {

								end_value.setText("");
								end_ico.setVisibility(View.VISIBLE);
								Toast.makeText(EditHuatiActivity.this, "选择的结束时间不能在开始时间之前",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			endDialog.show();
		} else
			Toast.makeText(EditHuatiActivity.this, "请先选择开始时间", Toast.LENGTH_SHORT).show();
	}
	
	private void saveDataToNewHuaTi() {
		// Trimmed text goes into the shared object; back saves without validating so the draft
		// survives leaving the screen.
		CacheData.newHuati.setTitle(title_editview.getText().toString().trim());
		CacheData.newHuati.setText(content_editview.getText().toString().trim());
	}

	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_huati_back:
			saveDataToNewHuaTi();
			finish();
			break;
		case R.id.edit_huati_next:
			// A SendPhotoObject is created once, stamped with the current time; an existing one is
			// kept as is.
			if (CacheData.sendPhotoInfo == null) {
				CacheData.sendPhotoInfo = new SendPhotoObject();
				CacheData.sendPhotoInfo.setCreate_time(System.currentTimeMillis());
			}
			saveDataToNewHuaTi();
			if(checkData()){
				//类型为商家
				if(isShop){
					// Shop users finish the times and contact details on the next screen, so no
					// request is sent here.
					Intent intent = new Intent(EditHuatiActivity.this,CreateHuatiEditTel.class);
					startActivity(intent);
				}
				else{
					// The JSON body comes from FormatRegisterParams; the reply returns through
					// success or fail below with the request type.
					RequestData.getRequestData(EditHuatiActivity.this,this).doCreateHuati(FormatRegisterParams());
				}
			}
			break;
		case R.id.edit_huati_type:
			//选择类别
			Intent intent = new Intent(EditHuatiActivity.this,HuatiTypeSelectActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.edit_huati_start:
			openStartDatetimeDialog();
			break;
		case R.id.edit_huati_end:
			openEndDatetimeDialog();
			break;
		default:
			break;
		}
	}

	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		// Request type 106 is the one this screen handles; other types are ignored here and in
		// fail.
		case 106:
			Toast.makeText(this, "活动创建成功", Toast.LENGTH_SHORT).show();
			CacheData.createHuatiCan.setResult_code(4);
			Intent intent = new Intent(EditHuatiActivity.this,CreateHuatiResultActivity.class);
			startActivity(intent);
			// The earlier CreateHuatiActivity is closed too, so going back from the result screen
			// does not return into the creation flow.
			CreateHuatiActivity.instance.finish();
			// Replacing the cached object means the next visit to this screen starts empty instead
			// of restoring this draft.
			CacheData.newHuati = new HuaTi();
			finish();
			break;
		}
	}
	
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 106:
			Toast.makeText(this, "活动创建失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The result code is used as an index into CacheData.huatiTypeList and requestCode is not
		// checked; codes outside the list, such as RESULT_OK (-1), change nothing.
		if(resultCode >= 0 && resultCode < CacheData.huatiTypeList.size()){
			type_text.setText(CacheData.huatiTypeList.get(resultCode).getText());
			CacheData.newHuati.setTypeText(CacheData.huatiTypeList.get(resultCode).getText());
			CacheData.newHuati.setType_id(CacheData.huatiTypeList.get(resultCode).getId());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	//创建活动
	private String FormatRegisterParams() {

		RequestData.getRequestData(EditHuatiActivity.this, EditHuatiActivity.this).setCity("");
		JSONObject sharejson = new JSONObject();
		try {
			// Times and phone go out empty because only non-shop users reach this request.
			sharejson.put("event_type", 1);
			sharejson.put("begintime", "");
			sharejson.put("endtime", "");
			sharejson.put("city_id", CacheData.user.getMainUser().getM_city_id());
			sharejson.put("event_name", title_editview.getText().toString().trim());
			sharejson.put("event_text", content_editview.getText().toString().trim());
			sharejson.put("event_class_id", CacheData.newHuati.getType_id());
			sharejson.put("phone", "");
		} catch (JSONException e1) {
			// A put failure is only logged; whatever JSON was built so far is still returned.
			e1.printStackTrace();
		}
		return sharejson.toString();
	}
	
	@SuppressLint("SimpleDateFormat")
	private int DateCompare(String s1, String s2) {
		int result = 1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (s1 == null) {
			Date date = new Date(System.currentTimeMillis());
			s1 = sdf.format(date);
		}

		long diff = 0;
		try {

			Date d1 = sdf.parse(s1);
			Date d2 = sdf.parse(s2);

			if (d2.getTime() == d1.getTime())
				return result;
			diff = d2.getTime() - d1.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (diff <= 0)
			result = -1;
		return result;
	}
	
	/**
	 * Returns true at the first char for which isEmojiCharacter is false; an empty sequence gives
	 * false.
	 */
	private boolean containsEmoji(CharSequence s) {
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char codePoint = s.charAt(i);
			if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}


	/**
	 * True for NUL, tab, newline, carriage return and the ranges 0x20–0xD7FF and 0xE000–0xFFFD. A
	 * char is 16 bits, so the 0x10000 range never matches and surrogate halves (0xD800–0xDFFF),
	 * which encode chars above 0xFFFF such as most emoji, return false.
	 */
	private boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9)
				|| (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
	
	private int editStart;
	private int editEnd;
	/**
	 * Limit in calculateLength units, where non-ASCII chars count 2; the counter shows half of it
	 * as 20.
	 */
	private int maxLen = 40;

	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		public void afterTextChanged(Editable s) {
			editStart = title_editview.getSelectionStart();
			editEnd = title_editview.getSelectionEnd();
			// Removed while the text is rewritten so the setText calls below do not re-enter
			// afterTextChanged; it is added back at the end.
			title_editview.removeTextChangedListener(textWatcher);
			if (!TextUtils.isEmpty(title_editview.getText())) {
				// Deletes the char just before the cursor, one at a time, until the weighted
				// length is within maxLen, so overflow is cut where the user typed.
				while (calculateLength(s.toString()) > maxLen) {
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
				}
			}
			title_editview.setText(s);
			title_editview.setSelection(editStart);
			String text = s.toString();

			// 截取新字符串
			if (containsEmoji(text)) {
				// Drops every char outside isEmojiCharacter's ranges, wherever it was typed.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < text.length(); i++) {
					if (isEmojiCharacter(text.charAt(i)))
						sb.append(text.charAt(i));
				}
				text = sb.toString();
				title_editview.setText(text);
				// The cursor goes to the end because removed chars make its old position
				// unreliable.
				title_editview.setSelection(text.length());
			}
			title_editview.addTextChangedListener(textWatcher);
		}

		// Any char at or above 0x80 weighs 2, since the first two ranges lie inside that one, and
		// ASCII weighs 1. It also updates the counter to floor(weight/2) out of 20: "ab" plus one
		// CJK char weighs 1+1+2 = 4 and shows "2/20", while "abc" weighs 3 and shows "1/20".
		private int calculateLength(String etstring) {
			char[] ch = etstring.toCharArray();
			int varlength = 0;
			for (int i = 0; i < ch.length; i++) {
				if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F)||
						(ch[i] >= 0xA13F && ch[i] <= 0xAA40)||ch[i] >=0x0080)
					varlength += 2;
				else {
					varlength++;
				}
			}
			if (etstring.length() == 0) {
				num.setText("0/20");
			} else {
				int length = (int) Math.round(Math.floor(varlength / 2.0f));
				num.setText(length + "/"+ 20);
			}
			return varlength;
		}
	};
}
