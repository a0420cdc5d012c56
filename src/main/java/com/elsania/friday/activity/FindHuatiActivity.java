/*
 * Searches topics by keyword and shows the results in a paged list, with three panels that are
 * never shown together: search history, results, and a no-results panel that offers to create a
 * topic. Searches start from the keyboard search action or from a history row, and both reset
 * paging to page 0. Pull-up loading asks for the following pages. Results and history live in
 * shared lists in CacheData that the two adapters are bound to, so request replies only update
 * that data and notify the adapters. A 32-unit length limit on the search box is enforced by a
 * TextWatcher that trims the text as it changes.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.FindshopKeywordHistoryAdapter;
import com.elsania.friday.adapter.MyHuatiAdapter;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.widget.ClearEditText;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class FindHuatiActivity extends BaseActivity {
    /**
     * Loads the keyword history, and the history adapter is given it for its own use.
     */
    private SaveOrGetObjectFromDB db;

    @ViewInject(id = R.id.find_huati_ico)
    private TextView find_ico;
    @ViewInject(id = R.id.find_huati_edittext)
    private ClearEditText edittext;
    @ViewInject(id = R.id.find_huati_cancel)
    private TextView cancel;

    @ViewInject(id = R.id.find_huati_recommend_layout)
    private LinearLayout recommend_layout;

    @ViewInject(id = R.id.find_huati_recommend_listview)
    private ListView history_listview;


    @ViewInject(id = R.id.find_huati_nodata_layout)
    private LinearLayout nodata_layout;
    @ViewInject(id = R.id.find_huati_nodata_text)
    private TextView nodata_text;
    @ViewInject(id = R.id.find_huati_nodata_button)
    private LinearLayout nodata_button;
    @ViewInject(id = R.id.find_huati_nodata_button_ico)
    private TextView nodata_button_ico;

    @ViewInject(id = R.id.find_huati_result_listview)
    private XListView result_listview;
    @ViewInject(id = R.id.findshop_result_layout)
    private LinearLayout result_layout;
    @ViewInject(id = R.id.find_huati_result_title)
    private TextView result_title;

    private RequestData requestData;


    private FinalBitmap finalBitmap;
    private FindshopKeywordHistoryAdapter HistoryAdapter;
    private MyHuatiAdapter huatiAdapter;
    /**
     * Index of the last page asked for; page 0 is always the first page of a new keyword.
     */
    private int currPageIndex = 0;
    /**
     * The keyword that load-more pages through; while it is empty, load-more stops at once.
     */
    private String currKeyword = "";
    private InputMethodManager inputManager;

    @Override
    protected void onResume() {
        super.onResume();
        requestData = RequestData.getRequestData(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tag = "FindHuati";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_huati);

        FinalActivity.initInjectedView(this);
        finalBitmap = FinalBitmap.create(this);
        requestData = RequestData.getRequestData(this, this);
        // Kept so the keyboard can be hidden after each search.
        inputManager = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        db = SaveOrGetObjectFromDB.getObjectToDB(this);
        // The history is read before initView binds the history adapter to
        // CacheData.huatiHistoryKeyword.
        getData();
        initView();
        initListener();
    }

    /**
     * @Description: 获取当前搜索记录
     */
    private void getData() {
        db.getHuatiHistoryKeyword();
    }


    /**
     * @Description: 初始化监听
     */
    private void initListener() {
        cancel.setOnClickListener(this);
        nodata_button.setOnClickListener(this);
        edittext.addTextChangedListener(textWatcher);
        history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history tap runs the same reset as a typed search: it sets the keyword,
                // re-enables paging, goes back to page 0 and asks for page 0.
                currKeyword = CacheData.huatiHistoryKeyword.get(position);
                // setText also runs the length-limiting TextWatcher on the history keyword.
                edittext.setText(currKeyword);
                result_listview.setPullLoadEnable(true);
                currPageIndex = 0;
                result_title.setText("\"" + currKeyword + "\"相关活动");
                edittext.setSelection(edittext.length());
                requestData.getHuatiListByKeyword(0, currKeyword);
                inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
            }
        });
        // It returns true only for the search action, so the event is consumed; any other action
        // returns false and gets default handling.
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSean = true;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or space-only query sends no request but still hides the keyboard.
                    if (!v.getText().toString().trim().equals("")) {

                        currKeyword = v.getText().toString().trim();
                        result_listview.setPullLoadEnable(true);
                        currPageIndex = 0;
                        result_title.setText("\"" + currKeyword + "\"相关活动");
                        requestData.getHuatiListByKeyword(0, v.getText().toString().trim());
                    }
                    inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                } else {
                    isSean = false;
                }
                return isSean;
            }
        });
        edittext.setDelTextInterface(new ClearEditText.DelTextInterface() {

            @Override
            public void onDelText() {
                // After the clear button empties the box, the history is reloaded and shown again
                // in place of any results.
                db.getHuatiHistoryKeyword();
                HistoryAdapter.notifyDataSetChanged();
                setLayoutVisible(1);
            }
        });
        result_listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Each pull-up asks for the next page, for example page 1 after page 0. With no
                // keyword, the footer's loading state is just stopped.
                if (currKeyword.length() > 0) {
                    currPageIndex += 1;
                    requestData.getHuatiListByKeyword(currPageIndex, currKeyword);
                } else {
                    result_listview.stopLoadMore();
                }
            }
        });

        result_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull header comes first, so the results start after it.
                position -= result_listview.getHeaderViewsCount();
                Intent intent = new Intent(FindHuatiActivity.this, HuaTiActivity.class);
                intent.putExtra("key", CacheData.findHuatiResultList.get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * @Description: 初始化View
     */
    private void initView() {

        FontICO.setIcoFontToText(this, find_ico, "\uf002");
        FontICO.setIcoFontToText(this, nodata_button_ico, "\uf086");
        // Pull-to-refresh is off; the list only grows from the bottom.
        result_listview.setPullRefreshEnable(false);
        result_listview.setPullLoadEnable(true);
        setLayoutVisible(1);
        
        // Both adapters hold the CacheData lists directly, so notifyDataSetChanged is enough once
        // replies change those lists.
        huatiAdapter = new MyHuatiAdapter(this, CacheData.findHuatiResultList, finalBitmap);
        result_listview.setAdapter(huatiAdapter);
        
        HistoryAdapter = new FindshopKeywordHistoryAdapter(this, CacheData.huatiHistoryKeyword, db);
        history_listview.setAdapter(HistoryAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_huati_cancel:
                this.finish();
                break;
            case R.id.find_huati_nodata_button:
                // Only a logged-in user can check whether they may create a topic; cancelling the
                // login does nothing.
                CheckLogin.checkLoginEd(FindHuatiActivity.this, new LoginBackInterfacer() {

                    @Override
                    public void loginBack() {
                        // The 105 reply opens the screen that the check's result names.
                        requestData.doCheckCreateHuati(1);
                    }

                    @Override
                    public void cancelLogin() {

                    }
                });

                break;
        }
    }

    @Override
    public void success(short requestType, Object extraInfos) {
        switch (requestType) {
            case 102:
                // The load-more footer is stopped on every reply, or it would keep spinning.
                result_listview.stopLoadMore();
                // Switches to the results panel only when there are items and it is not already
                // visible, so later pages do not reset the layout.
                if (CacheData.findHuatiResultList.size() > 0 && result_layout.getVisibility() == View.GONE) {
                    setLayoutVisible(2);
                }
                // The adapter is made here only if initView has not made it yet.
                if (huatiAdapter != null) {
                    huatiAdapter.notifyDataSetChanged();
                } else {
                    huatiAdapter = new MyHuatiAdapter(this, CacheData.findHuatiResultList, finalBitmap);
                    result_listview.setAdapter(huatiAdapter);
                }
                // This compares the size of the whole cached list: for example, 12 items after the
                // first page turns load-more off, while 20 or more keeps it on.
                if (CacheData.findHuatiResultList.size() < 20) {
                    result_listview.setPullLoadEnable(false);
                }
                break;
            case 105:
                // Result code 0 only shows the reply text; 1 opens the create screen with that
                // text; 2 and 3 both open the result screen; any other code does nothing.
                if (CacheData.createHuatiCan.getResult_code() == 0) {
                    Toast.makeText(this, CacheData.createHuatiCan.getResult_text(), Toast.LENGTH_SHORT).show();
                } else if (CacheData.createHuatiCan.getResult_code() == 1) {
                    Intent intent = new Intent(this, CreateHuatiActivity.class);
                    intent.putExtra("result", CacheData.createHuatiCan.getResult_text());
                    startActivity(intent);
                } else if (CacheData.createHuatiCan.getResult_code() == 2) {
                    Intent intent = new Intent(this, CreateHuatiResultActivity.class);
                    startActivity(intent);
                } else if (CacheData.createHuatiCan.getResult_code() == 3) {
                    Intent intent = new Intent(this, CreateHuatiResultActivity.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void fail(short requestType, Object extraInfos) {
        switch (requestType) {
            case 102:
                result_listview.stopLoadMore();
                // Code "20003" means no more items: paging turns off, and the no-results panel is
                // shown only if nothing was found at all. It is filled with the text now in the
                // search box.
                if (((String) extraInfos).equals("20003")) {
                    if (CacheData.findHuatiResultList.size() == 0) {
                        setLayoutVisible(3);
                        nodata_text.setText(String.format(getResources().getString(R.string.findhuati_nodata), edittext.getText().toString().trim()));
                    }
                    result_listview.setPullLoadEnable(false);
                } else if (currPageIndex > 0) {
                    // The failed page is asked for again on the next load-more.
                    currPageIndex -= 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the search box within maxLen units, where calculateLength counts any character at or
     * above 0x80 as two and others as one.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        // 32 units allows, for example, 16 Chinese characters or 32 ASCII letters.
        private int maxLen = 32;


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = edittext.getSelectionStart();
            editEnd = edittext.getSelectionEnd();
            // The watcher is removed while it deletes text, because each delete would otherwise
            // call afterTextChanged again from inside itself. It is added back at the end.
            edittext.removeTextChangedListener(textWatcher);
            if (!TextUtils.isEmpty(edittext.getText())) {
                // Deletes the character before the cursor until the text fits. For example, typing
                // a 17th Chinese character gives 34 units, so the character just typed is removed
                // and the text is back to 32.
                while (calculateLength(s.toString()) > maxLen) {
                    s.delete((editStart - 1), editEnd);
                    editStart--;
                    editEnd--;
                }
            }
            edittext.addTextChangedListener(textWatcher);
        }

        private int calculateLength(String etstring) {
            char[] ch = etstring.toCharArray();
            int varlength = 0;
            for (int i = 0; i < ch.length; i++) {
                // Any character at or above 0x80 makes the test true, so every non-ASCII character
                // counts as two units.
                if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F) ||
                        (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x80) { // 中文字符范围
                    varlength += 2;
                } else {
                    varlength++;
                }
            }
            return varlength;
        }
    };

    /**
     * @Description: 设置Layout显示
     * @param status 1.推荐 2.搜索结果 3.没有搜索结果
     */
    private void setLayoutVisible(int status) {
        // All three panels are hidden first, so at most one is visible afterwards; a status
        // outside 1 to 3 leaves all three hidden.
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

}
