/*
 * Shop search screen with three exclusive panels chosen by setLayoutVisible: keyword history plus
 * suggested tags, search results, and a no-result notice with a chat button. On create it asks
 * RequestData for suggested keywords for the user's city and calls db.getHistoryKeyword for saved
 * history, then builds the views and listeners. A search can start from the keyboard's search
 * action, a history row or a suggested tag. Each of these paths sets currKeyword, resets the page
 * to 0, retitles the result panel and requests page 0. Replies come back through success and fail
 * keyed by request type: 83 for shop results in CacheData.findShopResultList, and 84 for suggested
 * keywords in CacheData.findshopKeyword.
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.FindshopKeywordHistoryAdapter;
import com.elsania.friday.adapter.GoodShopAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.objectclass.LabelLayout;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.ClearEditText;
import com.elsania.friday.widget.ClearEditText.DelTextInterface;

import java.util.ArrayList;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;

/**
 * 
 * @Description: 发现 商店
 * @File: FindShopActivity.java
 * @Package com.elsania.friday.activity
 */
public class FindShopActivity extends BaseActivity {
	@ViewInject(id = R.id.find_shop_ico)
	private TextView find_ico;
	@ViewInject(id = R.id.find_shop_cancel)
	private TextView cancel;
	@ViewInject(id = R.id.find_shop_edittext)
	private ClearEditText edittext;
	@ViewInject(id = R.id.findshop_result_layout)
	private LinearLayout result_layout;
	@ViewInject(id = R.id.find_shop_result_title)
	private TextView result_title;
	@ViewInject(id = R.id.find_shop_result_listview)
	private XListView result_listview;
	@ViewInject(id = R.id.find_shop_recommend_layout)
	private LinearLayout recommend_layout;
	@ViewInject(id = R.id.find_shop_recommend_listview)
	private ListView history_listview;
	@ViewInject(id = R.id.find_shop_nodata_layout)
	private LinearLayout nodata_layout;
	@ViewInject(id = R.id.find_shop_nodata_text)
	private TextView nodata_text;
	@ViewInject(id = R.id.find_shop_nodata_button)
	private LinearLayout nodata_button;
	@ViewInject(id = R.id.find_shop_nodata_button_ico)
	private TextView nodata_button_ico;
	@ViewInject(id = R.id.find_shop_label_title)
	private TextView label_title;
	@ViewInject(id = R.id.find_shop_label_layout)
	private LinearLayout label_layout;

	private InputMethodManager inputManager;
	private FindshopKeywordHistoryAdapter HistoryAdapter;
	private GoodShopAdapter ShopAdapter;
	private FinalBitmap finalBitmap;
	private SaveOrGetObjectFromDB db;
	private RequestData requestData;

	/**
	 * Zero-based result page; onLoadMore raises it before requesting, and fail lowers it again on
	 * an error other than "20003".
	 */
	private int currPageIndex = 0;
	/**
	 * Keyword of the current search; while it is empty, load-more sends nothing.
	 */
	private String currKeyword = "";

	@Override
	protected void onResume() {
		super.onResume();
		requestData = RequestData.getRequestData(this, this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "FindShop";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_shop);
		FinalActivity.initInjectedView(this);
		finalBitmap = FinalBitmap.create(this);
		// Needed here as well as in onResume, because getData below sends a request before the
		// first onResume.
		requestData = RequestData.getRequestData(this, this);
		inputManager = (InputMethodManager) edittext.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		db = SaveOrGetObjectFromDB.getObjectToDB(this);
		// Order matters: getData sends the requests, initView binds the adapters over the
		// CacheData lists, and initListener wires handlers such as onDelText that notify those
		// adapters.
		getData();
		initView();
		initListener();
	}

	/**
	 * 
	 * @Description: 请求网络数据
	 */
	private void getData() {
		requestData.getFindShopKeyword(getCity_id());
		db.getHistoryKeyword();
	}

