/*
 * Lets the user search for a label and returns the choice to the caller. Every edit sends a search
 * request, and success for request 92 shows CacheData.labelList in the list in place of the hint
 * text. Pressing Go returns the typed text, while tapping a row returns that row's text, both
 * under the "label" extra with result code 1. A second watcher caps input at 32 weighted units,
 * and a timer brings up the keyboard about 600 ms after the screen opens.
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nicelistviewdemo.Label;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LabelActivity extends BaseActivity {

	@ViewInject(id = R.id.label_edittext)
	private ClearEditText edittext;

	@ViewInject(id = R.id.label_cancel)
	private TextView cancel;

	@ViewInject(id = R.id.label_listview)
	private ListView listview;

	@ViewInject(id = R.id.label_tins)
	private TextView tins;

	// 适配器
	private LabelAdapter labelAdapter;

	private InputMethodManager inputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "Label";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		FinalActivity.initInjectedView(this);
		// 默认键盘输入状态
		inputManager = (InputMethodManager) edittext.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		initListener();
		// Showing the keyboard immediately can fail before the window has focus, so it is delayed;
		// the timer thread only posts a message, and the main-thread handler opens the keyboard.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				myHandler.sendEmptyMessage(0);
				// Inside the anonymous TimerTask this resolves to TimerTask.cancel, so the 600 ms
				// repeat stops after its first run.
				cancel();
			}
		}, 600, 600);
	}

	private void initListener() {
		cancel.setOnClickListener(this);
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every change, including one that leaves the box empty, sending the
				// trimmed text.
				RequestData.getRequestData(LabelActivity.this,LabelActivity.this).getSearchLabelList(edittext.getText().toString().trim());
			}
		});
		edittext.addTextChangedListener(textWatcher);
		edittext.setDelTextInterface(new ClearEditText.DelTextInterface() {
			@Override
			public void onDelText() {
				listview.setVisibility(View.GONE);
				tins.setVisibility(View.VISIBLE);
			}
		});
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Go returns the typed text as-is, whether or not it matches a listed label.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					Intent intent = new Intent();
					intent.putExtra("label", v.getText().toString().trim());
					setResult(1, intent);
					finish();

				}
				return false;
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Row 0's text has its first five characters dropped before being returned; the
				// adapter also gives that row its own color.
				if (position == 0) {
					intent.putExtra("label", CacheData.labelList.get(position).getL_text().substring(5));
				} else {
					intent.putExtra("label", CacheData.labelList.get(position).getL_text());
				}
				setResult(1, intent);
				finish();
			}
		});
	}

	/**
	 * Enforces the length cap. It removes itself before editing s, because each delete would
	 * otherwise call afterTextChanged again, and adds itself back afterwards.
	 */
	private TextWatcher textWatcher=new TextWatcher(){
        private int editStart;
        private int editEnd;
        private int maxLen=32;
        @Override
        public void afterTextChanged(Editable s) {
            editStart=edittext.getSelectionStart();
            editEnd=edittext.getSelectionEnd();
            edittext.removeTextChangedListener(textWatcher);
            if (!TextUtils.isEmpty(edittext.getText())) {
                edittext.getText().toString().trim();
                while(calculateLength(s.toString())>maxLen)
                {
                    // With the cursor at the end, this removes the character just before it, one
                    // per pass, until the weighted length is back within maxLen.
                    s.delete(editStart-1, editEnd);
                    editStart--;
                    editEnd--;
                }
            }
            edittext.addTextChangedListener(textWatcher);
        }
        // Any char at or above 0x80 counts 2, which already covers the two higher ranges, and
        // ASCII counts 1: "ab中" gives 1+1+2=4, so the cap allows 32 ASCII or 16 wider characters.
        private int calculateLength(String etstring) {
            char[] ch=etstring.toCharArray();
            int varlength=0;
            for (int i = 0; i < ch.length; i++) {
                // 中日韩等非ASCII字符长度计为2, ASCII字符计为1
                if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F) ||
                        (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x0080)
                    varlength = varlength + 2;
                else
                    varlength++;
            }
            return varlength;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
    };

	private void initView() {
		labelAdapter = new LabelAdapter(this, CacheData.labelList);
		listview.setAdapter(labelAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created in a field initializer on the main thread, so its messages are handled there.
	 */
	private Handler myHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			inputManager.showSoftInput(edittext, 0);
			return false;
		}
	});

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 92:
			listview.setVisibility(View.VISIBLE);
			tins.setVisibility(View.GONE);
			// The adapter was given CacheData.labelList itself, so notifying refreshes results
			// only while that same list object is the one being updated.
			labelAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 92:
			labelAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh padded TextView for every row without reusing convertView; getItem returns
	 * the position rather than the label.
	 */
	public class LabelAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<Label> labelList;

		public LabelAdapter(Context _context, ArrayList<Label> _labelList) {
			this.context = _context;
			this.labelList = _labelList;
		}

		@Override
		public int getCount() {
			return labelList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textview = new TextView(context);
			textview.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.FILL_PARENT));
			textview.setPadding(32, 32, 32, 32);
			textview.setText(labelList.get(position).getL_text());
			if (position == 0) {
				textview.setTextColor(context.getResources().getColor(
						R.color.position_text_color));
			} else {
				textview.setTextColor(context.getResources().getColor(
						R.color.my_list_text_color));
			}
			return textview;
		}
	}
}
