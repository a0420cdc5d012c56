/*
 * Shows one user's profile page for the id passed in the "m_id" intent extra. The page has a
 * header (background image, avatar, nickname, verification text, sex, city, praise count and
 * follow button) and three tabbed lists: photos, places visited and fans. onCreate first fills the
 * header and lists from the CacheData.UserInfoList entry if it exists and binds the adapters. It
 * then requests the profile through RequestData. The type 8 success reply redraws the header and
 * requests page 0 of the three lists, and each list reply copies the lists held on userInfo into
 * the adapter-backed lists. More pages load when ScrollViewTouch sees an upward drag at the
 * bottom, gated by isLockGetNextPage, which every success or fail reply clears. On their own page,
 * the user can replace the background through a dialog, then the album or camera, then
 * PhotoCutActivity, then an upload.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.FansAdapter;
import com.elsania.friday.adapter.MyGotoAdapter;
import com.elsania.friday.adapter.RecommendAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.dialog.PhotoSelectDialog;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.OnElsaniaClick;
import com.elsania.friday.interfacer.PhotoSelectInterfacer;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.GoTo;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.InitSystem;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.CustomImageView;

import java.io.File;
import java.util.ArrayList;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面
 */
public class MyHomeActivity extends BaseActivity implements PhotoSelectInterfacer, UICallback, CommentInputActivity.CommentBackInterfacer, PraiseAttentionInterFacer {

    /**
     * Static, so every MyHomeActivity instance shares it. initMyData in a newly opened profile
     * clears it, and onResume refills it from this instance's userInfo when the user comes back.
     */
    public static ArrayList<GoTo> gotoShopList=new ArrayList<GoTo>();//存放去过的地方的数据
    /**
     * Holds the fans shown in tab 3 (listView3). It is static and shared across instances in the
     * same way as gotoShopList, so onResume rebuilds it after another profile page has replaced
     * its contents.
     */
    public static ArrayList<My> AttentionUserList=new ArrayList<My>();//存放粉丝的数据
    /**
     * Per-instance list of photos for tab 1. doPraise, doDeleteOrOpenChat and the type 44 removal
     * all index into it by adapter position, so it must stay in step with the adapter.
     */
    private ArrayList<PhotoInfo> photoInfoList=new ArrayList<PhotoInfo>();//存放我分享的数据

    /**
     * Clicking it finishes the activity.
     */
    @ViewInject(id = R.id.my_home_back)
    private ImageView back;
    /**
     * Visible only when the page belongs to the logged-in user (see initView). Clicking it opens
     * ModifyPersonInfoActivity for a result.
     */
    @ViewInject(id = R.id.my_home_setting)
    private ImageView setting;
    /**
     * Outer scroll container. Its ScrollViewTouch listener, not the lists themselves, decides when
     * the next page is requested.
     */
    @ViewInject(id = R.id.my_home_scroll_layout)
    private ScrollView scrollView;

    /**
     * listview控件*
     */
    @ViewInject(id = R.id.my_home_listview1)
    private XListView listView1;
    /**
     * Places-visited list for tab 2. Unlike listView1 and listView3 it has no XListView listener,
     * so getNextPageData requests its pages directly.
     */
    @ViewInject(id = R.id.my_home_listview2)
    private XListView listView2;
    /**
     * Fans list for tab 3. Row taps open the tapped fan's own profile page.
     */
    @ViewInject(id = R.id.my_home_listview3)
    private XListView listView3;

