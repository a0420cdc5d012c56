/*
 * Walks the user through an application in steps: pick a category, fill in contact details,
 * submit, and see a result. setView is the single place that switches between the category grid,
 * the form, the commit banner and the failure panel, and it records the current step in currCode.
 * The step comes first from the intent, then from the result code in CacheData.applyVCan, or from
 * the server when that code is -1. Responses either move the screen to another step or refresh the
 * category grid.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.adapter.ApplyVAdapter;
import com.elsania.friday.objectclass.VType;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.CheckDataValidity;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyV extends BaseTitleActivity {

	@ViewInject(id = R.id.apply_v_again_layout)
	private TextView again_layout;

	@ViewInject(id = R.id.apply_v_commit_layout)
	private TextView commit_layout;

	@ViewInject(id = R.id.apply_v_select_layout)
	private LinearLayout select_layout;

	@ViewInject(id = R.id.apply_v_result_layout)
	private LinearLayout result_layout;

	@ViewInject(id = R.id.apply_v_apply_layout)
	private View apply_layout;

	@ViewInject(id = R.id.apply_v_fail_text)
	private TextView fail_text;

	@ViewInject(id = R.id.apply_v_next)
	private TextView next;

	@ViewInject(id = R.id.apply_v_hint_title)
	private TextView hint_title;

	@ViewInject(id = R.id.apply_v_hint)
	private TextView hint;

	@ViewInject(id = R.id.apply_v_gridView)
	private GridView gridView;

	@ViewInject(id = R.id.apply_v_commit)
	private TextView commit;

	@ViewInject(id = R.id.apply_v_tel)
	private EditText tel;

	@ViewInject(id = R.id.apply_v_nickname)
	private EditText nickname;

	@ViewInject(id = R.id.apply_v_weixin)
	private EditText weixin;

	@ViewInject(id = R.id.apply_qq)
	private EditText qq;

	@ViewInject(id = R.id.apply_v_weibo)
	private EditText weibo;

	@ViewInject(id = R.id.apply_v_content)
	private EditText content;

	private VType selectvType = null;

	private ApplyVAdapter applyVAdapter;

	/**
	 * Holds the step last shown by setView. The back button reads it to leave the form for the
	 * category grid instead of closing the screen.
	 */
	private int currCode = 4;
	/**
	 * CheckInputData fills these fields and FormatRegisterParams reads them, so the check must run
	 * before the JSON is built.
	 */
	private String nickame_text,tel_text,weixin_text,qq_text,weibo_text,content_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initData runs right after this and sets the view again from CacheData.applyVCan's result
		// code, or asks the server first when no check has filled it (-1, as from a link).
		int code = getIntent().getIntExtra("code", 4);
		
		setView(code);
		initData();
		initLintener();

	}

	/**
	 * 【功能描述】：绑定事件
	 */
	private void initLintener() {
		commit.setOnClickListener(this);
		next.setOnClickListener(this);
		again_layout.setOnClickListener(this);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the form (step 3), back returns to category selection. From any other step
				// it closes the screen.
				if (currCode == 3) {
					setView(4);
				} else {
					finish();
				}
			}
		});
	}

	private void initData() {
		int code = CacheData.applyVCan.getResult_code();
		if (code == -1)
			requestData.doCheckV();
		else
			setView(code);
	}

	private void setView(int code) {
		currCode = code;
		// 8 is View.GONE. All four panels are hidden first, so each case shows only its own.
		commit_layout.setVisibility(8);
		result_layout.setVisibility(8);
		select_layout.setVisibility(8);
		apply_layout.setVisibility(8);
		hint_title.setVisibility(View.VISIBLE);
		// This is the default hint for every step; cases 0, 3 and 4 may replace it.
		hint_title.setText(String.format(getResources().getString(R.string.V_hint2), CacheData.applyVCan.getResult_hint()));
		hint.setText(CacheData.applyVCan.getTag());
		switch (code) {
		case 0:
			// When the tag is empty and a category is selected, the hint falls back to the
			// selected category's name and condition.
			if (StringUnit.isNull(CacheData.applyVCan.getTag()) && selectvType != null) {
				hint_title.setText(String.format(getResources().getString(R.string.V_hint2), selectvType.getName()));
				hint.setText(selectvType.getCondition());
			}
			commit_layout.setVisibility(View.VISIBLE);
			commit_layout.setText(getResources().getString(R.string.V_applay));
			break;
		case 1: // 已符合条件
			commit_layout.setVisibility(View.VISIBLE);
			commit_layout.setText(CacheData.applyVCan.getResult_text());
			break;
		case 2: // 没有申请资格
			result_layout.setVisibility(View.VISIBLE);
			fail_text.setText(CacheData.applyVCan.getResult_text());
			break;
		case 3: // 填写资料
			apply_layout.setVisibility(View.VISIBLE);
			StringUnit.setTextWatcher(content, 400);
			StringUnit.setTextWatcher(nickname, 16);
			// This step needs selectvType, which the next button sets before it calls setView(3).
			hint_title.setText(String.format(getResources().getString(R.string.V_hint2), selectvType.getName()));
			hint.setText(selectvType.getCondition());
			break;
		case 4: // 选择类目
			hint_title.setVisibility(View.GONE);
			select_layout.setVisibility(View.VISIBLE);
			hint.setText(getResources().getString(R.string.V_hint));
			// A new adapter is built on each visit to this step over the shared
			// CacheData.vTypeList, so the items keep whatever selection flags they already had.
			applyVAdapter = new ApplyVAdapter(this, finalBitmap, CacheData.vTypeList, true);
			gridView.setAdapter(applyVAdapter);
			gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImageUnit.PxToPx(context, 0.0, 706.0).y));
			break;
		}
	}

	/**
	 * Checks the phone number, then the name, then the WeChat id, then the introduction, and stops
	 * at the first failure with a short toast (duration 0 is Toast.LENGTH_SHORT). QQ and Weibo may
	 * be left empty. It returns true only when all four checks pass.
	 */
	private boolean CheckInputData() {
		boolean return_code = false;
		nickame_text = nickname.getText().toString().trim();
		tel_text = tel.getText().toString().trim();
		weixin_text = weixin.getText().toString().trim();
		qq_text = qq.getText().toString().trim();
		weibo_text = weibo.getText().toString().trim();
		content_text = content.getText().toString().trim();
		if (!CheckDataValidity.isPhone(tel_text)) {
			Toast.makeText(this, "请输入有效手机号码", 0).show();
		} else if (StringUnit.isNull(nickame_text)) {
			Toast.makeText(this, "请输入姓名", 0).show();
		} else if (StringUnit.isNull(weixin_text)) {
			Toast.makeText(this, "请输入微信号", 0).show();
		} else if (StringUnit.isNull(content_text)) {
			Toast.makeText(this, "请输入简介", 0).show();
		} else {
			return_code = true;
		}
		return return_code;
	}
	
	@Override
	protected void initView() {
		super.initView();
		// 初始化主界面
		View viewRoot = inflater.inflate(R.layout.activity_apply_v, main_layout, false);
		main_layout.addView(viewRoot);
		title_text.setText(getResources().getString(R.string.apply_title));
		// 将绑定在所有带有注解的view对象
		FinalActivity.initInjectedView(this, viewRoot);
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_v_next:
			// If several categories are selected, the last one wins. selectvType is reset first,
			// so only the current selection counts.
			selectvType = null;
			for (VType vType : CacheData.vTypeList) {
				if (vType.isSelected()) {
					selectvType = vType;
				}
			}
			if (selectvType == null) {
				Toast.makeText(this, "请至少选择一个达人类目", 0).show();
			} else {
				setView(3);
			}
			break;
		case R.id.apply_v_again_layout:
			setView(4);
			break;
		case R.id.apply_v_commit:
			if (CheckInputData()) {
				requestData.doApplyV(FormatRegisterParams());
			}
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 123:
			if (applyVAdapter != null) {
				applyVAdapter.notifyDataSetChanged();
			}
			break;
		case 122:
			// Moves to the step that matches the cached result code, the same path initData takes
			// when that code is already known.
			setView(CacheData.applyVCan.getResult_code());
			break;
		case 124:
			// Step 0 shows the commit banner with the apply text, or the selected category's hint
			// when the tag is empty.
			setView(0);
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 123:
			if (applyVAdapter != null) {
				applyVAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	
	private String FormatRegisterParams() {
		JSONObject sharejson = new JSONObject();
		try {
			// Keys are sent exactly as written, including the upper-case WEIXIN and WEIBO. If a
			// put throws, the exception is printed and the fields added so far are still returned.
			sharejson.put("dr_id", selectvType.getId());
			sharejson.put("telphone", tel_text);
			sharejson.put("real_name", nickame_text);
			sharejson.put("profiles", content_text);
			sharejson.put("qq", qq_text);
			sharejson.put("WEIXIN", weixin_text);
			sharejson.put("WEIBO", weibo_text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sharejson.toString();
	}
}
