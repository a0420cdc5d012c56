/*
 * Runs a person search. Pressing Enter in the search box clears the shared
 * CacheData.findpersonlist, resets the page to 0 and asks RequestData for page 0 of the typed
 * text. Scrolling to the end of the list asks for the next page of the same text. Results arrive
 * through the success and fail callbacks, which show or hide the result title and the XListView,
 * and which bind MyAttentionAdapter over the shared list the first time rows exist. Tapping a row
 * opens MyHomeActivity for that person, and clearing the box empties the list and hides the
 * results.
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.MyAttentionAdapter;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.DateUnit;
import com.elsania.friday.widget.ClearEditText;
import com.elsania.friday.widget.ClearEditText.DelTextInterface;

import java.util.Date;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class FindPersonActivity extends BaseActivity {

	@ViewInject(id = R.id.findperson_back)
	private TextView back;
	@ViewInject(id = R.id.findperson_edittext)
	private ClearEditText edittext;
	@ViewInject(id = R.id.findperson_ico)
	private TextView ico;
	@ViewInject(id = R.id.find_huati_result_title)
	private TextView result_title;
	@ViewInject(id = R.id.findperson_listview)
	private XListView listView;
	private MyAttentionAdapter myAttentionAdapter;

	private FinalBitmap finalBitmap;
	private InputMethodManager inputManager;
	private RequestData requestData;
	/**
	 * Zero-based page of the current search; it is reset to 0 on each new search and raised by one
	 * per load-more.
	 */
	private int currPageindex = 0;
	/**
	 * Text of the last submitted search, stored untrimmed; load-more pages reuse it instead of
	 * reading the box.
	 */
	private String searchText = "";

	@Override
	public void onResume() {
		super.onResume();
		// Set here and not in onCreate; onResume runs before the user can submit a search, so
		// requestData exists by the time the listeners first use it.
		requestData = RequestData.getRequestData(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "FindPerson";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findperson);
		FinalActivity.initInjectedView(this);
		back.setOnClickListener(this);
		finalBitmap = FinalBitmap.create(this);
		inputManager = (InputMethodManager) edittext.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		FontICO.setIcoFontToText(this, ico, "\uf002");
		// The list stays hidden until a search returns rows; pull-to-refresh is off, so paging
		// happens only through load-more.
		listView.setVisibility(View.GONE);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		edittext.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only an Enter key-down event counts; an editor action delivered with a null
				// event falls through and returns false, leaving it to the default handling.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					// Blank or whitespace-only text sends no request, but the keyboard is still
					// closed and the key consumed.
					if (!v.getText().toString().trim().equals("")) {
						// The old rows are cleared and the adapter is told at once, so stale
						// results are not shown while the new page loads.
						CacheData.findpersonlist.clear();
						if (myAttentionAdapter != null) {
							myAttentionAdapter.notifyDataSetChanged();
						}
						currPageindex = 0;
						searchText = v.getText().toString();
						requestData.FindPersonByStr(searchText, "0");
					}
					inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// XListView counts its header views as positions, so with one header a tap on
				// position 1 maps to index 0 of the shared list.
				position -= listView.getHeaderViewsCount();
				Intent intentMyHome = new Intent(FindPersonActivity.this, MyHomeActivity.class);
				intentMyHome.putExtra("m_id", CacheData.findpersonlist.get(position).getM_id());
				startActivity(intentMyHome);
			}
		});
		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Only stamps the header with the current time; no data is reloaded.
				String refreashTime = DateUnit.dateToType(new Date().getTime(), DateUnit.formatter);
				listView.setRefreshTime(refreashTime);
			}

			@Override
			public void onLoadMore() {
				currPageindex++;
				// Sends the text of the last search, not whatever is in the box now.
				requestData.FindPersonByStr(searchText, currPageindex + "");
			}
		});
		edittext.setDelTextInterface(new DelTextInterface() {
			@Override
			public void onDelText() {
				// Returns the screen to its starting state: no title, an empty shared list and a
				// hidden list. searchText keeps its old value.
				edittext.setText("");
				result_title.setVisibility(View.GONE);
				CacheData.findpersonlist.clear();
				if (myAttentionAdapter != null) {
					myAttentionAdapter.notifyDataSetChanged();
				}
				listView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findperson_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 7:
			// Type 7 only refreshes rows already on screen; the adapter may not exist yet, hence
			// the null check.
			if (myAttentionAdapter != null) {
				myAttentionAdapter.notifyDataSetChanged();
			}
			break;
		// Type 15 is the person search. An empty list changes nothing. Otherwise the adapter is
		// bound once over the shared list and refreshed after that.
		case 15:
			if (CacheData.findpersonlist.size() > 0) {
				result_title.setVisibility(View.VISIBLE);
				result_title.setText(getResources().getString(R.string.find_person_result_hint));
				result_title.setGravity(Gravity.LEFT);
				listView.setVisibility(View.VISIBLE);
				if (myAttentionAdapter == null) {
					myAttentionAdapter = new MyAttentionAdapter(FindPersonActivity.this,
							CacheData.findpersonlist, finalBitmap, this);
					listView.setAdapter(myAttentionAdapter);
				} else {
					myAttentionAdapter.notifyDataSetChanged();
				}
				// Compares the size of the whole accumulated list, so a search that finds fewer
				// than 5 people in total turns load-more off.
				if (CacheData.findpersonlist.size() < 5) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
			}
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 7:
			myAttentionAdapter.notifyDataSetChanged();
			break;
		case 15:
			// extraInfos carries a result code string here; only "20003" is handled, and any other
			// code or null leaves the screen unchanged.
			String result = (String) extraInfos;
			if (result != null) {
				if (result.equals("20003")) {
					// With nothing loaded yet, a centred hint replaces the list; with rows already
					// shown, the same code only ends paging.
					if (CacheData.findpersonlist.size() == 0) {
						listView.setVisibility(View.GONE);
						result_title.setVisibility(View.VISIBLE);
						result_title.setText(getResources().getString(R.string.tins_no_findperson));
						result_title.setGravity(Gravity.CENTER);
					} else {
						listView.setPullLoadEnable(false);
					}
				}
			}
			break;
		}
	}
}
