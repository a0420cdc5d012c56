/*
 * Shows a topic screen: a header with create, candy-room and all-topics entries, the signed-in
 * user's followed topics in a pull list, and a nested list of recommended topics attached as that
 * list's footer. The topic data lives in the static lists of CacheData, and the fragment copies
 * them into its own lists that back the two adapters. Loading is handed to MainActivity
 * (refreshYouliao, getNextMyAttentionHuatti, getNextRecommandHuatii, CheckCreateHuati). Results
 * return through the UICallback methods success and fail, keyed by a numeric request type.
 * onCreateView must run initview, then initData, then initListener, because each step uses the
 * views or adapters the step before it built.
 */
package com.elsania.friday.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.activity.AllHuatiActivity;
import com.elsania.friday.activity.CandyroomActivity;
import com.elsania.friday.activity.CreateHuatiActivity;
import com.elsania.friday.activity.CreateHuatiResultActivity;
import com.elsania.friday.activity.HuaTiActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.adapter.HuaTiListAdapter;
import com.elsania.friday.adapter.MyHuatiAdapter;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.HistoryHuati;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.AutoHeightListView;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalBitmap;

/**
 * Acts as the click listener for the header entries and as the UICallback that receives request
 * results. The success and fail switches are the only places where the lists refresh after a
 * request.
 */
public class YouliaoFragment extends Fragment implements View.OnClickListener, UICallback {

    /**
     * 碎片根布局
     */
    private View Myview;

    /**
     * 上拉下拉 控件
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 我的话题 和 推荐的话题 适配器
     */
    private MyHuatiAdapter myHuatiAdapter;
    private HuaTiListAdapter huaTiListAdapter;
    /**
     * 我的话题列表
     */
    private XListView listview;
    /**
     * 推荐话题列表
     */
    private AutoHeightListView recommandListview;
    /**
     * 头部布局中的控件
     */
    private LinearLayout create_huati;
    private LinearLayout tangguowu;
    private TextView huati_hint;
    private LinearLayout allhuati;
    private LinearLayout no_huati;
    private TextView no_huati_title;
    private TextView no_huati_title_f;
    private ImageView create_huati_ico;
    private ImageView tangguowu_ico;
    private ImageView allhuati_ico;
    private TextView youliao_more;

    private FinalBitmap finalBitmap;

    //数据源
    private boolean isFirstOpen = true;
    /**
     * Fragment-owned copies of the CacheData lists, passed to the adapters. They are filled with
     * clear plus addAll, so an adapter keeps the same list object and notifyDataSetChanged is
     * enough to show new data.
     */
    private ArrayList<HuaTi> recommandHuatiList = new ArrayList<>();
    /**
     * Backs myHuatiAdapter in the same way; the cleared-and-refilled list is never replaced.
     */
    private ArrayList<HuaTi> myAttentionHuatiList = new ArrayList<>();


    /**
     * Page of recommended topics last requested. refreshData resets it to 0, the "more" button
     * raises it, and a failed page request lowers it again unless the failure carries "20003".
     */
    private int currPageIndex = 0;
    /**
     * Footer of the nested recommended list, which holds the "more" button youliao_more.
     */
    private View footview;
    /**
     * Header title of the nested recommended list; its text is empty while there are no
     * recommended topics.
     */
    private TextView textview;

    /**
     * Local store used to clear the "new" flag of a followed topic once the user opens it.
     */
    private SaveOrGetObjectFromDB db;

    /**
     * Starts a full reload from the first page. A pull gesture calls this with false because the
     * swipe widget is already showing its indicator, while the first open passes true to show it
     * in code.
     */
    public void refreshData(boolean isShowSwipeLayout) {
        if (isShowSwipeLayout) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setRefreshing(true);
        }
        // listview is null before the first onCreateView, so the scroll to the top is skipped in
        // that case.
        if (listview != null) {
            listview.setSelection(0);
        }

