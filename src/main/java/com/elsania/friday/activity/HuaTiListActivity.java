/*
 * A two-tab screen that pages between a NewHuaTiFragment (page 0) and a HotHuaTiFragment (page 1)
 * in a ViewPager. On creation it asks RequestData for page 0 of both lists and then builds the
 * pager. Results come back to this activity through success and fail, which route them by request
 * type: 68 goes to the new-list fragment and 69 to the hot-list fragment. The public paging and
 * refresh methods send further requests through the same requestData field. Tab clicks change both
 * the highlighting and the pager page.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.TabFragmentPagerAdapter;
import com.elsania.friday.fragment.HotHuaTiFragment;
import com.elsania.friday.fragment.NewHuaTiFragment;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.RequestData;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class HuaTiListActivity extends BaseFragmentActivity implements UICallback {
    @ViewInject(id = R.id.huati_list_ViewPager)
    private ViewPager mTabPager;

    @ViewInject(id = R.id.huati_list_Tab1)
    private RelativeLayout Tab1;
    @ViewInject(id = R.id.huati_list_Tab2)
    private RelativeLayout Tab2;

    @ViewInject(id = R.id.huati_list_Tab1_text)
    private TextView Tab1_text;
    @ViewInject(id = R.id.huati_list_Tab2_text)
    private TextView Tab2_text;

    @ViewInject(id = R.id.huati_list_Tab1_line)
    private View Tab1_line;
    @ViewInject(id = R.id.huati_list_Tab2_line)
    private View Tab2_line;

    @ViewInject(id = R.id.huati_list_back)
    private TextView back;

    /**
     * Page name reported to MobclickAgent in onPageStart and onPageEnd, so the two calls always
     * pair on the same name.
     */
    private final String mPageName = "HuaTiList";

    private TabFragmentPagerAdapter mPagerAdapter;

    private NewHuaTiFragment newHuaTiFragment;
    private HotHuaTiFragment hotHuaTiFragment;

    private RequestData requestData;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);

        // The RequestData is fetched again on every resume with this activity as both context and
        // callback. Later calls from the paging and refresh methods use the instance obtained
        // here.
        requestData = RequestData.getRequestData(this, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tag is assigned before super.onCreate so it is already set while the base class's
        // onCreate runs.
        Tag = "HuaTiList";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huati_list);
        // Injection must follow setContentView so the @ViewInject ids resolve against the inflated
        // layout.
        FinalActivity.initInjectedView(this);
        // Requests go out before initView creates the fragments. success and fail dereference the
        // fragment fields that initView assigns.
        getData();
        initView();
        initListener();
    }

    private void getData() {
        requestData = RequestData.getRequestData(this, this);
        requestData.getHotHuatiList(0);
        requestData.getNewHuatiList(0);
    }

    private void initListener() {
        back.setOnClickListener(this);
        Tab2.setOnClickListener(this);
        Tab1.setOnClickListener(this);
    }

    private void initView() {
        FontICO.setIcoFontToText(this, back, "\uf060");
        // The order of addFragment fixes the page indexes: the new list is page 0 and the hot list
        // is page 1. onClick relies on this mapping.
        mPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        newHuaTiFragment = new NewHuaTiFragment();
        mPagerAdapter.addFragment(newHuaTiFragment);
        hotHuaTiFragment = new HotHuaTiFragment();
        mPagerAdapter.addFragment(hotHuaTiFragment);

        mTabPager.setAdapter(mPagerAdapter);
        mTabPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.huati_list_back:
            finish();
            break;
        case R.id.huati_list_Tab1:
            // TabSwitch numbers tabs from 1, while the pager counts from 0. Tab1 therefore
            // highlights tab 1 and shows page 0.
            TabSwitch(1);
            mTabPager.setCurrentItem(0);
            break;
        case R.id.huati_list_Tab2:
            TabSwitch(2);
            mTabPager.setCurrentItem(1);
            break;
        }

    }

    /**
     * Both tabs are reset to the plain colour and hidden underline before one is highlighted, so
     * exactly one tab ends up marked. A tabNum other than 1 or 2 leaves neither marked.
     */
    private void TabSwitch(int tabNum) {
        Tab1_line.setVisibility(View.GONE);
        Tab2_line.setVisibility(View.GONE);
        Tab1_text.setTextColor(getResources().getColor(R.color.button_text_color));
        Tab2_text.setTextColor(getResources().getColor(R.color.button_text_color));
        switch (tabNum) {
        case 1:
            Tab1_line.setVisibility(View.VISIBLE);
            Tab1_text.setTextColor(getResources().getColor(R.color.my_list_text_color));
            break;
        case 2:
            Tab2_line.setVisibility(View.VISIBLE);
            Tab2_text.setTextColor(getResources().getColor(R.color.my_list_text_color));
            break;
        }
    }

    @Override
    public void success(short requestType, Object extraInfos) {
        // Request types other than 68 and 69 are ignored here.
        switch (requestType) {
        case 68:
            newHuaTiFragment.success(requestType, extraInfos);
            break;
        case 69:
            hotHuaTiFragment.success(requestType, extraInfos);
            break;
        }
    }

    @Override
    public void fail(short requestType, Object extraInfos) {
        switch (requestType) {
        case 68:
            newHuaTiFragment.fail(requestType, extraInfos);
            break;
        case 69:
            hotHuaTiFragment.fail(requestType, extraInfos);
            break;
        }
    }

    /**
     * The page index is passed straight to RequestData. Index 0 is what refreshHotHuati uses for a
     * reload.
     */
    public void getHotNextPageData(int currPageIndex) {
        requestData.getHotHuatiList(currPageIndex);
    }

    public void getNewNextPageData(int currPageIndex) {
        requestData.getNewHuatiList(currPageIndex);
    }

    public void refreshNewHuati() {
        requestData.getNewHuatiList(0);
    }

    public void refreshHotHuati() {
        requestData.getHotHuatiList(0);
    }
}