	/**
	 * 
	 * @Description: 设置监听器
	 */
	private void initListener() {
		cancel.setOnClickListener(this);
		nodata_button.setOnClickListener(this);
		edittext.addTextChangedListener(textWatcher);
		history_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a history entry runs the same steps as a typed search: fill the box,
				// move the cursor to the end, reset paging and request page 0.
				currKeyword = CacheData.findShopHistoryKeyword.get(position);
				edittext.setText(currKeyword);
				result_listview.setPullLoadEnable(true);
				currPageIndex = 0;
				result_title.setText("\"" + currKeyword + "\"" + "店铺");
				edittext.setSelection(edittext.length());
				requestData.getShopListByKeyword(0,currKeyword);
				inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
			}
		});
		edittext.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Reacts only to the IME search action; blank text sends nothing, but the keyboard
				// is closed and the action consumed either way.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!v.getText().toString().trim().equals("")) {
						currKeyword = v.getText().toString().trim();
						result_listview.setPullLoadEnable(true);
						currPageIndex = 0;
						result_title.setText("\"" + currKeyword + "\"" + "店铺");
						requestData.getShopListByKeyword(0,v.getText().toString().trim());
					}
					inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					flag = true;
				}
				return flag;
			}
		});
		edittext.setDelTextInterface(new DelTextInterface() {

			@Override
			public void onDelText() {
				// Clearing the box reloads the saved history, refreshes its list and returns to
				// the history panel.
				db.getHistoryKeyword();
				HistoryAdapter.notifyDataSetChanged();
				setLayoutVisible(1);
			}
		});
		result_listview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Without a keyword there is nothing to page, so stopLoadMore ends the footer's
				// loading state at once.
				if (currKeyword.length() > 0) {
					currPageIndex++;
					requestData.getShopListByKeyword(currPageIndex,currKeyword);
				} else {
					result_listview.stopLoadMore();
				}
			}
		});
		result_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FindShopActivity.this, ShopDetailInfoActivity.class);
				// Header views shift positions, so the header count is subtracted before indexing
				// the shared result list; the id is passed as a string.
				intent.putExtra("shop_id", "" + CacheData.findShopResultList.get(position - result_listview.getHeaderViewsCount()).getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 
	 * @Description: 初始化View
	 */
	private void initView() {
		FontICO.setIcoFontToText(this, find_ico, "\uf002");
		FontICO.setIcoFontToText(this, nodata_button_ico, "\uf086");
		result_listview.setPullRefreshEnable(false);
		result_listview.setPullLoadEnable(true);
		// Starts on the history panel; both adapters are bound once here over the shared CacheData
		// lists and afterwards only notified.
		setLayoutVisible(1);
		ShopAdapter = new GoodShopAdapter(this, CacheData.findShopResultList, finalBitmap);
		result_listview.setAdapter(ShopAdapter);
		HistoryAdapter = new FindshopKeywordHistoryAdapter(this, CacheData.findShopHistoryKeyword,
				db);
		history_listview.setAdapter(HistoryAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_shop_cancel:
			finish();
			break;
		case R.id.find_shop_nodata_button:
			// The chat opens only after CheckLogin calls loginBack; cancelling does nothing. The
			// recipient id and nickname are fixed values.
			CheckLogin.checkLoginEd(FindShopActivity.this, new LoginBackInterfacer() {

				@Override
				public void loginBack() {
					Intent chat = new Intent(FindShopActivity.this, ChatActivity.class);
					chat.putExtra("userId", "10000000");
					chat.putExtra("nickname", "午逅君");
					chat.putExtra("dr_state", false);
					startActivity(chat);
				}

				@Override
				public void cancelLogin() {

				}
			});
			break;
		}
	}

	/**
	 * 设置关键词标签
	 */
	private void FillKeywordView() {
		// Lays the suggested tags out as a simple flow. Each tag costs its text width plus 4
		// padding units, and when the last row's remaining width is smaller than that cost, a new
		// row is started. Example with all_width 1080, padding 40 and every text 200 wide: each
		// tag costs 360, the row goes 1080, 720, 360, 0, and the fourth tag opens a second row. A
		// tag wider than a full row still gets a row, leaving a negative remainder that pushes the
		// next tag onto a new row.
		int all_width = Global.ScreenSize.x;
		int padding = ImageUnit.PxToPx(FindShopActivity.this, 16, 0).x;
		int padding2 = ImageUnit.PxToPx(FindShopActivity.this, 8, 0).x;
		final ArrayList<LabelLayout> labelLayoutList = new ArrayList<LabelLayout>();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(padding, 0, 0, 0);
		// A null keyword array adds no tags and leaves the label area unchanged.
		if (CacheData.findshopKeyword != null) {
			for (int i = 0; i < CacheData.findshopKeyword.length; i++) {
				final TextView keywordView = new TextView(FindShopActivity.this);
				keywordView.setPadding(padding, padding2, padding, padding2);
				keywordView.setTextColor(Color.WHITE);
				keywordView.setBackgroundResource(R.drawable.button_shape_unable);
				keywordView.setSingleLine();
				keywordView.setLayoutParams(layoutParams);
				keywordView.setText(CacheData.findshopKeyword[i]);
				// Tapping a tag runs the same steps as a typed search, using the tag's text.
				keywordView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						currKeyword = keywordView.getText().toString().trim();
						edittext.setText(currKeyword);
						result_listview.setPullLoadEnable(true);
						currPageIndex = 0;
						result_title.setText("\"" + currKeyword + "\"" + "店铺");
						edittext.setSelection(edittext.length());
						requestData.getShopListByKeyword(0,keywordView.getText().toString().trim());
						inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					}
				});
				// The first tag needs a row to measure against, so one is created before the width
				// check.
				if (labelLayoutList.size() == 0) {
					LabelLayout layout = new LabelLayout();
					layout.setLinearLayout(CreateLabelLayout());
					layout.setRemainderWidth(all_width);
					labelLayoutList.add(layout);
				}
				int width = getlength(CacheData.findshopKeyword[i], keywordView.getPaint());
				if (labelLayoutList.get(labelLayoutList.size() - 1).getRemainderWidth() < padding * 4
						+ width) {
					LabelLayout layout = new LabelLayout();
					layout.setLinearLayout(CreateLabelLayout());
					layout.setRemainderWidth(all_width);
					labelLayoutList.add(layout);
				}
				int RemainderWidth = labelLayoutList.get(labelLayoutList.size() - 1)
						.getRemainderWidth() - (padding * 4 + width);
				labelLayoutList.get(labelLayoutList.size() - 1).setRemainderWidth(RemainderWidth);
				labelLayoutList.get(labelLayoutList.size() - 1).getLinearLayout()
						.addView(keywordView);
			}
		}
	}

	/**
	 * @Description: 添加一行流式布局
	 * @return
	 */
	private LinearLayout CreateLabelLayout() {
		// Each row is added to label_layout as soon as it is created, so rows keep the order in
		// which FillKeywordView opens them.
		int padding = ImageUnit.PxToPx(FindShopActivity.this, 8, 0).x;
		LinearLayout layout = new LinearLayout(this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		layout.setPadding(padding, padding, padding, padding);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		label_layout.addView(layout);
		return layout;
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 83:
			// Called for every result page, so the load-more footer is stopped first.
			result_listview.stopLoadMore();
			if (ShopAdapter != null) {
				ShopAdapter.notifyDataSetChanged();
			} else {
				ShopAdapter = new GoodShopAdapter(this, CacheData.findShopResultList, finalBitmap);
				result_listview.setAdapter(ShopAdapter);
			}
			// The panel switches to results only when rows exist and the panel is hidden, so a
			// later page does not reset the view.
			if (CacheData.findShopResultList.size() > 0 && result_layout.getVisibility() == View.GONE) {
				setLayoutVisible(2);
			}
			// Checks the whole accumulated list: fewer than 20 shops in total turns load-more off.
			if (CacheData.findShopResultList.size() < 20) {
				result_listview.setPullLoadEnable(false);
			}
			break;
		case 84:
			FillKeywordView();
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 83:
			result_listview.stopLoadMore();
			// extraInfos is the result code string. "20003" with nothing loaded shows the
			// no-result panel, with the trimmed box text filled into the findshop_nodata string;
			// in every "20003" case paging stops.
			if (((String) extraInfos).equals("20003")) {
				if (CacheData.findShopResultList.size() == 0) {
					setLayoutVisible(3);
					nodata_text.setText(String.format(
							getResources().getString(R.string.findshop_nodata), edittext.getText()
									.toString().trim()));
				}
				result_listview.setPullLoadEnable(false);
			} else if (currPageIndex > 0) {
				currPageIndex--;
			}
			break;
		case 84:
			if (((String) extraInfos).equals("20003")) {
				// Falls back to a built-in list of ten tags only when no keywords are cached, so
				// tags already received are kept.
				if (CacheData.findshopKeyword == null || CacheData.findshopKeyword.length == 0) {
					CacheData.findshopKeyword = new String[] { "咖啡", "红谷滩", "梦时代", "绘画", "文森特", "青年施舍",
							"甜品", "美甲", "日本料理", "699" };
					FillKeywordView();
				}
			}
			break;
		}
	}

	/**
	 * 获得当前定位城市或默认城市
	 * 
	 * @return
	 */
	private String getCity_id() {
		// Default city id. It is kept unless the main user has a city id, or has a city name and
		// the user's position key is found in Global.cityObject; a JSONException from that lookup
		// also keeps the default.
		String m_city_id = "2001";
		if (CacheData.user != null && CacheData.user.getMainUser() != null) {
			if (!StringUnit.isNull(CacheData.user.getMainUser().getM_city_id())) {
				m_city_id = CacheData.user.getMainUser().getM_city_id();
			} else if (!StringUnit.isNull(CacheData.user.getMainUser().getM_city())) {
				try {
					m_city_id = Global.cityObject.getString(CacheData.user.getMainUser()
							.getM_position());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return m_city_id;
	}

	/**
	 * 
	 * @Description: 控制无数据，历史记录，搜索结果三个页面的显示
	 * @param status
	 */
	private void setLayoutVisible(int status) {
		// All three panels are hidden first, so at most one is visible afterwards; a status other
		// than 1, 2 or 3 leaves all of them hidden.
		nodata_layout.setVisibility(View.GONE);
		result_layout.setVisibility(View.GONE);
		recommend_layout.setVisibility(View.GONE);
		switch (status) {
		case 1:
			recommend_layout.setVisibility(View.VISIBLE);
			break;
		case 2:
			result_layout.setVisibility(View.VISIBLE);
			break;
		case 3:
			nodata_layout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 获取文字长度
	 * 
	 * @param str
	 * @param paint
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private int getlength(String str, Paint paint) {
		@SuppressWarnings("deprecation")
		Rect bounds = new Rect();
		// getTextBounds returns the tight pixel box of the glyphs as drawn with the tag's Paint,
		// and FillKeywordView adds its padding to that width.
		paint.getTextBounds(str, 0, str.length(), bounds);
		int width = bounds.width();
		return width;
	}

	/**
	 * 需要进行检测的文本监听器
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		private int editStart;// 起始位置
		private int editEnd; // 结束位置
		// Limit in the weighted units from calculateLength, so it allows 32 ASCII characters or 16
		// wider ones.
		private int maxLen = 32;// 最大长度
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The selection is read first so the deletion below can work backwards from the
			// cursor.
			editStart = edittext.getSelectionStart();
			editEnd = edittext.getSelectionEnd();

			// 先去掉监听器，否则会出现栈溢出
			edittext.removeTextChangedListener(textWatcher);
			// 注意这里只能每次都对整个editable的内容求长度，不能对删除的单个字符求长度
			if (!TextUtils.isEmpty(edittext.getText())) {
				String etstring = edittext.getText().toString().trim();
				// Each pass removes the character just before the cursor and moves the cursor back
				// one, until the weighted length fits. Typing one Chinese character at the end of
				// a box already worth 32 units removes just that character.
				while (calculateLength(s.toString()) > maxLen) // 当输入字符个数超过限制的大小时，进行截断操作
				{
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
				}
			}
			edittext.addTextChangedListener(textWatcher);
		}

		/**
		 * 计算分享内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点
		 * 
		 * @param etstring
		 * @return
		 */
		private int calculateLength(String etstring) {
			char[] ch = etstring.toCharArray();

			int varlength = 0;
			for (int i = 0; i < ch.length; i++) {
				// The last test covers both named ranges, so in effect any character at or above
				// 0x0080 counts 2 and ASCII counts 1: "ab中" weighs 4.
				if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F) || (ch[i] >= 0xA13F && ch[i] <= 0xAA40)
						|| ch[i] >= 0x0080)
					varlength = varlength + 2;
				else
					varlength++;
			}
			return varlength;
		}
	};
}
