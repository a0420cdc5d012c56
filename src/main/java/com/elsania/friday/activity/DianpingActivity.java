/*
 * Lets the user pick a location in a city: a shop from a paged list matching the search text, a
 * newly typed place, or no place at all. The choice goes back to the caller through setResult.
 * getShopListByPostion requests fill CacheData.dianpingShopList, the list the adapter was built
 * on, and success for request type 53 refreshes the list and decides whether more pages may load.
 * The first load, a city picked in SetCityDialog and each edit of the search box all restart at
 * page 0, and load-more asks for the next page. Result codes are the tapped row's index, -2 with
 * the typed text, or -1 for no position or the back key.
 */
package com.elsania.friday.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.DianpingAdapter;
import com.elsania.friday.dialog.SetCityDialog;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DianpingActivity extends BaseActivity {

    @ViewInject(id = R.id.dianping_back)
    private ImageView back;
    @ViewInject(id = R.id.dianping_position_text)
    private TextView position_text;
    @ViewInject(id = R.id.dianping_position_ico)
    private TextView position_ico;
    @ViewInject(id = R.id.dianping_find_ico)
    private TextView find_ico;
    @ViewInject(id = R.id.dianping_position_button)
    private TextView position_button;
    @ViewInject(id = R.id.dianping_position_add)
    private TextView position_add;
    @ViewInject(id = R.id.dianping_findtext)
    private EditText findtext;
    @ViewInject(id = R.id.dianping_listview)
    private XListView listView;
    @ViewInject(id = R.id.dianping_city)
    private TextView city;

    private DianpingAdapter dianpingAdapter;
    private InputMethodManager imm;
    /**
     * onLoadMore increments this before requesting, so the first load-more asks for page 1. The
     * initial load, a city change and text edits all ask for page 0 and reset this counter.
     */
    private int indexPage = 0;
    /**
     * This default is overwritten in initData by the "city_id" extra, and becomes null if the
     * caller sent none, since getStringExtra returns null for a missing key.
     */
    private String city_id = "2001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tag = "Dianping";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivyt_dianping);
        FinalActivity.initInjectedView(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // initData runs before getData because it sets city_id from the intent. The text watcher
        // is attached in initListener only after the first request is made.
        initData();
        getData();
        initListener();
    }

    private void initData() {
        FontICO.setIcoFontToText(this, position_ico, "\uf041");
        FontICO.setIcoFontToText(this, find_ico, "\uf002");
        listView.setFooterBackground(getResources().getColor(R.color.transparent));

        listView.setPullLoadEnable(true);
        // Only load-more is used; onRefresh below is empty, so pull-to-refresh stays off.
        listView.setPullRefreshEnable(false);
        dianpingAdapter = new DianpingAdapter(this, CacheData.dianpingShopList);
        listView.setAdapter(dianpingAdapter);

        String city_name = getIntent().getStringExtra("city_name");
        city_id = getIntent().getStringExtra("city_id");

        city.setText(city_name);

    }



    private void initListener() {
        back.setOnClickListener(this);
        position_button.setOnClickListener(this);
        position_text.setOnClickListener(this);
        city.setOnClickListener(this);
        position_add.setOnClickListener(this);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page index is raised before the request, and the current search text and
                // city are sent again, so each extra page matches the filter of the first.
                indexPage++;
                RequestData.getRequestData(DianpingActivity.this,DianpingActivity.this).getShopListByPostion(indexPage,findtext.getText().toString().trim(),city_id);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener's position counts header rows, so they are subtracted to get the
                // data index; with one header, tapping the first shop gives 1 - 1 = 0. That index
                // is returned as the result code.
                position -= listView.getHeaderViewsCount();
                imm.hideSoftInputFromWindow(findtext.getWindowToken(), 0);
                Intent intent = new Intent();
                intent.putExtra("city_name", city.getText().toString().trim());
                intent.putExtra("city_id", city_id);
                setResult(position, intent);
                finish();
            }
        });
        findtext.addTextChangedListener(textWatcher);

        findtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. Blank or whitespace-only text just hides the
                // keyboard, while other text is returned with code -2 like the add-position row,
                // and true marks the action as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!v.getText().toString().trim().equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("text", findtext.getText().toString());
                        intent.putExtra("city_name", city.getText().toString().trim());
                        intent.putExtra("city_id", city_id);
                        setResult(-2, intent);
                        finish();
                    }
                    imm.hideSoftInputFromWindow(findtext.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resets paging so that a later load-more continues from page 1.
     */
    private void getData() {
        indexPage = 0;
        RequestData.getRequestData(this,this).getShopListByPostion(0, findtext.getText().toString().trim(), city_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dianping_back:
                finish();
                break;
            case R.id.dianping_city:
                SetCityDialog setPositonDialog = new SetCityDialog(this, R.style.dialogStyle, new SetCityDialog.DialogCallback() {
                    @Override
                    public void callback(String _city_id, String city_name, String proivince_id, String province_name) {
                        city.setText(city_name);
                        city_id = _city_id;
                        indexPage = 0;
                        // A new city restarts paging at page 0 with the current search text,
                        // matching getData.
                        RequestData.getRequestData(DianpingActivity.this,DianpingActivity.this).getShopListByPostion(0, findtext.getText().toString().trim(), city_id);
                    }
                });
                setPositonDialog.show();
                break;
            case R.id.dianping_position_button:
                Intent intent2 = new Intent();
                intent2.putExtra("text", getResources().getString(R.string.no_position));
                setResult(-1, intent2);
                finish();
                break;
            case R.id.dianping_position_add:
                // Unlike the Done action, this check does not trim, but the row is only visible
                // when the trimmed text is non-empty.
                if (!findtext.getText().toString().equals("")) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("text", findtext.getText().toString());
                    intent1.putExtra("city_name", city.getText().toString().trim());
                    intent1.putExtra("city_id", city_id);
                    setResult(-2, intent1);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void success(short requestType, Object extraInfos) {
        switch (requestType) {
            case 53:
                if (dianpingAdapter != null){
                    dianpingAdapter.notifyDataSetChanged();
                }
                position_text.setText("周边位置");
                // A size that is not a multiple of 20 turns load-more off. For example, 37 rows
                // disables loading and hides the footer, while 40 rows keeps it on; an empty list
                // (0) also keeps it on.
                if (CacheData.dianpingShopList.size() % 20 != 0) {
                    listView.setPullLoadEnable(false);
                    listView.setFooterTextVis(View.GONE);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // The label is first reset to "nearby locations" and then replaced with "search
                // results" whenever the box holds any text, so it tracks the filter used.
                if (!findtext.getText().toString().equals("")){
                    position_text.setText("搜索结果");
                }
                break;
        }
    }

    @Override
    public void fail(short requestType, Object extraInfos) {
        switch (requestType) {
            case 53:
                String result = (String) extraInfos;
                if (result != null) {
                    // Only the error string "20003" stops further loading; any other failure, or a
                    // null extra, leaves load-more as it was and just refreshes the list.
                    if (result.equals("20003")) {
                        listView.setPullLoadEnable(false);
                        listView.setFooterTextVis(View.GONE);
                    }
                }
                if (dianpingAdapter != null){
                    dianpingAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns code -1 with no data, the same code as the no-position button, which does
        // carry a text extra.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(-1);
            finish();
        }
        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        // The limit is in the units of calculateLength, so 32 allows 32 ASCII characters or 16
        // wide ones.
        private int maxLen = 32;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 **/
            editStart = findtext.getSelectionStart();
            editEnd = findtext.getSelectionEnd();
            // The listener is removed while the text is rewritten so that setText below does not
            // fire afterTextChanged again; it is added back at the end.
            findtext.removeTextChangedListener(textWatcher);
            if (!TextUtils.isEmpty(findtext.getText())) {
                String editable = findtext.getText().toString().trim();
                // Each pass deletes the character just before the cursor and moves the cursor back
                // by one. For example, typing a 17th Chinese character at the end gives 34 > 32,
                // so that character is removed, leaving 32.
                while (calculateLength(s.toString()) > maxLen) {
                    s.delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd--;
                }
            }
            findtext.setText(s);
            // setText puts the cursor at the start, so the cursor is restored to editStart, which
            // the loop has moved back past any deleted characters.
            findtext.setSelection(editStart);
            if (s.toString().trim().length() != 0){
                position_add.setVisibility(View.VISIBLE);
                position_add.setText("添加新位置："+findtext.getText().toString());
            }else {
                position_add.setVisibility(View.GONE);
            }

            // Every accepted edit, including clearing the box, restarts the shop list at page 0
            // with the new filter.
            indexPage = 0;
            RequestData.getRequestData(DianpingActivity.this,DianpingActivity.this).getShopListByPostion(0, findtext.getText().toString().trim(), city_id);
            findtext.addTextChangedListener(textWatcher);
        }


        /**
         * 计算输入内容的长度，宽字符按2计
         */
        private int calculateLength(String etstring) {
            char[] ch = etstring.toCharArray();
            int varlength = 0;
            for (int i = 0; i < ch.length; i++) {
                // 中文汉字
                if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F) ||
                        (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x80) {
                    varlength += 2;
                } else {
                    varlength++;
                }
            }
            return varlength;
        }
    };
}