    /**
     * tab 控件
     */
    @ViewInject(id = R.id.my_home_swipe_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Each tab's label is rewritten in initData with its count, for example "照片 · 12". Touching a
     * tab calls TabSwitch and then setNoDataLayout.
     */
    @ViewInject(id = R.id.my_home_tab1)
    private TextView tab1;
    @ViewInject(id = R.id.my_home_tab2)
    private TextView tab2;
    @ViewInject(id = R.id.my_home_tab3)
    private TextView tab3;
    @ViewInject(id = R.id.my_home_title_layout)
    private LinearLayout tab_layout;
    @ViewInject(id = R.id.my_home_tabLayout)
    private LinearLayout tabLayout;
    @ViewInject(id = R.id.listview_layout)
    private LinearLayout listview_layout;
    /**
     * 无数据控件*
     */
    @ViewInject(id = R.id.my_home_nodata)
    private LinearLayout no_data;
    @ViewInject(id = R.id.nodata_ico)
    private TextView nodata_ico;
    /**
     * One shared empty-state panel serves all three tabs; setNoDataLayout swaps its text to match
     * the tab.
     */
    @ViewInject(id = R.id.nodata_text)
    private TextView nodata_text;

    /**
     * 顶部数据控件
     */
    @ViewInject(id = R.id.home_head_backgroudimg)
    private ImageView backgroudimg;//背景图片
    /**
     * Its size and position are computed in addPersonInfo so that the avatar straddles the bottom
     * edge of the background image.
     */
    @ViewInject(id = R.id.home_head_headimg)
    private CustomImageView headimg;//头像键
    @ViewInject(id = R.id.home_head_nickname)
    private TextView nickname;//用户昵称
    @ViewInject(id = R.id.home_head_v_hint)
    private TextView v_hint;//V的含义
    @ViewInject(id = R.id.home_head_account)
    private TextView account;//账号
    @ViewInject(id = R.id.home_sex)
    private TextView sex;//性别
    @ViewInject(id = R.id.home_head_myposition)
    private TextView myposition;//所在地
    @ViewInject(id = R.id.home_head_content)
    private TextView content;//个人状态
    /**
     * Hidden when the viewer is the page owner. Its image reflects the follow state set by
     * setAttentionStatus.
     */
    @ViewInject(id = R.id.home_head_attention_button)
    private ImageView attention_button;//关注按钮
    /**
     * Set in initData and adjusted by the type 10 success branch.
     */
    @ViewInject(id = R.id.home_head_praise_text)
    private TextView praise_text;//点赞数

    /**
     * Loads remote images into the avatar and background, and is also handed to the fans and
     * places adapters.
     */
    private FinalBitmap finalBitmap;
    /**
     * Re-obtained in onResume, getData and doDeleteOrOpenChat. The load-more listeners and the
     * type 8 and 44 branches use this field, while several other methods fetch a local one
     * instead.
     */
    private RequestData requestData;
    private RecommendAdapter myPhotoAdapter;
    private MyGotoAdapter myGotoAdapter;
    private FansAdapter fansAdapter;
    /**
     * Kept so that a second confirm dialog is not stacked over one that is already showing.
     */
    private ShowMessageDialog dialog;
    /**
     * The main user of this page's CacheData.UserInfoList entry. It stays null until the cache has
     * that entry or a type 8 reply arrives, so most readers check it first.
     */
    private My userInfo;//用户信息

    /**
     * 请求返回标识
     */
    private static final int result_openModifyPersonInfo = 1;//修改我的信息
    /**
     * Both the album result and the camera result go on to PhotoCutActivity under
     * result_openPhotoCut. Only result_openModifyPersonInfo comes from the settings button.
     */
    private static final int result_openAlbum = 2;//打开相册
    private static final int result_openCamera = 3;//打开相机
    private static final int result_openPhotoCut = 4;//打开相片编辑

    /**
     * 分页参数*
     */
    private int currentTab = 1;
    /**
     * Page counters start at 0 because the type 8 reply requests page 0 of each list. Load-more
     * increments a counter before requesting, fail rolls it back unless the code is "20003", and
     * swipe-refresh resets all three.
     */
    private int tab1_pageNo = 0;
    private int tab2_pageNo = 0;
    private int tab3_pageNo = 0;
    /**
     * Y position of the last ACTION_DOWN on scrollView, which ACTION_MOVE compares against to
     * detect an upward drag.
     */
    private float dY;
    /**
     * Id of the profile owner. It is compared with CacheData.user's id to decide whether this is
     * the viewer's own page.
     */
    private String m_id = "";
    /**
     * Set when a next-page request starts and cleared by every success or fail reply and by
     * TabSwitch. Without it, each move event at the bottom would fire another request.
     */
    private boolean isLockGetNextPage = false;//是否锁住对象以获取下一页

    @Override
    public void onResume() {
        // Stops any refresh spinner left running when the user navigated away.
        super.onResume();
        swipeRefreshLayout.setRefreshing(false);
        // Re-obtains RequestData with this activity passed as both arguments, so that replies land
        // in this instance's success and fail methods.
        requestData = RequestData.getRequestData(this, this);
        // A fan's profile page opened from this one clears the shared static lists. This block
        // restores this page's fans and places from its own userInfo and redraws them. The guard
        // needs both the data and the adapters to exist.
        if (userInfo != null && fansAdapter != null && myGotoAdapter != null) {
            AttentionUserList.clear();
            AttentionUserList.addAll(userInfo.getFansList());
            gotoShopList.clear();
            gotoShopList.addAll(userInfo.getGoToList());
            fansAdapter.notifyDataSetChanged();
            myGotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tag = "MyHome";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home);
        // Must run after setContentView, so that the @ViewInject ids resolve against the inflated
        // layout.
        FinalActivity.initInjectedView(this);//依赖注入初始化
        finalBitmap = FinalBitmap.create(this);
        m_id = getIntent().getStringExtra("m_id");
        // A null or empty id closes the page with a toast, and the return skips all view setup.
        if (m_id == null || m_id.equals("")) {
            finish();
            Toast.makeText(this, "打开失败,请重启应用后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // initView needs m_id, initMyData creates the adapters that the reply callbacks later
        // notify, and only then is the request sent and the listeners attached.
        initView();
        initMyData();
        getData();
        initListener();
    }

    /**
     * 填充初始化数据
     */
    private void initMyData() {
        // Clears the shared lists first, so entries from a previously opened profile do not show
        // on this one.
        AttentionUserList.clear();
        gotoShopList.clear();
        // On a cache hit the header and lists show at once. Otherwise they stay empty until the
        // type 8 reply arrives.
        if (CacheData.UserInfoList.containsKey(m_id)) {
            userInfo = CacheData.UserInfoList.get(m_id).getMainUser();
            AttentionUserList.addAll(userInfo.getFansList());
            gotoShopList.addAll(userInfo.getGoToList());
            photoInfoList.addAll(userInfo.getPhotoList());
            initData();
        }
        // The adapters wrap these same list objects, so the later clear, addAll and
        // notifyDataSetChanged calls update the views without rebinding.
        fansAdapter = new FansAdapter(this, AttentionUserList, finalBitmap, this);
        listView3.setAdapter(fansAdapter);
        myGotoAdapter = new MyGotoAdapter(this, gotoShopList, finalBitmap);
        listView2.setAdapter(myGotoAdapter);
        myPhotoAdapter = new RecommendAdapter(this, photoInfoList, this, this, 2);
        listView1.setAdapter(myPhotoAdapter);
    }

    /**
     * Requests the profile; the reply arrives as requestType 8 in success, which then fetches the
     * three lists.
     */
    private void getData() {
        requestData = RequestData.getRequestData(this, this);
        requestData.getMyHomeInfo(m_id);
    }

    private void ChangeHeadBrackground() {
        // Only the page owner may change the background; for anyone else a tap does nothing.
        if (m_id.equals(CacheData.user.getM_id())) {
            if (dialog == null || !dialog.isShowing()) {
                dialog = new ShowMessageDialog(MyHomeActivity.this, R.style.dialogStyle, getResources().getString(R.string.edit_bg), "确定", new DialogCallBack() {

                    @Override
                    public void Ok() {
                        // PhotoSelectDialog receives this activity as its PhotoSelectInterfacer,
                        // so the user's choice comes back through openAlbum or openCamera.
                        PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog(MyHomeActivity.this, R.style.dialogStyle, MyHomeActivity.this);
                        photoSelectDialog.show();
                    }

                    @Override
                    public void Cancel() {

                    }
                }, "");
                dialog.show();
            }
        }
    }

    /**
     * 获取下一页数据
     */
    private void getNextPageData() {
        // Does nothing while a previous page request has not yet been answered.
        if (!isLockGetNextPage) {
            RequestData requestData = RequestData.getRequestData(this, this);
            // For tabs 1 and 3 this only calls startLoadMore on the list. The page increment and
            // the request for those tabs are in the onLoadMore listeners registered in
            // initListener.
            if (currentTab == 1) {
                isLockGetNextPage = true;
                listView1.startLoadMore();
            } else if (currentTab == 2) {
                // Tab 2 increments its counter and requests directly, with no check against a
                // total count.
                if (userInfo != null && gotoShopList != null) {
                    isLockGetNextPage = true;
                    tab2_pageNo++;
                    requestData.getMyGoTo(tab2_pageNo, m_id);
                }
            } else if (currentTab == 3) {
                if (userInfo != null && AttentionUserList != null) {
                    // Pages fans only while the reported fan total exceeds what is loaded. With
                    // getFans()=25 and 20 loaded it loads more; with 20 of 20 it switches
                    // load-more off.
                    if (userInfo.getFans() > AttentionUserList.size()) {
                        isLockGetNextPage = true;
                        listView3.startLoadMore();
                    } else {
                        listView3.setPullLoadEnable(false);
                    }
                }
            }
        }
    }

    private void initListener() {
        backgroudimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeHeadBrackground();
            }
        });
        // A refresh resets all counters and refetches the profile; the type 8 reply then
        // re-requests page 0 of every list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                tab1_pageNo = 0;
                tab2_pageNo = 0;
                tab3_pageNo = 0;
                getData();
            }
        });
        // This runs on every touch event the tab receives, not only on a completed tap. Returning
        // false leaves the event to normal handling.
        tab1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TabSwitch(1);
                setNoDataLayout(1);
                return false;
            }
        });
        tab2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TabSwitch(2);
                setNoDataLayout(2);
                return false;
            }
        });
        tab3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TabSwitch(3);
                setNoDataLayout(3);
                return false;
            }
        });
        // onRefresh stays empty because initView disables pull-to-refresh on the lists and the
        // swipe layout handles refreshing.
        listView1.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (userInfo != null && photoInfoList != null) {
                    tab1_pageNo++;
                    requestData.getMyPhoto(tab1_pageNo, m_id);
                }
            }
        });
        // The fans list pages only through this listener, after getNextPageData has called
        // startLoadMore.
        listView3.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (userInfo != null && AttentionUserList != null) {
                    tab3_pageNo++;
                    requestData.getAttentionMyUser(tab3_pageNo, m_id);
                }

            }
        });
        // Over-scroll at the bottom of the outer ScrollView drives paging for all tabs.
        scrollView.setOnTouchListener(new ScrollViewTouch());
        setting.setOnClickListener(this);
        attention_button.setOnClickListener(this);
        back.setOnClickListener(this);
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reported position counts the XListView header rows. With one header, the
                // first fan row arrives as 1 and becomes 0. The size check drops taps on footer
                // rows.
                position -= listView3.getHeaderViewsCount();
                if (position < AttentionUserList.size()) {
                    // Opens another instance of this same activity for the fan. That new instance
                    // clears the shared static lists, which this instance's onResume restores.
                    Intent intentMyHome = new Intent(MyHomeActivity.this, MyHomeActivity.class);
                    intentMyHome.putExtra("m_id", AttentionUserList.get(position).getM_id());
                    MyHomeActivity.this.startActivity(intentMyHome);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        FontICO.setIcoFontToText(this, nodata_ico, "\uf06a");
        // Pull-to-refresh is off on all three lists; refreshing goes through swipeRefreshLayout
        // instead.
        listView1.setPullRefreshEnable(false);
        listView2.setPullRefreshEnable(false);
        listView3.setPullRefreshEnable(false);
        swipeRefreshLayout.setColorScheme(R.color.bottom_color, R.color.bottom_color, R.color.bottom_color, R.color.bottom_color);
        listView1.setScroll(true);
        listView2.setScroll(true);
        listView3.setScroll(true);
        // When no user is logged in or the ids differ, the page is treated as someone else's: the
        // follow button shows and settings are hidden.
        if (CacheData.user != null && CacheData.user.getM_id() != null && m_id.equals(CacheData.user.getM_id())) {
            attention_button.setVisibility(View.GONE);
            setting.setVisibility(View.VISIBLE);
        } else {
            attention_button.setVisibility(View.VISIBLE);
            setting.setVisibility(View.GONE);
        }
        addPersonInfo();
    }

    /**
     * Resets all three tabs to the unselected colours and then highlights only the chosen one.
     */
    private void TabSwitch(int tabNum) {
        tab1.setBackgroundColor(getResources().getColor(R.color.layout_background_color));
        tab2.setBackgroundColor(getResources().getColor(R.color.layout_background_color));
        tab3.setBackgroundColor(getResources().getColor(R.color.layout_background_color));
        tab1.setTextColor(getResources().getColor(R.color.button_text_color));
        tab2.setTextColor(getResources().getColor(R.color.button_text_color));
        tab3.setTextColor(getResources().getColor(R.color.button_text_color));
        // All lists are hidden here. The touch handlers restore the visible list through
        // setNoDataLayout, and the type 8 reply shows listView1 itself.
        listView1.setVisibility(View.GONE);
        listView2.setVisibility(View.GONE);
        listView3.setVisibility(View.GONE);
        // Clears the lock so that a request still pending on the previous tab does not block
        // paging on the new one.
        isLockGetNextPage = false;
        switch (tabNum) {
            case 1:
                tab1.setBackgroundColor(getResources().getColor(R.color.background_color));
                tab1.setTextColor(getResources().getColor(R.color.my_list_text_color));
                currentTab = 1;
                break;
            case 2:
                tab2.setBackgroundColor(getResources().getColor(R.color.background_color));
                tab2.setTextColor(getResources().getColor(R.color.my_list_text_color));
                currentTab = 2;
                break;
            case 3:
                tab3.setBackgroundColor(getResources().getColor(R.color.background_color));
                tab3.setTextColor(getResources().getColor(R.color.my_list_text_color));
                currentTab = 3;
                break;
        }
    }


    /**
     * 最上部个人信息界面布局
     */
    private void addPersonInfo() {
        //设置背景图片宽高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Global.longPhotoHeight);
        // The background spans the full width with a fixed height of Global.longPhotoHeight.
        backgroudimg.setLayoutParams(layoutParams);
        //头像
        Point point = ImageUnit.PxToPx(this, 160, 160);
        //设置头像宽高
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                point.x, point.y);
        // Example: screen width 1080 and avatar 200 give a left margin of 440. With
        // longPhotoHeight 600 the top margin is 600-100=500, which puts the avatar's centre on the
        // background's bottom edge. point.x is used for the vertical half as well, matching the
        // square 160x160 input.
        layoutParams1.setMargins(Math.round((Global.ScreenSize.x - point.x) / 2f),//x轴方向让它保持居中
                Math.round(Global.longPhotoHeight - point.x / 2f),//让头像中心跟背景下边缘重合
                0, 0);
        headimg.setLayoutParams(layoutParams1);
    }

    private void initData() {
        // Default city shown when the profile has none.
        String city = "南昌";
        nickname.setText(userInfo.getM_nickname());
        if (userInfo.isV()) {
            nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
        }
        // Needs a CacheData.UserInfoList entry for m_id. The account line appears only when the
        // user name differs from the id.
        if (userInfo.getM_id().trim().equals(CacheData.UserInfoList.get(m_id).getUserName().trim())) {
            account.setVisibility(View.GONE);
        } else {
            account.setVisibility(View.VISIBLE);
            account.setText("(账号：" + CacheData.UserInfoList.get(m_id).getUserName().trim() + ")");
        }
        // "1" and "0" select different icon glyphs and circle backgrounds; any other value hides
        // the sex badge.
        if (userInfo.getM_sex().equals("1")) {
            FontICO.setIcoFontToText(this, sex, "\uf222");
            sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_boy);
        } else if (userInfo.getM_sex().equals("0")) {
            FontICO.setIcoFontToText(this, sex, "\uf221");
            sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_girl);
        } else {
            sex.setVisibility(View.GONE);
        }
        // Treats null, empty and the literal string "null" as no city.
        if (!(userInfo.getM_city() == null || userInfo.getM_city().equals("") || userInfo.getM_city().equals("null"))) {
            city = userInfo.getM_city();
        }
        myposition.setText("生活在“" + city + "”");
        praise_text.setText("收到" + userInfo.getM_praise_num() + "人喜欢");
        if (userInfo.isV()) {
            v_hint.setVisibility(View.VISIBLE);
            v_hint.setText("认证资料：" + userInfo.getV_Type_Name() + "，" + userInfo.getV_hint());
        } else {
            v_hint.setVisibility(View.GONE);
        }
        // The literal string "null" is treated the same as empty content.
        if (userInfo.getM_content().equals("null") || userInfo.getM_content().equals("")) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(userInfo.getM_content());
        }

        // The counts come from the profile record, not from the sizes of the loaded lists.
        tab1.setText("照片 · " + userInfo.getPhoto_num());
        tab2.setText("去过 · " + userInfo.getGoto_num());
        tab3.setText("粉丝 · " + userInfo.getFans());
        // Global.baseheadimg is passed as both the loading image and the failure image.
        finalBitmap.display(headimg, userInfo.getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
        // The literal string "null" selects the bundled default background instead of a remote
        // load.
        if (userInfo.getM_backgroud_img().equals("null")) {
            backgroudimg.setImageResource(R.drawable.person_bg);
        } else {
            finalBitmap.display(backgroudimg, userInfo.getM_backgroud_img(), Global.basePhoto32, Global.basePhoto32);
        }
        setAttentionStatus(userInfo.getAttentionStatus());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_home_back:
                finish();
                break;
            case R.id.my_home_setting:
                Intent intent = new Intent(this, ModifyPersonInfoActivity.class);
                startActivityForResult(intent, result_openModifyPersonInfo);
                break;
            case R.id.home_head_attention_button:
                // Following requires login. The callback runs once login is confirmed, which may
                // be right after the user has just logged in.
                if (userInfo != null && userInfo.getM_id() != null) {
                    CheckLogin.checkLoginEd(MyHomeActivity.this,
                            new LoginBackInterfacer() {
                                @Override
                                public void loginBack() {
                                    // If the viewer turns out to own this page, it reloads the
                                    // profile and hides the button instead of following. Otherwise
                                    // it sends "0" when already following and "1" when not.
                                    if (!userInfo.getM_id().equals(CacheData.user.getMainUser().getM_id())) {
                                        RequestData requestData = RequestData.getRequestData(MyHomeActivity.this, MyHomeActivity.this);
                                        requestData.doAttention(userInfo.isAttention() ? "0" : "1", userInfo.getM_id(), userInfo);
                                    } else {
                                        RequestData requestData = RequestData.getRequestData(MyHomeActivity.this, MyHomeActivity.this);
                                        requestData.getMyHomeInfo(m_id);
                                        attention_button.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void cancelLogin() {

                                }
                            });
                }
                break;
        }
    }

    @Override
    public void success(short requestType, Object extraInfos) {
        // Any reply, of any type, releases the paging lock.
        isLockGetNextPage = false;
        switch (requestType) {
            case 7://关注用户
                String attention = (String) extraInfos;
                // Re-reads the follow status from userInfo and redraws the fans list.
                setAttentionStatus(userInfo.getAttentionStatus());
                if (fansAdapter != null) {
                    fansAdapter.notifyDataSetChanged();
                }
                break;
            case 8://获取个人主页信息
                // Resets the page to tab 1 with load-more enabled, then re-reads userInfo from the
                // cache before initData uses it.
                TabSwitch(1);
                listView1.setVisibility(View.VISIBLE);
                listView1.setPullLoadEnable(true);
                listView3.setPullLoadEnable(true);
                swipeRefreshLayout.setRefreshing(false);
                if (CacheData.UserInfoList.containsKey(m_id)) {
                    userInfo = CacheData.UserInfoList.get(m_id).getMainUser();
                }
                initData();
                // Page 0 of all three lists is requested. Their replies arrive separately as types
                // 13, 12 and 11.
                requestData.getAttentionMyUser(0, m_id);
                requestData.getMyGoTo(0, m_id);
                requestData.getMyPhoto(0, m_id);
                break;
            case 12://获取去过
                // Rebuilds the shared list from userInfo rather than appending, so the list always
                // mirrors userInfo's goto list.
                if (myGotoAdapter != null && userInfo != null) {
                    gotoShopList.clear();
                    gotoShopList.addAll(userInfo.getGoToList());
                    myGotoAdapter.notifyDataSetChanged();
                }
                break;
            case 11://获取照片
                // Ends the footer's loading state before the list contents are replaced.
                listView1.stopLoadMore();
                if (myPhotoAdapter != null && userInfo.getPhotoList() != null) {
                    photoInfoList.clear();
                    photoInfoList.addAll(userInfo.getPhotoList());
                    myPhotoAdapter.notifyDataSetChanged();
                }
                break;
            case 13://获取我的粉丝
                // Rebuilds the shared fans list from userInfo.getFansList() and redraws it.
                listView3.stopLoadMore();
                if (userInfo != null && fansAdapter != null) {
                    AttentionUserList.clear();
                    AttentionUserList.addAll(userInfo.getFansList());
                    fansAdapter.notifyDataSetChanged();
                }
                break;
            case 10://点赞
                String praiseType = (String) extraInfos;
                if (userInfo != null) {
                    // "1" adds one praise and "0" removes one; any other value leaves the count
                    // unchanged, though the text is still redrawn.
                    if (praiseType.equals("1")) {
                        userInfo.setM_praise_num(userInfo.getM_praise_num() + 1);
                    } else if (praiseType.equals("0")) {
                        userInfo.setM_praise_num(userInfo.getM_praise_num() - 1);
                    }
                    praise_text.setText(userInfo.getM_praise_num() + getResources().getString(R.string.all_love));
                    if (myPhotoAdapter != null) {
                        myPhotoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 65://私聊
                // extraInfos carries the photo position as a string, which indexes
                // userInfo.getPhotoList() to pick the photo url passed to the chat.
                int position = Integer.parseInt((String) extraInfos);
                Intent chat = new Intent(this, ChatActivity.class);
                chat.putExtra("userId", m_id);
                chat.putExtra("nickname", userInfo.getM_nickname());
                chat.putExtra("photo_url", userInfo.getPhotoList().get(position).getPhoto_url());
                chat.putExtra("headBitmap", userInfo.getM_headimg_url());
                chat.putExtra("dr_state", userInfo.isV());
                startActivity(chat);
                break;
            case 27://前去某店铺
                int shop_id = (Integer) extraInfos;
                Intent intent = new Intent(this, ShopDetailInfoActivity.class);
                // The integer shop id is passed on as a string extra.
                intent.putExtra("shop_id", shop_id + "");
                startActivity(intent);
                break;
            case 44://删除照片
                if (userInfo != null) {
                    // Lowers the photo count and removes the row only if the index is in range. It
                    // then refetches the profile, whose type 8 reply reloads everything.
                    userInfo.setPhoto_num(userInfo.getPhoto_num() - 1);
                    tab1.setText("照片 · " + userInfo.getPhoto_num());
                    int positon = (Integer) extraInfos;
                    if (photoInfoList.size() > positon) {
                        photoInfoList.remove(positon);
                    }
                    if (myPhotoAdapter != null) {
                        myPhotoAdapter.notifyDataSetChanged();
                    }
                    requestData.getMyHomeInfo(m_id);
                }
                break;
        }
    }

    private void setAttentionStatus(int isAttention) {
        if (userInfo != null) {
            // 0 marks not following and 1 and 2 both mark following, each with its own icon. Other
            // values leave the state and icon unchanged.
            switch (isAttention) {
                case 0:
                    userInfo.setAttention(false);
                    attention_button.setImageResource(R.drawable.attention_man);
                    break;
                case 1:
                    userInfo.setAttention(true);
                    attention_button.setImageResource(R.drawable.attentioned_man);
                    break;
                case 2:
                    userInfo.setAttention(true);
                    attention_button.setImageResource(R.drawable.attention_all_man);
                    break;
            }
        }
    }

    @Override
    public void fail(short requestType, Object extraInfos) {
        // extraInfos is read as a String for every request type here.
        isLockGetNextPage = false;
        String result = (String) extraInfos;
        switch (requestType) {
            case 12://获取去过
                // "20003" is taken as no more data, so the counter is kept. Any other failure
                // rolls it back so the next load retries the same page. For example, a failed page
                // 3 sets the counter to 2, and the next load asks for 3 again.
                if (!"20003".equals(result) && tab2_pageNo > 0) {
                    tab2_pageNo--;
                }
                if (myGotoAdapter != null && userInfo != null) {
                    gotoShopList.clear();
                    gotoShopList.addAll(userInfo.getGoToList());
                    myGotoAdapter.notifyDataSetChanged();
                }
                break;
            case 11://获取照片
                listView1.stopLoadMore();
                if (!"20003".equals(result) && tab1_pageNo > 0) {
                    tab1_pageNo--;
                }
                // On "20003" it shows the empty state for whichever tab is current and turns off
                // load-more on the photo list.
                if (result != null && result.equals("20003")) {
                    setNoDataLayout(currentTab);
                    listView1.setPullLoadEnable(false);
                }
                break;
            case 13://获取我的粉丝
                listView3.stopLoadMore();
                if (!"20003".equals(result) && tab3_pageNo > 0) {
                    tab3_pageNo--;
                }
                if (result != null && result.equals("20003")) {
                    // The fan list's empty state is shown only while tab 3 is current, but
                    // load-more is switched off regardless.
                    if (currentTab == 3) {// 没有粉丝的提示只属于粉丝页
                        setNoDataLayout(3);
                    }
                    listView3.setPullLoadEnable(false);
                }
                break;
            case 10://点赞
                // "20005" gets a toast; other praise failures are silent.
                if (((String) extraInfos).equals("20005")) {//该照片已被删除
                    Toast.makeText(this, "照片已经被删除，无法点赞", Toast.LENGTH_SHORT).show();
                }
                break;
            case 65://私聊
                // Any failure of this request type shows the same toast.
                Toast.makeText(this, "对方不允许私聊", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Shows either the given tab's list or the shared empty panel with that tab's message. It
     * leaves the other lists alone and relies on TabSwitch having hidden them.
     */
    private void setNoDataLayout(int tabNum) {
        if (tabNum == 1) {
            if (photoInfoList.size() == 0) {
                no_data.setVisibility(View.VISIBLE);
                nodata_text.setText("还没有分享照片");
                listView1.setVisibility(View.GONE);
            } else {
                listView1.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
            }
        } else if (tabNum == 2) {
            if (gotoShopList.size() == 0) {
                no_data.setVisibility(View.VISIBLE);
                listView2.setVisibility(View.GONE);
                nodata_text.setText("还没有去过推荐的地方");
            } else {
                listView2.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
            }
        } else if (tabNum == 3) {
            if (AttentionUserList.size() == 0) {
                no_data.setVisibility(View.VISIBLE);
                listView3.setVisibility(View.GONE);
                nodata_text.setText("还没有粉丝，快成为Ta的第一个粉丝吧");
            } else {
                listView3.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 打开相册
     */
    @Override
    public void openAlbum() {
        // Picks an image from external storage; the returned Uri is handled under
        // result_openAlbum.
        Intent intent_openAlbum = new Intent(Intent.ACTION_PICK, null);
        intent_openAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent_openAlbum, result_openAlbum);
    }

    /**
     * 打开系统相机
     */
    @Override
    protected void openSysCamera() {
        //删除旧的临时照片
        File file = new File(Variable.camera_tempPhoto_path);
        // Deletes the previous capture first, so that an old photo at the same path cannot be
        // passed on as the new one.
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes straight to the temp path, so onActivityResult reads that path again
        // instead of the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Variable.camera_tempPhoto_path)));
        startActivityForResult(intent, result_openCamera);
    }

    /**
     * 申请相机权限后打开系统相机
     */
    @Override
    public void openCamera() {
        // Opens the camera only through the permission flow's callback.
        InitSystem initSystem = new InitSystem(this);
        initSystem.initPermissionsCAMERA(this, new InitSystem.PermissionsOnClick() {
            @Override
            public void onClick() {
                openSysCamera();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Copies the logged-in user's avatar, nickname and content into this page's cached
            // record. This relies on the page being the viewer's own, which is the only case where
            // settings shows.
            case result_openModifyPersonInfo:
                if (CacheData.UserInfoList.get(m_id) != null && CacheData.UserInfoList.get(m_id).getMainUser() != null) {
                    CacheData.UserInfoList.get(m_id).getMainUser().setM_headimg_url(CacheData.user.getMainUser().getM_headimg_url());
                    CacheData.UserInfoList.get(m_id).getMainUser().setM_nickname(CacheData.user.getMainUser().getM_nickname());
                    CacheData.UserInfoList.get(m_id).getMainUser().setM_content(CacheData.user.getMainUser().getM_content());
                    if (CacheData.user.getMainUser().getHead_bitmap() != null) {
                        headimg.setImageBitmap(CacheData.user.getMainUser().getHead_bitmap());
                    }
                    if (userInfo != null) {
                        initData();
                    }
                }
                break;
            case result_openAlbum:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path;
                        if (uri.toString().startsWith("file://")) {
                            path = uri.getPath();
                        } else {
                            path = ImageFunction.getPath(uri, this);
                        }
                        Intent intent = new Intent(this, PhotoCutActivity.class);
                        // Both picture sources ask PhotoCutActivity for a rectangular crop for the
                        // background.
                        intent.putExtra("PhotoType", "Rectangular");
                        intent.putExtra("path", path);
                        startActivityForResult(intent, result_openPhotoCut);
                    }
                }
                break;
            case result_openCamera:
                // Only a completed capture moves on to cropping. The album branch checks for
                // returned data instead of the result code.
                if (resultCode == RESULT_OK) {
                    Intent intentCamera = new Intent(this, PhotoCutActivity.class);
                    intentCamera.putExtra("PhotoType", "Rectangular");
                    intentCamera.putExtra("path", Variable.camera_tempPhoto_path);
                    startActivityForResult(intentCamera, result_openPhotoCut);
                }
                break;
            case result_openPhotoCut:
                // A result code of 3 triggers the update. The new background bitmap and image
                // value are read from the logged-in user's cached record, wrapped as {"baseimg":
                // ...} and uploaded.
                if (resultCode == 3) {
                    backgroudimg.setImageBitmap(CacheData.user.getMainUser().getBackground_bitmap());
                    JSONObject sharejson = new JSONObject();
                    try {
                        sharejson.put("baseimg", CacheData.user.getMainUser().getM_backgroud_img());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestData.getRequestData(this, this).doModifyMyTopPhoto(sharejson.toString());
                }
                break;
        }
        // super is called after this class's own handling of every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void NotifyDataSetChanged() {
        // Redraws the photo list, skipping the call if the adapter has not been created yet.
        if (myPhotoAdapter != null) {
            myPhotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doPraise(int _postion) {
        // _postion must be a valid index into photoInfoList.
        OnElsaniaClick click = new OnElsaniaClick(this, myPhotoAdapter, RequestData.getRequestData(this, this), photoInfoList.get(_postion), _postion);
        click.doElsania(1);
    }

    @Override
    public void doAttention(int _postion) {

    }

    @Override
    public void doDeleteOrOpenChat(final int _postion) {
        // Captures the login state before the check, so the callback can tell a fresh login apart
        // from one that was already in place.
        final boolean isLogined = (CacheData.user.getM_id() != null && !CacheData.user.getM_id().equals(""));
        requestData = RequestData.getRequestData(this, this);
        CheckLogin.checkLoginEd(this, new LoginBackInterfacer() {
            @Override
            public void loginBack() {
                // After a fresh login as this page's owner, it reloads the profile and hides the
                // follow button before carrying on with the photo action.
                if (!isLogined && userInfo.getM_id().equals(CacheData.user.getMainUser().getM_id())) {
                    RequestData requestData = RequestData.getRequestData(MyHomeActivity.this, MyHomeActivity.this);
                    requestData.getMyHomeInfo(m_id);
                    attention_button.setVisibility(View.GONE);
                }
                OnElsaniaClick click = new OnElsaniaClick(MyHomeActivity.this, myPhotoAdapter, requestData, photoInfoList.get(_postion), _postion);
                click.doElsania(3);
            }

            @Override
            public void cancelLogin() {

            }
        });
    }

    /**
     * 滑动到底部并继续上拉时加载下一页
     */
    private class ScrollViewTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // ACTION_DOWN records where the drag started; only ACTION_MOVE can trigger loading.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int scrollY = view.getScrollY();
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    // True only when scrolled exactly to the bottom. Example: content 2400 px
                    // tall, view 1600 px and scrollY 800 gives 800+1600=2400.
                    if (scrollY + height == scrollViewMeasuredHeight) {
                        // A finger above its starting point means an upward drag past the bottom.
                        // This fires on each such move event, and the lock in getNextPageData
                        // keeps it to one request at a time.
                        if (motionEvent.getY() < dY) {
                            getNextPageData();
                        }
                    }
                    break;
            }
            // Returning false lets the ScrollView keep handling its own scrolling.
            return false;
        }
    }
}