        currPageIndex = 0;
        // A non-empty m_id counts as signed in. Signed-in users reload their followed topics
        // (true); anyone else reloads the recommended topics (false).
        if (CacheData.user.getM_id() != null && !CacheData.user.getM_id().equals("")) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).refreshYouliao(true);
            }
        } else {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).refreshYouliao(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("youliao");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("youliao");
        // Stops any indicator still spinning from before the pause; a request answered in between
        // would otherwise leave it running.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Image loader shared by both adapters. It is created once per fragment instance, not once
        // per view.
        finalBitmap = FinalBitmap.create(getActivity());
        db = SaveOrGetObjectFromDB.getObjectToDB(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Myview = inflater.inflate(R.layout.fragment_youliao, container, false);

        //初始化视图控件
        initview();
        //接收数据初始化UI
        initData();
        //初始化监听
        initListener();

        // isFirstOpen is an instance field, so it survives view recreation and this forced refresh
        // runs only on the first onCreateView.
        if (isFirstOpen) {
            refreshData(true);
            isFirstOpen = false;
        }

        getData();

        return Myview;
    }

    /**
     * Requests data only when the matching cache list is empty, so a view rebuilt over cached data
     * shows it without a network call. Signed-in users need followed topics; guests need
     * recommended ones.
     */
    private void getData() {
        if (getActivity() != null) {
            if (CacheData.user.getM_id() != null && !CacheData.user.getM_id().equals("")) {
                if (CacheData.myAttentionHuatiList.size() == 0) {
                    ((MainActivity) getActivity()).refreshYouliao(true);
                }
            } else {
                if (CacheData.recommandHuatiList.size() == 0) {
                    ((MainActivity) getActivity()).refreshYouliao(false);
                }
            }
        }
    }

    private void initListener() {
        create_huati.setOnClickListener(this);
        tangguowu.setOnClickListener(this);
        allhuati.setOnClickListener(this);
        no_huati.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull header and the page header come first, so the topics start after them.
                position -= listview.getHeaderViewsCount();
                if (position < 0 || position >= CacheData.myAttentionHuatiList.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), HuaTiActivity.class);
                intent.putExtra("key", CacheData.myAttentionHuatiList.get(position).getId());
                startActivity(intent);
                //更新 我的关注 数据库

                HistoryHuati huati = db.getMyHuatiID(CacheData.myAttentionHuatiList.get(position).getId());
                huati.setNew(false);
                db.saveMyHuatiID(huati);

                CacheData.myAttentionHuatiList.get(position).setNotRead(false);
                myHuatiAdapter.notifyDataSetChanged();
            }
        });

        recommandListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "推荐活动" title header, so topic i sits at position i+1. The size
                // check also ignores taps on the "more" footer, whose position equals the list
                // size plus one.
                if (CacheData.recommandHuatiList != null && CacheData.recommandHuatiList.size() > position - 1 && position > 0) {
                    Intent intent = new Intent(getActivity(), HuaTiActivity.class);
                    intent.putExtra("key", CacheData.recommandHuatiList.get(position - 1).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the next batch of at most 20 followed-topic ids as one comma-joined string. The ids
     * are then removed from the head of CacheData.myAttentionHuatiIDList, so each call moves on to
     * the next batch. For example, with 25 ids the first call sends 20 and leaves 5, and the
     * second call sends those 5. An empty id list sends nothing.
     */
    private void getNextHuaTiData(boolean isRefresh) {
        String idList = "";
        int size = CacheData.myAttentionHuatiIDList.size();
        if (size > 20) {
            size = 20;
        }
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                idList += CacheData.myAttentionHuatiIDList.get(i).getHuati_id() + ",";
            }

            // Drops the trailing comma left by the loop. With size > 0 the string always ends in
            // one, so the substring never gets an empty input.
            idList = idList.substring(0, idList.length() - 1);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).getNextMyAttentionHuatti(idList, isRefresh);
            }

            // Removing index 0 size times takes off exactly the batch just sent, because the loop
            // above read the same leading entries.
            for (int i = 0; i < size; i++) {
                CacheData.myAttentionHuatiIDList.remove(0);
            }
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        allhuati_ico.setImageResource(R.drawable.all_huati);
        create_huati_ico.setImageResource(R.drawable.create_huati);
        tangguowu_ico.setImageResource(R.drawable.tt_room);

        //只有在 全局变量没有数据 并且 本地变量没有数据的前提下去 调用 数据库的接口
        if (CacheData.myAttentionHuatiList.size() == 0 && myHuatiAdapter == null) {
            SaveOrGetObjectFromDB.getObjectToDB(getActivity()).getMyHuati();
        }
        if (CacheData.recommandHuatiList.size() == 0 && huaTiListAdapter == null) {
            SaveOrGetObjectFromDB.getObjectToDB(getActivity()).getCommandHuati();
        }
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        swipeRefreshLayout.setColorScheme(R.color.bottom_color, R.color.bottom_color, R.color.bottom_color, R.color.bottom_color);

        // ==============================更新UI界面==========================================
        recommandHuatiList.clear();
        recommandHuatiList.addAll(CacheData.recommandHuatiList);

        myAttentionHuatiList.clear();
        myAttentionHuatiList.addAll(CacheData.myAttentionHuatiList);
        myHuatiAdapter = new MyHuatiAdapter(getActivity(), myAttentionHuatiList, finalBitmap);
        listview.setAdapter(myHuatiAdapter);

        huaTiListAdapter = new HuaTiListAdapter(getActivity(), recommandHuatiList, finalBitmap);
        recommandListview.setAdapter(huaTiListAdapter);

        //推荐活动
        if (CacheData.recommandHuatiList.size() > 0) {
            textview.setText("推荐活动");
            youliao_more.setVisibility(View.VISIBLE);
        } else {
            textview.setText("");
            youliao_more.setVisibility(View.GONE);
        }
        if (CacheData.myAttentionHuatiList.size() > 0) {
            // Splits the count into topics the user created and topics only followed. For example,
            // 5 topics of which 2 were created give "我的2 · 关注3".
            int myCreateHuatiNum = getMyCreateHuatiNum();
            huati_hint.setVisibility(View.VISIBLE);
            huati_hint.setText("  ( 我的" + myCreateHuatiNum + " · 关注" + (CacheData.myAttentionHuatiList.size() - myCreateHuatiNum) + " )");
        }
        // The no-topic panel is a sign-in prompt for guests. For signed-in users it stays hidden
        // until a result says the list is empty.
        if (CacheData.user.getM_id() != null && !CacheData.user.getM_id().equals("")) {
            no_huati.setVisibility(View.GONE);
        } else {
            no_huati.setVisibility(View.VISIBLE);
            no_huati_title.setText(getResources().getString(R.string.account_hint));
        }

    }

    private void initview() {
        //找到 ListView控件
        listview = (XListView) Myview.findViewById(R.id.youliao_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) Myview.findViewById(R.id.youliao_swipe_layout);

        //尤聊界面 上面的 布局二级控件
        View huatiView = LayoutInflater.from(getActivity()).inflate(R.layout.include_youliao, null);
        create_huati = (LinearLayout) huatiView.findViewById(R.id.youliao_create_huati);
        tangguowu = (LinearLayout) huatiView.findViewById(R.id.youliao_tangguowu);
        huati_hint = (TextView) huatiView.findViewById(R.id.youliao_huati_hint);
        allhuati = (LinearLayout) huatiView.findViewById(R.id.youliao_allhuati);
        no_huati = (LinearLayout) huatiView.findViewById(R.id.youliao_no_huati);
        no_huati_title = (TextView) huatiView.findViewById(R.id.youliao_no_huati_title);
        no_huati_title_f = (TextView) huatiView.findViewById(R.id.youliao_no_huati_title_f);
        create_huati_ico = (ImageView) huatiView.findViewById(R.id.youliao_create_huati_ico);
        tangguowu_ico = (ImageView) huatiView.findViewById(R.id.youliao_tangguowu_ico);
        allhuati_ico = (ImageView) huatiView.findViewById(R.id.youliao_allhuati_ico);
        //添加到 listview 里面
        listview.addHeaderView(huatiView);

        //内嵌listview
        recommandListview = new AutoHeightListView(getActivity());
        footview = LayoutInflater.from(getActivity()).inflate(R.layout.include_lailiao, null);
        footview.setBackgroundResource(R.color.background_color);
        youliao_more = (TextView) footview.findViewById(R.id.youliao_more);
        recommandListview.setDivider(null);
        footview.setBackgroundResource(R.drawable.selector_button_layout);
        recommandListview.addFooterView(footview);
        youliao_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Raises the page index before the request so MainActivity is given the next
                    // page. A failure handled under request type 108 in fail lowers it again.
                    currPageIndex++;
                    ((MainActivity) getActivity()).getNextRecommandHuatii(currPageIndex);
                    // Keeps the scroll near the bottom where the newly loaded topics will appear.
                    listview.setSelection(listview.getLastVisiblePosition());
                }
            }
        });

        recommandListview.setSelector(R.color.transparent);
        //创建推荐列表的标题TextView
        textview = new TextView(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        textview.setLayoutParams(layoutParams);
        // The horizontal padding comes from ImageUnit.PxToPx; the vertical padding is twice that,
        // giving the title extra space above and below.
        int padding = ImageUnit.PxToPx(getActivity(), 16, 32).x;
        textview.setPadding(padding, padding * 2, padding, padding * 2);
        textview.setTextColor(getResources().getColor(R.color.focus_color));
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textview.setText("");


        recommandListview.addHeaderView(textview);

        listview.setFooterTextVis(0);
        listview.addFooterView(recommandListview);


    }


    @Override
    public void success(short requestType, Object extraInfos) {
        // Only the request types below change this screen; any other type is ignored.
        switch (requestType) {
            case 105:
                int result = CacheData.createHuatiCan.getResult_code();
                // Result codes 0 and 1 open the create page with the returned text, and 2 and 3
                // open the result page. Any other code does nothing.
                if (result == 1 || result == 0) {
                    Intent intent = new Intent(getActivity(), CreateHuatiActivity.class);
                    intent.putExtra("result", CacheData.createHuatiCan.getResult_text());
                    startActivity(intent);
                } else if (CacheData.createHuatiCan.getResult_code() == 2) {
                    Intent intent = new Intent(getActivity(), CreateHuatiResultActivity.class);
                    startActivity(intent);
                } else if (CacheData.createHuatiCan.getResult_code() == 3) {
                    Intent intent = new Intent(getActivity(), CreateHuatiResultActivity.class);
                    startActivity(intent);
                }
                break;
            case 107:
                swipeRefreshLayout.setRefreshing(false);
                // The no-topic panel follows the cache after each reload of followed topics. The
                // local copy is refreshed only once initData has built the adapter.
                if (CacheData.myAttentionHuatiList.size() == 0) {
                    no_huati.setVisibility(View.VISIBLE);
                } else {
                    no_huati.setVisibility(View.GONE);
                }
                if (myHuatiAdapter != null) {
                    myAttentionHuatiList.clear();
                    myAttentionHuatiList.addAll(CacheData.myAttentionHuatiList);
                    myHuatiAdapter.notifyDataSetChanged();
                }
                break;
            case 108:
                swipeRefreshLayout.setRefreshing(false);
                // Puts the recommended list back as listview's footer in case an earlier failure
                // under request type 108 removed it.
                if (listview.getFooterViewsCount() == 0) {
                    listview.addFooterView(recommandListview);
                }

                if (huaTiListAdapter != null) {
                    recommandHuatiList.clear();
                    recommandHuatiList.addAll(CacheData.recommandHuatiList);
                    huaTiListAdapter.notifyDataSetChanged();
                }
                //推荐话题
                if (CacheData.recommandHuatiList.size() > 0) {
                    textview.setText("推荐活动");
                    youliao_more.setVisibility(View.VISIBLE);
                } else {
                    textview.setText("");
                    youliao_more.setVisibility(View.GONE);
                }
                break;
            case 109:
                // Unlike the other branches, this one does not check for null and expects initData
                // to have built myHuatiAdapter already.
                myAttentionHuatiList.clear();
                myAttentionHuatiList.addAll(CacheData.myAttentionHuatiList);
                myHuatiAdapter.notifyDataSetChanged();
                if (CacheData.myAttentionHuatiList.size() > 0) {
                    int myCreateHuatiNum = getMyCreateHuatiNum();
                    huati_hint.setVisibility(View.VISIBLE);
                    huati_hint.setText("  ( 我的" + myCreateHuatiNum + " · 关注" + (CacheData.myAttentionHuatiList.size() - myCreateHuatiNum) + " )");
                }
                break;
            case 117:
                // extraInfos is a "followed,created" pair. For example, "3,2" gives "我的2 · 关注3".
                // Any other number of parts leaves the hint as it was, but the next batch of ids
                // is still requested.
                String num = (String) extraInfos;
                String[] split = num.split(",");
                if (split != null && split.length == 2) {
                    huati_hint.setVisibility(View.VISIBLE);
                    huati_hint.setText("  ( 我的" + split[1] + " · 关注" + split[0] + " )");
                }
                getNextHuaTiData(true);
                break;
        }
    }

    @Override
    public void fail(short requestType, Object extraInfos) {
        switch (requestType) {
            case 107:
                swipeRefreshLayout.setRefreshing(false);
                if (CacheData.myAttentionHuatiList.size() == 0) {
                    no_huati.setVisibility(View.VISIBLE);
                } else {
                    no_huati.setVisibility(View.GONE);
                }
                if (myHuatiAdapter != null) {
                    myAttentionHuatiList.clear();
                    myAttentionHuatiList.addAll(CacheData.myAttentionHuatiList);
                    myHuatiAdapter.notifyDataSetChanged();
                }
                break;
            case 108:
                // A failed page is rolled back so the next "more" tap asks for the same page
                // again. With the value "20003" the index keeps its advance, and it never goes
                // below 0.
                if (!"20003".equals(extraInfos) && currPageIndex > 0) {
                    currPageIndex--;
                }
                // With no recommended topics at all, the nested list is detached so no empty title
                // or footer shows.
                if (CacheData.recommandHuatiList.size() == 0) {
                    listview.removeFooterView(recommandListview);
                }
                swipeRefreshLayout.setRefreshing(false);
                if (huaTiListAdapter != null) {
                    recommandHuatiList.clear();
                    recommandHuatiList.addAll(CacheData.recommandHuatiList);
                    huaTiListAdapter.notifyDataSetChanged();
                }
                break;
            case 117:
                swipeRefreshLayout.setRefreshing(false);
                String result = (String) extraInfos;
                // This result switches the panel to the no-topic texts. The shown topics are
                // cleared only when no unsent ids remain in CacheData.myAttentionHuatiIDList, so
                // pending batches can still fill the list.
                if (result != null && result.equals("20003")) {
                    huati_hint.setVisibility(View.GONE);
                    no_huati.setVisibility(View.VISIBLE);
                    no_huati_title.setText(getResources().getString(R.string.no_my_huati_title));
                    no_huati_title_f.setText(getResources().getString(R.string.no_my_huati_hint));
                    if (CacheData.myAttentionHuatiIDList.size() == 0) {
                        if (myHuatiAdapter != null) {
                            myAttentionHuatiList.clear();
                            CacheData.myAttentionHuatiList.clear();
                            myHuatiAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.youliao_create_huati:
                // Creating a topic requires signing in. After a successful sign-in MainActivity
                // checks whether creation is allowed, and the answer arrives under request type
                // 105 in success.
                CheckLogin.checkLoginEd(getActivity(), new LoginBackInterfacer() {
                    @Override
                    public void loginBack() {
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).CheckCreateHuati();
                        }
                    }

                    @Override
                    public void cancelLogin() {

                    }
                });
                break;
            case R.id.youliao_tangguowu:
                Intent intentCandyroom = new Intent(getActivity(), CandyroomActivity.class);
                startActivity(intentCandyroom);
                break;
            case R.id.youliao_allhuati:
                Intent allhuati = new Intent(getActivity(), AllHuatiActivity.class);
                startActivity(allhuati);
                break;
            case R.id.youliao_no_huati:
                // For a signed-in user the panel starts topic creation; for a guest it asks for
                // sign-in and then loads the data, since getData then sees a non-empty m_id.
                if (CacheData.user.getM_id() != null && !CacheData.user.getM_id().equals("")) {
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).CheckCreateHuati();
                    }
                } else {
                    CheckLogin.checkLoginEd(getActivity(), new LoginBackInterfacer() {
                        @Override
                        public void loginBack() {
                            getData();
                        }

                        @Override
                        public void cancelLogin() {

                        }
                    });
                }
                break;

        }
    }

    /**
     * Counts cached followed topics whose creator's m_id equals the current user's. Entries that
     * are null, or whose creator has a null m_id, are skipped. An empty list gives 0.
     */
    private int getMyCreateHuatiNum() {
        int myCreateHuatiNum = 0;
        if (CacheData.myAttentionHuatiList.size() == 0) {
            myCreateHuatiNum = 0;
        } else {
            for (int i = 0; i < CacheData.myAttentionHuatiList.size(); i++) {
                if (CacheData.myAttentionHuatiList.get(i) != null && CacheData.myAttentionHuatiList.get(i).getUser().getM_id() != null) {
                    if (CacheData.myAttentionHuatiList.get(i).getUser().getM_id().equals(CacheData.user.getM_id())) {
                        myCreateHuatiNum += 1;
                    }
                }
            }
        }
        return myCreateHuatiNum;
    }
}
