/*
 * Lets the user place, edit and delete text labels on the photo held in the camera temp cache and
 * choose a location for it, then passes the labels on to PhotoHintActivity. Taps on the label
 * image go through the LabelCallBack, which opens or closes one shared text editor, and
 * currPosition records which label that editor is writing to. All results are written into
 * CacheData.sendPhotoInfo. The isLocksend flag is set when Next is pressed and cleared in
 * onResume, so Next can only run once until the user returns to this screen. A TextWatcher caps
 * label text at a weighted length of 32.
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.example.nicelistviewdemo.Label;
import com.elsania.friday.objectclass.SendPhotoObject;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.widget.labelimage.LabelContainerImageView;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PhotoLabelActivity extends BaseActivity
{
	@ViewInject(id = R.id.photo_label_back)
	private TextView back;

	@ViewInject(id = R.id.photo_label_title_next)
	private TextView next;

	@ViewInject(id = R.id.photo_label_photo_photo)
	private LabelContainerImageView label_photo;

	@ViewInject(id = R.id.photo_label_label_layout)
	private RelativeLayout label_layout;

	@ViewInject(id = R.id.photo_label_editText)
	private EditText editText;

	@ViewInject(id = R.id.photo_label_del)
	private TextView label_del;

	@ViewInject(id = R.id.photo_label_position_ico)
	private TextView position_ico;

	@ViewInject(id = R.id.photo_label_position_text)
	private TextView position_text;

	@ViewInject(id = R.id.photo_label_photo_layout)
	private RelativeLayout photo_layout;

	/**
	 * Static handle to the live instance; set in onCreate.
	 */
	public static PhotoLabelActivity instance = null;
	private InputMethodManager imm;
	/**
	 * Index of the label the editor is bound to; reset to 0 each time the editor closes.
	 */
	private int currPosition;

	private final String mPageName = "photoLabel";

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// Reopens Next after the user comes back from PhotoHintActivity.
		isLocksend = false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		// Clears the handle only if it still points here, so a newer instance that has already
		// replaced it keeps its entry.
		if (instance == this)
		{
			instance = null;
		}
		super.onDestroy();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Tag is set before super.onCreate so it already holds a value while the base class's
		// onCreate runs.
		Tag = "PhotoLabel";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_label);
		instance = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Injection has to come before initData and initListener, because both use the injected
		// views.
		FinalActivity.initInjectedView(this);
		initData();
		initListener();
	}

	/* 完成编辑隐藏标签编辑框 */
	private void finshedit()
	{
		// Closes the editor and clears its text without writing that text to a label; callers call
		// setlabelText first when the text should be kept.
		editText.clearFocus();
		editText.setText("");
		label_layout.setVisibility(View.GONE);
		currPosition = 0;
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void doEditing(int position, String labelText)
	{
		// Opens the editor for one label, with the cursor at the end of its text and the soft
		// keyboard up.
		label_layout.setVisibility(View.VISIBLE);
		currPosition = position;
		editText.setText(labelText);
		editText.setSelection(editText.length());
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		imm.showSoftInput(editText, 0);
	}

	private void initListener()
	{
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		position_text.setOnClickListener(this);

		label_photo.setOnOpertionListener(new LabelContainerImageView.LabelCallBack()
		{
			@Override
			public void onPhotoClick()
			{
			}

			@Override
			public void onLabelClick(String _id, String _name, int _shop_id)
			{
			}

			@Override
			public void finishEdit(int position)
			{
				// Writes to currPosition, not to the position passed in, so the text goes to the
				// label the editor was opened for.
				label_photo.setlabelText(editText.getText().toString(), currPosition);
				finshedit();
			}

			@Override
			public void addLabel(int position)
			{
				doEditing(position, "");
			}

			@Override
			public void editLabel(int position, String labelText)
			{
				doEditing(position, labelText);
			}
		});

		// 监听文字框变化
		editText.addTextChangedListener(textWatcher);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// The keyboard's Done key commits the text just as finishEdit does; other actions
				// return false and fall through to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					label_photo.setlabelText(editText.getText().toString(), currPosition);
					finshedit();
					return true;
				}
				return false;
			}
		});

		label_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Removes the label that is being edited, then closes the editor the way finshedit
				// does.
				label_photo.delLabel(currPosition);
				editText.clearFocus();
				editText.setText("");
				label_layout.setVisibility(View.GONE);
				currPosition = 0;
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		});
	}

	private void initData()
	{
		// Makes sure the shared upload object exists before its getters are used below.
		if (CacheData.sendPhotoInfo == null)
		{
			CacheData.sendPhotoInfo = new SendPhotoObject();
		}

		label_photo.initiate(Global.labelBitmapleft, Global.dotBitmap, Global.labelBitmaprigth); // 初始化标签位图资源
		label_photo.setEdit(true); // 设置可编辑

		FontICO.setIcoFontToText(this, back, "\uf060");
		FontICO.setIcoFontToText(this, position_ico, "\uf041");

		// Shows a stored location only when it is non-empty; otherwise the layout's default text
		// stays.
		if (CacheData.sendPhotoInfo.getP_labelText() != null && !CacheData.sendPhotoInfo.getP_labelText().equals(""))
		{
			position_text.setText(CacheData.sendPhotoInfo.getP_labelText());
		}

		// Fixes the photo area's height to Global.photoHeight, at full width.
		photo_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Global.photoHeight));
		label_photo.setImageBitmap(CacheData.loadimage.getBitmapFromCache(Variable.camera_tempPhoto_path, "sendphoto"));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.photo_label_back:
				finish();
				break;

			case R.id.photo_label_title_next:
				if (!isLocksend)
				{
					isLocksend = true;
					// An editor that is still open is committed first, so text typed before
					// pressing Next is not lost.
					if (label_layout.getVisibility() == View.VISIBLE)
					{
						label_photo.setlabelText(editText.getText().toString(), currPosition);
						finshedit();
					}

					ArrayList<Label> labelList = label_photo.getAllLabelList();
					for (int i = 0; i < labelList.size(); i++)
					{
						// Both coordinates are divided by the screen width, so each is stored as a
						// fraction of that width.
						labelList.get(i).setS_x(labelList.get(i).getL_x() / Global.ScreenSize.x);
						labelList.get(i).setS_y(labelList.get(i).getL_y() / Global.ScreenSize.x);
						labelList.get(i).setL_class("1");
					}

					CacheData.sendPhotoInfo.setLabelList(labelList);

					Intent intent = new Intent(this, PhotoHintActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.photo_label_position_text:
				int shop_id = CacheData.sendPhotoInfo.getP_shop_id();
				// A non-zero shop id blocks changing the location, and a toast explains why; with
				// id 0 the place picker opens under request code 1.
				if (shop_id != 0)
				{
					Toast.makeText(this, "店铺签到照片不能修改位置", Toast.LENGTH_SHORT).show();
				} else
				{
					Intent intent = new Intent(this, DianpingActivity.class);
					startActivityForResult(intent, 1);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1)
		{
			// Hides the keyboard whenever the picker returns, whatever its result.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			// Zero or more is an index into CacheData.dianpingShopList and is bounds-checked. -2
			// carries free text in the "text" extra. Other negative codes, and a picker left
			// without a choice (no data), change nothing.
			if (resultCode >= 0 && data != null)
			{
				if (CacheData.dianpingShopList.size() > resultCode)
				{
					position_text.setText(CacheData.dianpingShopList.get(resultCode).getName());
					// The business id is appended to an empty string to turn it into a String.
					CacheData.sendPhotoInfo.setP_dzdp_id(CacheData.dianpingShopList.get(resultCode).getBusiness_id() + "");
					CacheData.sendPhotoInfo.setP_labelText(CacheData.dianpingShopList.get(resultCode).getName().trim());
				}
			} else if (resultCode == -2)
			{
				String positionText = data.getStringExtra("text");
				// Shows at most the first 16 characters of the trimmed text but stores all of it;
				// trimmed text 20 characters long shows characters 0 to 15.
				position_text.setText(positionText.trim().length() > 16 ? positionText.trim().subSequence(0, 16) : positionText.trim());
				CacheData.sendPhotoInfo.setP_labelText(positionText.trim());
			}
		}
	}

	private boolean isLocksend = false;

	/**
	 * Weighted limit used by calculateLength.
	 */
	private int maxLen = 32; // 限制是16个汉字 32个字符长度
	private int editStart;
	private int editEnd;

	private TextWatcher textWatcher = new TextWatcher()
	{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			editStart = editText.getSelectionStart();
			editEnd = editText.getSelectionEnd();
			// The watcher detaches itself while it deletes text, so its own s.delete calls do not
			// start afterTextChanged again; it reattaches at the end.
			editText.removeTextChangedListener(textWatcher);

			if (!TextUtils.isEmpty(editText.getText()))
			{

				String value = editText.getText().toString().trim();

				// Removes the character before the cursor until the text fits. With 32 ASCII
				// characters already typed, typing a 33rd at the end gives 33 > 32, which deletes
				// that new character.
				while (calculateLength(s.toString()) > maxLen)
				{// 当输入字符个数超过限制的大小时，进行截断操作
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
				}
			}
			editText.addTextChangedListener(textWatcher);
		}

		private int calculateLength(String etstring)
		{
			char[] ch = etstring.toCharArray();
			int varlength = 0;

			for (int i = 0; i < ch.length; i++)
			{
				// Any char at 0x0080 or above counts 2 and anything else counts 1, so "ab你"
				// measures 1 + 1 + 2 = 4.
				if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F) || (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x0080)
				{
					varlength = varlength + 2;
				} else
				{
					varlength++;
				}
			}
			return varlength;
		}
	};

}
