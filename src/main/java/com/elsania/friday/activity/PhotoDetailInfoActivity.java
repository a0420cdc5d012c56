/*
 * Shows one photo post (its image grid, author, place or shop, activity block, likes and comments)
 * and lets the user like, comment, reply, follow, chat, delete, report, copy a link and share to
 * QQ, Qzone, WeChat and Weibo. onResume asks RequestData for the photo info. The success(17)
 * callback fills the header from CacheData.shareData and requests the first comment page, and
 * success(93) sets paging and copies the comments into the adapter's list. The field data stays
 * null until the first photo-info success, so most handlers check it first. Like taps are counted
 * locally, animated, and sent as one batch by uploadPraiseNum once tapping pauses; myHandler does
 * the resulting view changes on the main thread.
 */
package com.elsania.friday.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.PhotoDetailCommentAdapter;
import com.elsania.friday.adapter.PraiseHeadImgAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.dialog.CommentSelectDialog;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.OnPhotoClick;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.openPlatform.weibo.AccessTokenKeeper;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.CommonUtils;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.PhotoNumView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;

/**
 * @Description：照片详情页面
 */
@SuppressLint("ShowToast")
@SuppressWarnings("deprecation")
public class PhotoDetailInfoActivity extends BaseActivity implements IUiListener, IWeiboHandler.Response, WeiboAuthListener, CommentInputActivity.CommentBackInterfacer {


    @ViewInject(id = R.id.photo_detail_info_back)
    private ImageView back;
    @ViewInject(id = R.id.photo_detail_info_title_share)
    private ImageView share;
    /**
     * Built at the end of FillDataToView, with one wording when the photo belongs to an activity
     * and another when it does not. QQ, Qzone, WeChat and direct Weibo shares use it as their
     * title, so it is null until the header has been filled.
     */
    private String share_title_text;

    @ViewInject(id = R.id.photo_detail_info_listview)
    private XListView listview;

    @ViewInject(id = R.id.photo_detail_info_swipe_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The photo payload taken from CacheData.shareData in FillDataToView. It is null until the
     * first success(17), which is why most click and load-more paths test it before use.
     */
    private ShareData data;
    private TextView add_ico;
    private TextView prain_text;
    private TextView sendtime_text;
    private TextView position_text;
    private TextView city;
    private TextView prain_more;
    private TextView photo_text;
    private TextView m_nickname;
    private TextView sign;
    private RelativeLayout shop_layout;
    private LinearLayout postion_layout;
    private RelativeLayout photo_layout;
    private ImageView m_headimg_url;
    private ImageView attention_button;// 关注按钮

    private ImageView shop_img;
    private TextView shop_name;
    private TextView shop_hint;
    private RelativeLayout nocomment_layout;
    private TextView comment_title;

    private PhotoDetailCommentAdapter photoDetailCommentAdapter;

    private RequestData requestData;

    /**
     * Read from the "p_id" intent extra in onCreate and passed to every photo, comment and
     * praise-list request. The activity finishes when it is missing.
     */
    private String Photo_id;

    @ViewInject(id = R.id.photo_detail_info_bottom_comment_layout)
    private RelativeLayout bottom_comment_layout;
    @ViewInject(id = R.id.photo_detail_info_bottom_privatechat_layout)
    private RelativeLayout bottom_privatechat_layout;
    @ViewInject(id = R.id.photo_detail_info_bottom_prain_layout)
    private RelativeLayout bottom_prain_layout;
    @ViewInject(id = R.id.photo_detail_info_bottom_prain_text)
    private TextView bottom_prain_text;
    @ViewInject(id = R.id.photo_detail_info_bottom_privatechat_text)
    private TextView privatechat_text;
    private TextView sex;

    private FinalBitmap finalBitmap;
    private GridView praise_layout;
    /**
     * The comment last long-pressed in the list, or null. fail(43) writes it back at the index
     * whose delete failed.
     */
    private Comment tempCommentObject = null;

    /**
     * Backing list of the comment adapter. refreshCommentListView clears it and refills it from
     * data's comment list, so data's list is never handed to the adapter directly.
     */
    private ArrayList<Comment> commentList = new ArrayList<Comment>();
    /**
     * onResume refetches the photo only while this is true. It turns false after the user's first
     * like on this photo and after returning from the activity page (request code 2), so those
     * resumes keep the locally changed state instead of reloading.
     */
    private boolean isRefreashData = true;
    private LinearLayout praise_all;
    /**
     * Up to five likers shown in the head-image grid. setViewByPraiseStatus fills it from the
     * server list, and MultiPraise inserts or reorders the current user by like count.
     */
    private ArrayList<Praise> praiseList = new ArrayList<Praise>();

    private PraiseHeadImgAdapter praiseHeadImgAdapter;
    @ViewInject(id = R.id.photo_opertion_layout)
    private LinearLayout opertion_layout;
    private TextView hauti;
    @ViewInject(id = R.id.photo_detail_info_main_layout)
    private RelativeLayout main_layout;
    /**
     * Time of the latest counted like tap. A value of 0 means no batch is waiting, and upload
     * timers stop when they see it.
     */
    private long lastClickTime;
    /**
     * Number of like taps not yet sent. It also serves as the key for each floating icon in
     * ico_view_list and selects the animation variant; uploadPraiseNum resets it to 0 after
     * sending.
     */
    private int clickCount = 0;
    /**
     * Key of the oldest floating like icon still in ico_view_list. Each finished animation removes
     * that icon and moves this key forward, so icons leave in tap order.
     */
    private int deletePosition = 0;
    /**
     * Maps tap index to the floating like icon added to main_layout for that tap, so the icons can
     * be removed in order when their animations end.
     */
    private HashMap<Integer, ImageView> ico_view_list = new HashMap<Integer, ImageView>();
    private View line;
    private LinearLayout huati_list_layout;
    private View hauti_layout;

    private PhotoNumView huati_photo1;
    private PhotoNumView huati_photo2;
    private PhotoNumView huati_photo3;
    private LinearLayout list_photo_layout;

    // 分享
    private IWeiboShareAPI mWeiboShareAPI = null;// 微博
    /**
     * Created anew for each WeChat share in onChlickWeixinShare.
     */
    private IWXAPI api;
    /**
     * QQ SDK instance created in onCreate and again in onClickQzone. onActivityResult forwards
     * share results to it so the SDK can report them.
     */
    private Tencent mTencent;
    /**
     * Set only when a Weibo share finds an empty stored token and has to authorize first;
     * onActivityResult forwards results to it while it is non-null.
     */
    private SsoHandler mSsoHandler;
    @ViewInject(id = R.id.photo_detail_share_layout)
    private RelativeLayout share_layout;
    @ViewInject(id = R.id.photo_detail_share_frend)
    private TextView share_frend;// 微信朋友

    @ViewInject(id = R.id.photo_detail_share_weixin)
    private TextView share_weixin;// 微信
    @ViewInject(id = R.id.photo_detail_share_weibo)
    private TextView share_weibo;// 微博
    @ViewInject(id = R.id.photo_detail_share_qq)
    private TextView share_qq;// qq
    @ViewInject(id = R.id.photo_detail_share_qzone)
    private TextView share_qzone;// qzone
    @ViewInject(id = R.id.photo_detail_share_copy)
    private TextView share_copy;// 复制链接
    @ViewInject(id = R.id.photo_detail_share_jubao)
    private TextView share_jubao;// 举报
    @ViewInject(id = R.id.photo_detail_share_close_ico)
    private TextView share_close_ico;// 关闭的箭头

    /**
     * Runs on every return to the screen. It rebinds RequestData with this activity as callback,
     * fetches photo info when isRefreashData allows, and redraws the comment rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Taken again on each resume so later requests report back to this instance through
        // success and fail.
        requestData = RequestData.getRequestData(this, this);
        if (isRefreashData) {// 如果第一次进入，执行刷新数据
            // The reply arrives in success(17) or fail(17); success then requests comments and
            // fills the header.
            requestData.GetPhotoInfo(Photo_id);
        }
        if (photoDetailCommentAdapter != null) {
            photoDetailCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the SDK handles and image loader, reads the photo id, builds the list header and
     * wires listeners. The network fetch itself waits for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tag is set before super.onCreate so the base class sees this screen's tag during its own
        // creation.
        Tag = "PhotoDetailInfo";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail_info);
        if (savedInstanceState != null && mWeiboShareAPI != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        // Binds the @ViewInject fields. It has to run before initView and initListener, which use
        // listview, swipeRefreshLayout and the bottom bar views.
        FinalActivity.initInjectedView(this);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        finalBitmap = FinalBitmap.create(this);
        // The id of the photo to show; FillHuaTiData compares it against the activity's sample
        // photos so tapping the current photo does nothing.
        Photo_id = this.getIntent().getStringExtra("p_id");
        initView();
        initData();
        initListener();
        // The check comes after setup, so the views exist even on the path that closes the screen.
        if (Photo_id == null) {
            this.finish();
        }
    }

    /**
     * Inflates the photo header, keeps references to its views, and attaches it to the list so
     * comment rows follow it. The adapter reads commentList, which starts empty and is filled by
     * refreshCommentListView.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View headView = inflater.inflate(R.layout.include_photo_detail, null);

        hauti_layout = headView.findViewById(R.id.photo_detail_huati_layout);

        praise_all = (LinearLayout) headView.findViewById(R.id.photo_detail_praise_all);
        praise_layout = (GridView) headView.findViewById(R.id.photo_detail_praise_layout);
        postion_layout = (LinearLayout) headView.findViewById(R.id.photo_detail_info_postion_layout);
        photo_layout = (RelativeLayout) headView.findViewById(R.id.photo_detail_info_photo_layout);
        shop_layout = (RelativeLayout) headView.findViewById(R.id.photo_detail_info_shop_layout);
        nocomment_layout = (RelativeLayout) headView.findViewById(R.id.photo_detail_nocomment_layout);
        comment_title = (TextView) headView.findViewById(R.id.photo_detail_comment_title);
        shop_hint = (TextView) headView.findViewById(R.id.photo_detail_info_shop_hint);
        shop_name = (TextView) headView.findViewById(R.id.photo_detail_info_shop_name);
        city = (TextView) headView.findViewById(R.id.photo_detail_info_city);
        prain_more = (TextView) headView.findViewById(R.id.photo_detail_info_prain_more);
        prain_text = (TextView) headView.findViewById(R.id.photo_detail_info_prain_text);
        sex = (TextView) headView.findViewById(R.id.photo_detail_info_sex);
        m_nickname = (TextView) headView.findViewById(R.id.photo_detail_info_m_nickname);
        sign = (TextView) headView.findViewById(R.id.photo_detail_info_sign);
        sendtime_text = (TextView) headView.findViewById(R.id.photo_detail_info_sendtime_text);
        position_text = (TextView) headView.findViewById(R.id.photo_detail_info_position_text);
        photo_text = (TextView) headView.findViewById(R.id.photo_detail_info_photo_text);

        shop_img = (ImageView) headView.findViewById(R.id.photo_detail_info_shop_img);
        m_headimg_url = (ImageView) headView.findViewById(R.id.photo_detail_info_m_headimg_url);

        attention_button = (ImageView) headView.findViewById(R.id.photo_detail_info_attention_button);
        // Header rows shift list positions, which is why the item click handlers subtract
        // getHeaderViewsCount before indexing commentList.
        listview.addHeaderView(headView);
        listview.setfooterText("  ");
        photoDetailCommentAdapter = new PhotoDetailCommentAdapter(this, commentList, finalBitmap, this);

        listview.setAdapter(photoDetailCommentAdapter);
        // The same color is given for all four steps, so the refresh spinner shows one color.
        swipeRefreshLayout.setColorScheme(R.color.bottom_color, R.color.bottom_color, R.color.bottom_color, R.color.bottom_color);
    }

    /**
     * Opens the share panel and wires each target to onClick, where each target closes the panel
     * again after it runs. onClick calls this only when the network is up and data is loaded,
     * because every share path reads data.
     */
    private void showShareLayout() {
        share_layout.setVisibility(View.VISIBLE);
        FontICO.setIcoFontToText(this, share_close_ico, "\uf00d");
        share_frend.setOnClickListener(this);
        share_weibo.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_jubao.setOnClickListener(this);
        share_copy.setOnClickListener(this);
        share_jubao.setOnClickListener(this);
        share_layout.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
    }

    /**
     * Pull-down refresh on the list is turned off since the swipe layout handles refresh.
     * Load-more starts on, and success(93) then sets it from the comment count.
     */
    private void initData() {
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
    }

    /**
     * Shows the first five likers from the server list and the like totals. Examples: 4 likers
     * show four heads and hide the more link; 5 likers show five and the link; 12 likers show five
     * and the link. The adapter is created once and later only notified.
     */
    private void setViewByPraiseStatus() {
        if (data != null) {
            int Praise_size = data.getPraiseList().size();

            if (Praise_size > 0) {
                int count = 0;
                if (Praise_size > 5) {
                    count = 5;
                } else {
                    count = Praise_size;
                }
                praiseList.clear();
                for (int i = 0; i < count; i++) {
                    praiseList.add(data.getPraiseList().get(i));
                }
                praise_all.setVisibility(View.VISIBLE);
                // The test is "< 5", so exactly five likers already shows the more link.
                if (Praise_size < 5) {
                    prain_more.setVisibility(View.GONE);
                } else {
                    prain_more.setVisibility(View.VISIBLE);
                }
                if (praiseHeadImgAdapter != null) {
                    praiseHeadImgAdapter.notifyDataSetChanged();
                } else {
                    praiseHeadImgAdapter = new PraiseHeadImgAdapter(this, finalBitmap, praiseList);
                    praise_layout.setAdapter(praiseHeadImgAdapter);
                }
            } else {
                praise_all.setVisibility(View.GONE);
            }
            // The total number of people who liked, followed by a string resource suffix.
            prain_text.setText(data.getPhotoData().getPraisePersonNum() + getResources().getString(R.string.all_love));
            // A photo the user has liked shows the clicked icon and the user's own like count;
            // otherwise the plain icon and a fixed label.
            if (data.getPhotoData().isPraise()) {

                Drawable photo = getResources().getDrawable(R.drawable.detail_praise_clicked);
                bottom_prain_text.setCompoundDrawablesWithIntrinsicBounds(photo, null, null, null);
                bottom_prain_text.setText("" + data.getPhotoData().getMyPraiseNum());
            } else {
                Drawable photo = getResources().getDrawable(R.drawable.detail_praise);
                bottom_prain_text.setCompoundDrawablesWithIntrinsicBounds(photo, null, null, null);
                bottom_prain_text.setText("喜欢  ");
            }

        }
    }

    /**
     * Fills the whole header from CacheData.shareData: the photo grid sized by photo count,
     * author, sex badge, follow button, place or shop, content, like views and the activity block.
     * success(17) calls it only when the cached payload is non-null.
     */
    @SuppressLint("InflateParams")
    // 解析并显示页面数据
    private void FillDataToView() {
        // From here on, data refers to the cached payload that every other handler reads.
        data = CacheData.shareData;
        LayoutInflater inflater = LayoutInflater.from(this);
        int size = data.getPhotoList().size();

        View view = null;
        ImageView photo1 = null;
        ImageView photo2 = null;
        ImageView photo3 = null;
        ImageView photo4 = null;
        ImageView photo5 = null;
        ImageView photo6 = null;
        ImageView photo7 = null;
        ImageView photo8 = null;
        ImageView photo9 = null;
        // Counts 1 to 9 each have their own grid layout, whose image views use the ids
        // photo_type_image1 to photo_type_image9.
        switch (size) {
            case 1:
                view = inflater.inflate(R.layout.photo_type_1, null);
                break;
            case 2:
                view = inflater.inflate(R.layout.photo_type_2, null);
                break;
            case 3:
                view = inflater.inflate(R.layout.photo_type_3, null);
                break;
            case 4:
                view = inflater.inflate(R.layout.photo_type_4, null);
                break;
            case 5:
                view = inflater.inflate(R.layout.photo_type_5, null);
                break;
            case 6:
                view = inflater.inflate(R.layout.photo_type_6, null);
                break;
            case 7:
                view = inflater.inflate(R.layout.photo_type_7, null);
                break;
            case 8:
                view = inflater.inflate(R.layout.photo_type_8, null);
                break;
            case 9:
                view = inflater.inflate(R.layout.photo_type_9, null);
                break;
        }

        // Each present slot gets a click listener carrying its 1-based index, the full photo list
        // and the author's nickname and id, so OnPhotoClick can open the viewer at that photo.
        if (size > 0) {
            photo1 = (ImageView) view.findViewById(R.id.photo_type_image1);
            photo1.setOnClickListener(new OnPhotoClick(this, 1, data.getPhotoList(), data.getUser().getM_nickname(), data.getUser().getM_id()));
        }

        if (size > 1) {
            photo2 = (ImageView) view.findViewById(R.id.photo_type_image2);
            photo2.setOnClickListener(new OnPhotoClick(this, 2, data.getPhotoList(), data.getUser().getM_nickname(), data.getUser().getM_id()));
        }
        if (size > 2) {
            photo3 = (ImageView) view.findViewById(R.id.photo_type_image3);
            photo3.setOnClickListener(new OnPhotoClick(this, 3, data.getPhotoList(), data.getUser().getM_nickname(), data.getUser().getM_id()));
        }
        if (size > 3) {
            photo4 = (ImageView) view.findViewById(R.id.photo_type_image4);
            photo4.setOnClickListener(new OnPhotoClick(this, 4, data.getPhotoList(), data.getUser().getM_nickname(), data.getUser().getM_id()));
        }
        if (size > 4) {
            photo5 = (ImageView) view.findViewById(R.id.photo_type_image5);
            photo5.setOnClickListener(new OnPhotoClick(this, 5, data.getPhotoList(), data.getUser().getM_nickname(), data.getUser().getM_id()));
        }
        if (size > 5) {
            photo6 = (ImageView) view.findViewById(R.id.photo_type_image6);
            photo6.setOnClickListener(new OnPhotoClick(this, 6, data.getPhotoList(), data.getUser().getM_nickname(), data.getUser().getM_id()));
        }

        if (size > 6) {
            photo7 = (ImageView) view.findViewById(R.id.photo_type_image7);
            photo7.setOnClickListener(new OnPhotoClick(this, 7, data.getPhotoList(), data.getUser().getM_nickname(), data.getUser().getM_id()));
        }
        if (size > 7) {
            photo8 = (ImageView) view.findViewById(R.id.photo_type_image8);
            photo8.setOnClickListener(new OnPhotoClick(this, 8, data.getPhotoList(), data.getUser().getM_nickname(), data.getUser().getM_id()));
        }
        if (size > 8) {
            photo9 = (ImageView) view.findViewById(R.id.photo_type_image9);
            photo9.setOnClickListener(new OnPhotoClick(this, 9, data.getPhotoList(), data.getUser().getM_nickname(), data.getUser().getM_id()));
        }
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (size == 2 || size == 5) {
            // The grid width is the screen width less a 32 margin converted by ImageUnit.PxToPx.
            // Two or five photos get half that width as height, three get two thirds, and other
            // counts get the full width. Example with a usable width of 984: 2 photos give 492, 3
            // give 656, 4 give 984.
            int height = Math.round((Global.ScreenSize.x - ImageUnit.PxToPx(this, 32.0, 0.0).x) / 2.0f);
            photo_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        } else if (size == 3) {
            int height = Math.round((Global.ScreenSize.x - ImageUnit.PxToPx(this, 32.0, 0.0).x) * 0.6666667f);
            photo_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        } else {
            photo_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Global.ScreenSize.x - ImageUnit.PxToPx(this, 32.0, 0.0).x));
        }
        // The grid is added as a child of photo_layout after its size is set.
        photo_layout.addView(view);
        // Images load after the grid is attached, with Global.basePhoto11 as both loading and
        // failure image; slot i shows photo i−1 of the list.
        if (size > 0)
            finalBitmap.display(photo1, data.getPhotoList().get(0).getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
        if (size > 1)
            finalBitmap.display(photo2, data.getPhotoList().get(1).getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
        if (size > 2)
            finalBitmap.display(photo3, data.getPhotoList().get(2).getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
        if (size > 3)
            finalBitmap.display(photo4, data.getPhotoList().get(3).getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
        if (size > 4)
            finalBitmap.display(photo5, data.getPhotoList().get(4).getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
        if (size > 5)
            finalBitmap.display(photo6, data.getPhotoList().get(5).getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
        if (size > 6)
            finalBitmap.display(photo7, data.getPhotoList().get(6).getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
        if (size > 7)
            finalBitmap.display(photo8, data.getPhotoList().get(7).getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
        if (size > 8)
            finalBitmap.display(photo9, data.getPhotoList().get(8).getPhoto_url(), Global.basePhoto11, Global.basePhoto11);

        finalBitmap.display(m_headimg_url, data.getUser().getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
        // Sex "1" and "0" each set an icon and a background; any other value hides the badge.
        if (data.getUser().getM_sex().equals("1")) {
            FontICO.setIcoFontToText(this, sex, "\uf222");
            sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_boy);
        } else if (data.getUser().getM_sex().equals("0")) {
            FontICO.setIcoFontToText(this, sex, "\uf221");
            sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_girl);
        } else {
            sex.setVisibility(View.GONE);
        }

        // On the user's own photo the follow button is made INVISIBLE, which keeps its layout
        // space. Otherwise the icon reflects whether the user already follows the author.
        if (data.getUser().getM_id().equals(CacheData.user.getM_id())) {
            attention_button.setVisibility(View.INVISIBLE);
        } else {
            attention_button.setVisibility(View.VISIBLE);
            if (data.getUser().isAttention()) {
                attention_button.setImageResource(R.drawable.attentioned_man);
            } else {
                attention_button.setImageResource(R.drawable.attention_man);
            }
        }

        m_nickname.setText(data.getUser().getM_nickname());

        // Verified authors get the verified icon beside the name and their verification hint in
        // place of their profile text.
        if (data.getUser().isV()) {
            m_nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
            m_nickname.setCompoundDrawablePadding(6);
            sign.setText(data.getUser().getV_hint());
        } else {
            sign.setText(data.getUser().getM_content());
        }

        sendtime_text.setText(data.getPhotoData().getTime());
        String position = null;
        // Three cases: a label with no shop shows the city name with a separator and the label
        // text; a label with a shop shows the shop card instead; no label shows the city only.
        // Global.cityObject2 maps the city id, as a string, to a name.
        if (!StringUnit.isNull(data.getPhotoData().getLabel_text())) {
            if (data.getSignShop() == null) {
                postion_layout.setVisibility(View.VISIBLE);
                shop_layout.setVisibility(View.GONE);
                try {
                    // getString throws JSONException when the city id is missing from
                    // Global.cityObject2; the exception is printed and the city text keeps its
                    // previous value.
                    city.setText(Global.cityObject2.getString("" + data.getPhotoData().getCity_id()) + "·");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                position_text.setText(data.getPhotoData().getLabel_text());// 如果标签有内容
                city.setOnClickListener(this);
            } else {
                postion_layout.setVisibility(View.GONE);
                shop_layout.setVisibility(View.VISIBLE);

                if (data.getSignShop() != null) {
                    // A non-empty shop head image is loaded with the default background as loading
                    // and failure image; otherwise the default is shown directly.
                    if (data.getSignShop().getHeadimg() != null && !data.getSignShop().getHeadimg().isEmpty()) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.positioin_bg);
                        finalBitmap.display(shop_img, data.getSignShop().getHeadimg(), bitmap, bitmap);
                    } else {
                        shop_img.setImageResource(R.drawable.positioin_bg);
                    }
                    shop_name.setText(data.getSignShop().getNickName());
                    // Area name, four spaces, then the shop's check-in photo count with a fixed
                    // suffix.
                    String hint = data.getSignShop().getArea_name() + "    " + data.getSignShop().getSignIn_num() + "张签到照片";
                    shop_hint.setText(hint);
                }

                shop_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PhotoDetailInfoActivity.this, ShopDetailInfoActivity.class);
                        // The shop id is sent as a string extra, which ShopDetailInfoActivity
                        // expects as "shop_id".
                        intent.putExtra("shop_id", "" + data.getPhotoData().getShop_id());
                        startActivity(intent);
                    }
                });
            }
        } else {
            shop_layout.setVisibility(View.GONE);
            postion_layout.setVisibility(View.VISIBLE);
            position_text.setText("");
            try {
                // When the lookup throws, position stays null and the fixed fallback name below is
                // used.
                position = Global.cityObject2.getString("" + data.getPhotoData().getCity_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (position != null) {
                city.setText(position);// 没有标签有内容
            } else {
                city.setText("南昌");// 如果位置没有数据
            }
            city.setOnClickListener(this);
        }
        if (!StringUnit.isNull(data.getPhotoData().getContent())) {
            photo_text.setVisibility(View.VISIBLE);
            photo_text.setText(data.getPhotoData().getContent());// 照片说说
        } else {
            photo_text.setVisibility(View.GONE);
        }

        // When the logged-in user wrote the photo, the private-chat label becomes the delete
        // label. The private-chat click branch makes the same owner check and then offers
        // deletion.
        if (!StringUnit.isNull(CacheData.user.getM_id())) {
            // 如果是自己的话删除照片
            if (data.getPhotoData().getM_id() == Integer.parseInt(CacheData.user.getM_id())) {
                privatechat_text.setText(getResources().getString(R.string.menu_del));
            }
        }
        // Runs on each fill so the like views match the freshly loaded payload.
        setViewByPraiseStatus();
        // 如果有话题显示话题信息，没有就显示已发表的照片！！！
        if (data.getSignHuaTi() != null) {
            hauti_layout.setVisibility(View.VISIBLE);
            String title_text = data.getSignHuaTi().getTitle().length() > 3 ? data.getSignHuaTi().getTitle().substring(0, 3) : data.getSignHuaTi().getTitle();
            String nickname = data.getUser().getM_nickname().length() > 3 ? data.getUser().getM_nickname().substring(0, 3) : data.getUser().getM_nickname();
            share_title_text = data.getUser().getM_nickname() + "在活动\"" + data.getSignHuaTi().getTitle() + "\"分享了照片";
            initHuaTiView();
            FillHuaTiData();
        } else {
            hauti_layout.setVisibility(View.GONE);
            share_title_text = data.getUser().getM_nickname() + "在“午逅”分享了照片";
        }
    }

    private TextView title;
    private TextView hint;

    // 话题显示信息
    private void FillHuaTiData() {
        // Writes the activity title, participant and photo counts, and the author's join note,
        // then sets up up to three sample photo tiles.
        title.setText(data.getSignHuaTi().getTitle());
        hint.setText("已有" + data.getSignHuaTi().getPerson_num() + "人互动 · " + data.getSignHuaTi().getPhoto_num() + "张照片");
        // Names longer than six characters are cut to six, so "abcdefgh" becomes "@abcdef" before
        // the joined note.
        String nickname = data.getUser().getM_nickname().length() > 6 ? data.getUser().getM_nickname().substring(0, 6) : data.getUser().getM_nickname();
        add_ico.setText("@" + nickname + " 已参加");
        // 如果轮播照片为空，则隐藏照片区域
        if (data.getSignHuaTi().getPhoto1() == null) {
            // Without a first sample photo the whole strip and its divider are hidden. The second
            // and third tiles are only made visible here, so when absent their visibility comes
            // from the layout.
            list_photo_layout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            list_photo_layout.setVisibility(View.VISIBLE);
            if (data.getSignHuaTi().getPhoto1() != null) {
                finalBitmap.display(huati_photo1.getImageView(), data.getSignHuaTi().getPhoto1(), Global.basePhoto11, Global.basePhoto11);
                huati_photo1.setPhoto_num(data.getSignHuaTi().getPhoto_num1());
                huati_photo1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap on a tile opens a new instance of this screen for that photo with
                        // "isComment" false; a tap on the photo already shown does nothing.
                        if (!Photo_id.equals(data.getSignHuaTi().getPhoto_id1())) {
                            Intent intent = new Intent(PhotoDetailInfoActivity.this, PhotoDetailInfoActivity.class);
                            intent.putExtra("p_id", data.getSignHuaTi().getPhoto_id1());
                            intent.putExtra("isComment", false);
                            startActivity(intent);
                        }
                    }
                });
            }

            if (data.getSignHuaTi().getPhoto2() != null) {
                huati_photo2.setVisibility(View.VISIBLE);
                finalBitmap.display(huati_photo2.getImageView(), data.getSignHuaTi().getPhoto2(), Global.basePhoto11, Global.basePhoto11);
                huati_photo2.setPhoto_num(data.getSignHuaTi().getPhoto_num2());
                huati_photo2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!Photo_id.equals(data.getSignHuaTi().getPhoto_id2())) {
                            Intent intent = new Intent(PhotoDetailInfoActivity.this, PhotoDetailInfoActivity.class);
                            intent.putExtra("p_id", data.getSignHuaTi().getPhoto_id2());
                            intent.putExtra("isComment", false);
                            startActivity(intent);
                        }
                    }
                });
            }

            if (data.getSignHuaTi().getPhoto3() != null) {
                huati_photo3.setVisibility(View.VISIBLE);
                finalBitmap.display(huati_photo3.getImageView(), data.getSignHuaTi().getPhoto3(), Global.basePhoto11, Global.basePhoto11);
                huati_photo3.setPhoto_num(data.getSignHuaTi().getPhoto_num3());
                huati_photo3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!Photo_id.equals(data.getSignHuaTi().getPhoto_id3())) {
                            Intent intent = new Intent(PhotoDetailInfoActivity.this, PhotoDetailInfoActivity.class);
                            intent.putExtra("p_id", data.getSignHuaTi().getPhoto_id3());
                            intent.putExtra("isComment", false);
                            startActivity(intent);
                        }
                    }
                });
            }

        }
    }

    private void initHuaTiView() {
        // These views belong to the list header. The activity's findViewById reaches them because
        // initView added the header to the list before any fill.
        title = (TextView) findViewById(R.id.huati_list_title);
        hint = (TextView) findViewById(R.id.huati_list_hint);
        add_ico = (TextView) findViewById(R.id.huati_list_add_ico);
        hauti = (TextView) findViewById(R.id.huati_list_create);
        line = findViewById(R.id.huati_list_line);

        list_photo_layout = (LinearLayout) findViewById(R.id.huati_list_photo_layout);
        huati_photo1 = ((PhotoNumView) findViewById(R.id.huati_list_photo1));
        huati_photo2 = ((PhotoNumView) findViewById(R.id.huati_list_photo2));
        huati_photo3 = ((PhotoNumView) findViewById(R.id.huati_list_photo3));
        huati_list_layout = (LinearLayout) findViewById(R.id.huati_list_layout);

        hauti.setVisibility(View.VISIBLE);
        hauti.setBackgroundResource(R.drawable.huati_kuang);
        hauti.setText("活动");
        hauti.setTextColor(getResources().getColor(R.color.position_text_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Top and bottom margins of 16 pixels around the activity row.
        params.setMargins(0, 16, 0, 16);
        huati_list_layout.setLayoutParams(params);
        list_photo_layout.setVisibility(View.VISIBLE);
        // Opens the activity page with request code 2. onActivityResult sees that code and clears
        // isRefreashData, so coming back does not refetch the photo.
        huati_list_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoDetailInfoActivity.this, HuaTiActivity.class);
                intent.putExtra("key", data.getSignHuaTi().getId());
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * Wires the header and bottom bar clicks to onClick, plus refresh, load-more, long-press copy,
     * comment reply, comment options and liker grid taps.
     */
    private void initListener() {
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        m_headimg_url.setOnClickListener(this);
        m_nickname.setOnClickListener(this);

        postion_layout.setOnClickListener(this);
        attention_button.setOnClickListener(this);
        prain_more.setOnClickListener(this);
        bottom_comment_layout.setOnClickListener(this);
        bottom_privatechat_layout.setOnClickListener(this);
        bottom_prain_layout.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A swipe refetches the photo; success(17) then refills the header and reloads the
                // first comment page.
                requestData.GetPhotoInfo(Photo_id);
            }
        });
        listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more passes the p_id of the last loaded comment as the paging cursor. With
                // no comments loaded nothing is requested, and the footer stays in its loading
                // state.
                if (data != null) {
                    RequestData requestData = RequestData.getRequestData(PhotoDetailInfoActivity.this, PhotoDetailInfoActivity.this);
                    if (data != null && data.getCommentList() != null && data.getCommentList().size() > 0) {
                        requestData.getCommentList(Photo_id, data.getCommentList().get(data.getCommentList().size() - 1).getP_id());
                    }
                }
            }
        });

        photo_text.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // After the user confirms, the trimmed content goes to the clipboard. Returning
                // false leaves the long press unconsumed.
                ShowMessageDialog dialog = new ShowMessageDialog(PhotoDetailInfoActivity.this, R.style.dialogStyle, getResources().getString(R.string.copy_photo_content), "复制", new DialogCallBack() {

                    @Override
                    public void Ok() {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(photo_text.getText().toString().trim());
                    }

                    @Override
                    public void Cancel() {
                    }
                }, "");
                dialog.show();
                return false;
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

                // With h header rows, list position p maps to comment index p − h; for h = 2,
                // position 3 is comment 1. Header rows give a negative index and are ignored.
                int count = position - listview.getHeaderViewsCount();
                tempCommentObject = null;
                if (count > -1) {
                    tempCommentObject = commentList.get(count);
                }
                if (tempCommentObject == null) {
                    return false;
                }
                // The dialog receives the comment and its index; deletion results come back
                // through success(43) and fail(43).
                CommentSelectDialog commentSelectDialog = new CommentSelectDialog(PhotoDetailInfoActivity.this, PhotoDetailInfoActivity.this, R.style.dialogStyle, tempCommentObject, count, 1);
                commentSelectDialog.show();
                return true;
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps on header rows give a negative index and are ignored.
                final int count = position - listview.getHeaderViewsCount();
                if (count < 0) {
                    return;
                }
                CheckLogin.checkLoginEd(PhotoDetailInfoActivity.this, new LoginBackInterfacer() {

                    @Override
                    public void loginBack() {
                        String m_id = commentList.get(count).getUser().getM_id();
                        String m_nickname = commentList.get(count).getUser().getM_nickname();

                        // Replying to one's own comment does nothing. The param array holds photo
                        // id, photo owner id, replied-to user id and nickname.
                        // CacheData.commentList hands the list to CommentInputActivity, and
                        // setCallback makes it call NotifyDataSetChanged here.
                        if (!m_id.equals(CacheData.user.getMainUser().getM_id())) {
                            String[] param = { data.getPhotoData().getP_id() + "", data.getUser().getM_id(), m_id, m_nickname };
                            CacheData.commentList = data.getCommentList();
                            Intent intent = new Intent(PhotoDetailInfoActivity.this, CommentInputActivity.class);
                            intent.putExtra("param", param);
                            startActivity(intent);
                            CommentInputActivity.setCallback(PhotoDetailInfoActivity.this);
                        }
                    }

                    @Override
                    public void cancelLogin() {
                    }
                });
            }
        });

        praise_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入他的主页面
                Intent intentMyHome = new Intent(PhotoDetailInfoActivity.this, MyHomeActivity.class);
                // Positions in the liker grid match praiseList, so the tapped head opens that
                // user's home page.
                intentMyHome.putExtra("m_id", praiseList.get(position).getM_id());
                startActivity(intentMyHome);
            }
        });
    }

    /**
     * Fires once after the given delay on a daemon timer thread and sends myHandler a message
     * whose code is the list's current top. Per myHandler, a top of 0 clears main_layout and any
     * other value selects row 2.
     */
    private void aminToScroll(final int time) {
        Timer timer = new Timer(true);
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                myHandler.sendEmptyMessage(listview.getTop());
            }
        };
        timer.schedule(task, time);
    }

    /**
     * Dispatches every click wired to this activity by view id. Login-gated actions run inside
     * CheckLogin callbacks, and share targets close the panel after acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_detail_info_back:
                this.finish();
                break;
            case R.id.photo_detail_info_title_share:// 分享
                // The panel opens only with a network connection and loaded data, since every
                // share path reads data.
                if (Global.isNetworkConnect && data != null) {
                    showShareLayout();
                }
                break;
            case R.id.photo_detail_info_bottom_prain_layout:// 喜欢
                // The like path runs only while MainActivity.instance is set and after login;
                // startPraiseAnim then counts the tap locally and arranges the upload.
                if (MainActivity.instance != null) {
                    CheckLogin.checkLoginEd(PhotoDetailInfoActivity.this, new LoginBackInterfacer() {

                        @Override
                        public void loginBack() {
                            if (data != null) {
                                startPraiseAnim();
                            }
                        }

                        @Override
                        public void cancelLogin() {
                        }
                    });
                }
                break;
            case R.id.photo_detail_info_bottom_privatechat_layout:// 私聊
                CheckLogin.checkLoginEd(PhotoDetailInfoActivity.this, new LoginBackInterfacer() {

                    @Override
                    public void loginBack() {
                        if (data != null) {
                            // For another user's photo, the server check is answered in
                            // success(65), which opens the chat, or fail(65), which shows a toast.
                            // For the user's own photo a confirm dialog offers deletion, and
                            // success(44) closes the screen.
                            if (!data.getUser().getM_id().equals(CacheData.user.getM_id())) {
                                RequestData.getRequestData(PhotoDetailInfoActivity.this, PhotoDetailInfoActivity.this).checkPrivateChatstatus(data.getUser().getM_id(), 0);// 打开聊天界面
                            } else {
                                ShowMessageDialog dialog = new ShowMessageDialog(PhotoDetailInfoActivity.this, R.style.dialogStyle, getResources().getString(R.string.tins_is_delete_photo), "删除",
                                        new DialogCallBack() {
                                            @Override
                                            public void Ok() {

                                                RequestData.getRequestData(PhotoDetailInfoActivity.this, PhotoDetailInfoActivity.this).doDeletePhoto(data.getPhotoData().getP_id() + "", 0);
                                            }

                                            @Override
                                            public void Cancel() {
                                            }
                                        }, "");
                                dialog.show();
                            }
                        }
                    }

                    @Override
                    public void cancelLogin() {
                    }
                }, true);
                break;
            case R.id.photo_detail_info_bottom_comment_layout:// 评论
                CheckLogin.checkLoginEd(PhotoDetailInfoActivity.this, new LoginBackInterfacer() {

                    @Override
                    public void loginBack() {
                        if (data != null) {
                            // "0" and an empty nickname as the replied-to user mark a top-level
                            // comment rather than a reply. The list jumps to the first comment row
                            // before the input screen opens.
                            String[] param = { data.getPhotoData().getP_id() + "", data.getUser().getM_id(), "0", "" };
                            CacheData.commentList = data.getCommentList();
                            listview.setSelection(listview.getHeaderViewsCount());
                            Intent intent = new Intent(PhotoDetailInfoActivity.this, CommentInputActivity.class);
                            intent.putExtra("param", param);
                            startActivity(intent);
                            CommentInputActivity.setCallback(PhotoDetailInfoActivity.this);
                        }
                    }

                    @Override
                    public void cancelLogin() {
                    }
                });
                break;
            case R.id.photo_detail_share_layout:
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.photo_detail_share_frend:
                // true selects the WeChat timeline scene and false, below, the chat session scene.
                onChlickWeixinShare(true);
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.photo_detail_share_weibo:
                onClickWeiboShare();
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.photo_detail_share_weixin:
                onChlickWeixinShare(false);
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.photo_detail_share_qq:
                onClickQQShare();
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.photo_detail_share_qzone:
                onClickQzone();
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.photo_detail_share_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The link is the app's share URL followed by the author id, a slash and the photo
                // id; author 42 and photo 7 give the share URL followed by "42/7".
                cm.setText(CacheData.appInfo.getShareURL() + data.getUser().getM_id() + "/" + data.getPhotoData().getP_id());
                Toast.makeText(PhotoDetailInfoActivity.this, getResources().getString(R.string.tins_copy_success), Toast.LENGTH_SHORT).show();
                share_layout.setVisibility(View.GONE);

                break;
            case R.id.photo_detail_share_jubao:
                share_layout.setVisibility(View.GONE);
                // The server result is shown by success(82).
                RequestData.getRequestData(PhotoDetailInfoActivity.this, PhotoDetailInfoActivity.this).doReport(data.getPhotoData().getP_id() + "");
                break;
            case R.id.photo_detail_info_m_headimg_url:// 头像
                if (data != null && data.getUser().getM_id() != null) {
                    Intent intentMyHome = new Intent(this, MyHomeActivity.class);
                    intentMyHome.putExtra("m_id", data.getUser().getM_id());
                    startActivity(intentMyHome);
                }
                break;
            case R.id.photo_detail_info_m_nickname:
                if (data != null && data.getUser().getM_id() != null) {
                    Intent intentMyHome = new Intent(this, MyHomeActivity.class);
                    intentMyHome.putExtra("m_id", data.getUser().getM_id());
                    startActivity(intentMyHome);
                }
                break;
            case R.id.photo_detail_info_attention_button:
                CheckLogin.checkLoginEd(this, new LoginBackInterfacer() {
                    @Override
                    public void loginBack() {
                        if (data != null) {

                            // Sends "0" when currently following and "1" otherwise, then flips the
                            // flag and icon at once without waiting for the reply; fail(7) flips
                            // them back.
                            RequestData.getRequestData(PhotoDetailInfoActivity.this, PhotoDetailInfoActivity.this).doAttention(data.getUser().isAttention() ? "0" : "1", data.getUser().getM_id(), null);
                            // 更改界面驱动
                            data.getUser().setAttention(!data.getUser().isAttention());
                            if (data.getUser().isAttention()) {
                                attention_button.setImageResource(R.drawable.attentioned_man);
                            } else {
                                attention_button.setImageResource(R.drawable.attention_man);
                            }
                        }
                    }

                    @Override
                    public void cancelLogin() {
                    }
                });
                break;
            case R.id.photo_detail_info_postion_layout:
                if (data != null) {
                    // With shop id 0, a photo with no label opens the city's label list with the
                    // city flag set, and a labelled photo opens that label. Otherwise the shop is
                    // fetched and success(27) opens its page.
                    if (data.getPhotoData().getShop_id() == 0) {
                        Intent intent = new Intent(PhotoDetailInfoActivity.this, LabelInfoListActivity.class);
                        if (StringUnit.isNull(data.getPhotoData().getLabel_text()))// 跳转到城市标签
                        {
                            intent.putExtra("label_id", data.getPhotoData().getCity_id() + "");
                            intent.putExtra("isCity", true);
                            try {
                                intent.putExtra("Label_name", Global.cityObject2.getString("" + data.getPhotoData().getCity_id()));// 城市定位名称
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            intent.putExtra("label_id", data.getPhotoData().getLabel_id() + "");
                            intent.putExtra("Label_name", data.getPhotoData().getLabel_text());
                        }
                        startActivity(intent);
                    } else {
                        RequestData.getRequestData(this, this).getShopInfo(data.getPhotoData().getShop_id());
                    }
                }
                break;
            case R.id.photo_detail_info_city:
                // Opens the city's label list with the city flag set.
                Intent intent = new Intent(PhotoDetailInfoActivity.this, LabelInfoListActivity.class);
                intent.putExtra("label_id", data.getPhotoData().getCity_id() + "");
                intent.putExtra("isCity", true);
                try {
                    intent.putExtra("Label_name", Global.cityObject2.getString("" + data.getPhotoData().getCity_id()));// 城市定位名称
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                break;
            case R.id.photo_detail_info_prain_more:
                // Opens the full liker list with the photo id and the total liker count.
                Intent priaseIntent = new Intent(PhotoDetailInfoActivity.this, AllPraiseActivity.class);
                priaseIntent.putExtra("photo_id", Photo_id);
                priaseIntent.putExtra("praise_num", data.getPhotoData().getPraisePersonNum());
                startActivity(priaseIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Handles RequestData replies by request type; extraInfos carries the type's extra value, such
     * as the comment index for 43 or the shop id for 27.
     */
    @Override
    public void success(short requestType, Object extraInfos) {
        switch (requestType) {
            case 65:// 私聊状态检查返回
                Intent chat_intent = new Intent(this, ChatActivity.class);
                chat_intent.putExtra("userId", data.getUser().getM_id());
                chat_intent.putExtra("nickname", data.getUser().getM_nickname());
                chat_intent.putExtra("photo_url", data.getPhotoList().get(0).getPhoto_url());
                chat_intent.putExtra("headBitmap", data.getUser().getM_headimg_url());
                chat_intent.putExtra("dr_state", data.getUser().isV());
                startActivity(chat_intent);
                break;
            case 82:// 举报
                Toast.makeText(this, getResources().getString(R.string.tins_report_success), 0).show();
                break;
            case 43:// 删除评论
                // extraInfos is the index of the deleted comment in data's comment list; that
                // entry is removed and the rows are redrawn.
                int position = (Integer) extraInfos;
                data.getCommentList().remove(position);
                refreshCommentListView();
                break;
            case 57:// 微博分享
                // This case has no break, so after the toast the comment-page handling of case 93
                // runs too.
                Toast.makeText(this, "分享到新浪微博成功", 0).show();
            case 93:
                swipeRefreshLayout.setRefreshing(false);
                if (data != null && data.getPhotoData() != null) {
                    // Load-more stays on only when the server's total comment count is 20 or more:
                    // 25 turns it on, 12 and 0 turn it off.
                    int size = data.getPhotoData().getComment_num();
                    if (size > 0) {
                        if (size >= 20) {
                            listview.setPullLoadEnable(true);
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                    } else {
                        listview.setPullLoadEnable(false);
                    }
                    refreshCommentListView();
                }
                break;
            case 44:// 删除照片
                this.finish();
                break;
            case 17:// 照片信息返回
                listview.stopLoadMore();
                // Cursor "0" requests the first comment page; its reply arrives later as type 93,
                // after the header has been filled below.
                RequestData.getRequestData(PhotoDetailInfoActivity.this, PhotoDetailInfoActivity.this).getCommentList(Photo_id, "0");// 刷新评论列表
                if (CacheData.shareData != null) {
                    // A null cache after a successful fetch is treated as a deleted photo and
                    // closes the screen.
                    FillDataToView();
                } else {
                    Toast.makeText(this, "照片被删除了...", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case 27:// 转跳进商家
                // extraInfos is the shop id as an Integer.
                int shop_id = (Integer) extraInfos;
                Intent intent = new Intent(this, ShopDetailInfoActivity.class);
                intent.putExtra("shop_id", "" + shop_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles failed requests by type. Failures not listed here are ignored.
     */
    @Override
    public void fail(short requestType, Object extraInfos) {
        switch (requestType) {
            case 7:// 关注
                // Undoes the flip made when the follow button was tapped, restoring the previous
                // state and icon.
                data.getUser().setAttention(!data.getUser().isAttention());
                if (data.getUser().isAttention()) {
                    attention_button.setImageResource(R.drawable.attentioned_man);
                } else {
                    attention_button.setImageResource(R.drawable.attention_man);
                }
                Toast.makeText(PhotoDetailInfoActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                break;
            case 43:// 删除失败
                int postion = (Integer) extraInfos;
                // Puts the long-pressed comment back at the failed index; set replaces, so an
                // element must exist at that index.
                data.getCommentList().set(postion, tempCommentObject);
                refreshCommentListView();
                break;
            case 93:
                swipeRefreshLayout.setRefreshing(false);
                // On failure, load-more is turned off and the rows already loaded are redrawn.
                listview.setPullLoadEnable(false);
                refreshCommentListView();
                break;
            case 65:// 私聊状态检查返回
                Toast.makeText(this, "对方不允许私聊", Toast.LENGTH_SHORT).show();
                break;
            case 17:// 刷新评论获取照片信息失败 删除当前界面
                String result = (String) extraInfos;
                // Only the server code "20003" closes the screen; other failures of this request
                // leave it open.
                if (result != null && result.equals("20003")) {
                    Toast.makeText(this, "照片已经被删除", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case 10:// 点喜欢
                String code = (String) extraInfos;
                // extraInfos must be a non-null String here. Code "20005" closes the screen.
                if (code.equals("20005")) {
                    Toast.makeText(this, "照片已经被删除，无法点喜欢", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    // 刷新评论列表
    private void refreshCommentListView() {
        // Copies data's comment list into commentList and redraws. The title shows the number of
        // comments loaded so far, not the server total; an empty list shows the no-comment view.
        if (data != null && data.getCommentList() != null) {
            listview.stopLoadMore();
            commentList.clear();
            commentList.addAll(data.getCommentList());
            if (photoDetailCommentAdapter != null) {
                photoDetailCommentAdapter.notifyDataSetChanged();
            }
            if (commentList.size() > 0) {
                comment_title.setText(commentList.size() + "条评论");
                comment_title.setVisibility(View.VISIBLE);
                nocomment_layout.setVisibility(View.GONE);
            } else {
                comment_title.setText(getResources().getString(R.string.comment_title_ondata));
                comment_title.setVisibility(View.GONE);
                nocomment_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    // QQ分享
    private void onClickQQShare() {
        // Shares a link card to QQ with the share title, the photo content as summary, the same
        // link as the copy action and the first photo as image.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", share_title_text);// 标题
        params.putString("summary", data.getPhotoData().getContent());// 摘要
        params.putString("targetUrl", CacheData.appInfo.getShareURL() + data.getUser().getM_id() + "/" + data.getPhotoData().getP_id());// 内容地址
        params.putString("imageUrl", data.getPhotoList().get(0).getPhoto_url());// 网络图片地址
        params.putString("appName", "午逅•生活不将就");// 应用名称
        params.putInt("cflag", 0x00);
        mTencent.shareToQQ(this, params, this);
    }

    // Qzone分享
    private void onClickQzone() {
        // The Qzone share builds the same fields as QQ, but its image goes in as a list holding
        // the first photo URL.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", share_title_text);// 标题
        params.putString("summary", data.getPhotoData().getContent());// 摘要
        params.putString("targetUrl", CacheData.appInfo.getShareURL() + data.getUser().getM_id() + "/" + data.getPhotoData().getP_id());// 内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(data.getPhotoList().get(0).getPhoto_url());// 空间图片地址
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(this, params, this);
    }

    // 微信分享
    private void onChlickWeixinShare(boolean isfrend) {
        // Sends a webpage message to WeChat with the share link, title and content. The thumbnail
        // is the first photo scaled to 100 × 100 from FinalBitmap's cache, or Global.basePhoto11
        // when it is not cached. Exceptions are printed only.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WEIXIN_APP_ID", true);
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = CacheData.appInfo.getShareURL() + data.getUser().getM_id() + "/" + data.getPhotoData().getP_id();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = share_title_text;
            msg.description = data.getPhotoData().getContent();
            Bitmap bitmap = finalBitmap.getBitmapFromCache(data.getPhotoList().get(0).getPhoto_url());
            Bitmap thumbBmp;
            if (bitmap != null) {
                thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            } else {
                thumbBmp = Global.basePhoto11;
            }
            msg.thumbData = ImageUnit.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = isfrend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 微博分享
    private void onClickWeiboShare() {
        // Shares to Weibo using the stored access token. An empty stored token starts SSO
        // authorization and returns, and onComplete(Bundle) finishes the share. When no token
        // object is stored, the share goes out with an empty token.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this.getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
            if (token.equals("")) {// 如果授权码为空，【授权】
                mSsoHandler = new SsoHandler(this, authInfo);
                mSsoHandler.authorize(this);
                return;
            }
        }
        // 直接【分享】
        Bitmap bitmap = finalBitmap.getBitmapFromCache(data.getPhotoList().get(0).getPhoto_url());
        Bitmap thumbBmp;
        if (bitmap != null) {
            // The Weibo thumbnail is 200 × 200 from cache, or Global.basePhoto11.
            thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        } else {
            thumbBmp = Global.basePhoto11;
        }
        // The share text is the share title followed directly by the share link.
        String shareText = share_title_text + CacheData.appInfo.getShareURL() + data.getUser().getM_id() + "/" + data.getPhotoData().getP_id();
        RequestData.getRequestData(this, this).sendShareToWeibo(shareText, thumbBmp, token);
    }

    // 微博分享返回执行函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ分享
        if (mTencent != null) {
            // Forwards results to the QQ SDK and, while set, to the Weibo SSO handler, so each can
            // complete its own flow.
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // 从话题页面返回
        if (requestCode == 2) {
            // Code 2 is the activity page; clearing the flag keeps the next onResume from
            // refetching.
            isRefreashData = false;
        }
    }

    /**
     * QQ share results are received here but not acted on.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object arg0) {
    }

    @Override
    public void onError(UiError arg0) {
    }

    /**
     * Returns the type followed by the current time in milliseconds, or the time alone when type
     * is null, giving each WeChat request its own transaction id.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // 微博分享返回执行函数
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Maps Weibo share response codes 0, 1 and 2 to success, cancel and failure toasts; other
        // codes are ignored.
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, "分享失败,   " + "错误信息: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the Weibo share API, which is set only after onClickWeiboShare
        // has run.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes an open share panel and otherwise finishes; either way the key
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (share_layout != null && share_layout.getVisibility() == View.VISIBLE) {
                share_layout.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 微博
    @Override
    public void onComplete(Bundle arg0) {
        // Called after Weibo authorization succeeds. It parses the new token and sends the share
        // with a nickname-based text instead of share_title_text.
        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(arg0);
        Bitmap bitmap = finalBitmap.getBitmapFromCache(data.getPhotoList().get(0).getPhoto_url());
        Bitmap thumbBmp;
        if (bitmap != null) {
            thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        } else {
            thumbBmp = Global.basePhoto11;
        }
        String shareText = data.getUser().getM_nickname() + "在“午逅”创作的照片  " + CacheData.appInfo.getShareURL() + data.getUser().getM_id() + "/" + data.getPhotoData().getP_id();
        RequestData.getRequestData(PhotoDetailInfoActivity.this, PhotoDetailInfoActivity.this).sendShareToWeibo(shareText, thumbBmp, newToken.getToken());
    }

    @Override
    public void onWeiboException(WeiboException arg0) {
    }

    @Override
    public void NotifyDataSetChanged() {
        // Called by CommentInputActivity after it put the new comment into the photo's list. The
        // list is scrolled 500 ms later so the new comment rows are in place first.
        refreshCommentListView();
        aminToScroll(500);
    }

    // 喜欢照片点击动画
    private void startPraiseAnim() {
        // Adds a floating like icon at the bottom left of main_layout, animates it, counts the tap
        // locally and starts an upload timer. Taps for which CommonUtils.isFastClick(500) is true
        // are dropped.
        if (!CommonUtils.isFastClick(500)) {

            final ImageView praise_ico = new ImageView(this);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(64, 0, 0, 64);
            praise_ico.setLayoutParams(layoutParams);
            praise_ico.setImageResource(R.drawable.praise_anim);

            Animation animation;
            // Even tap counts use anim2, odd multiples of 3 use anim3, the rest use the default:
            // 0→anim2, 1→default, 3→anim3, 5→default, 9→anim3.
            if (clickCount % 2 == 0) {
                animation = AnimationUtils.loadAnimation(this, R.anim.praise_anim2);
            } else if (clickCount % 3 == 0) {
                animation = AnimationUtils.loadAnimation(this, R.anim.praise_anim3);
            } else {
                animation = AnimationUtils.loadAnimation(this, R.anim.praise_anim);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @SuppressLint("NewApi")
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted rather than done inside the callback, and it takes the
                    // oldest icon by deletePosition, so icons leave in tap order.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ico_view_list.containsKey(deletePosition)) {
                                main_layout.removeView(ico_view_list.get(deletePosition));
                                deletePosition++;
                            }
                        }
                    });
                }
            });
            // 添加到界面
            main_layout.addView(praise_ico);
            // Stored under the count before it is incremented, so keys run 0, 1, 2 and match
            // deletePosition.
            ico_view_list.put(clickCount, praise_ico);
            praise_ico.startAnimation(animation);
            clickCount++;
            MultiPraise();// 点喜欢数目自加；
            // Each counted tap records its time and starts its own upload timer; uploadPraiseNum
            // waits for the taps to pause before sending.
            lastClickTime = System.currentTimeMillis();
            if (lastClickTime != 0) {
                uploadPraiseNum();// 上传喜欢数到服务器
            }
        }
    }

    // 更新点喜欢头像队列
    private void MultiPraise() {

        // 当自己点过喜欢的时候 和没点过喜欢的时候
        if (data.getPhotoData().getMyPraiseNum() > 0) {// 如果点过喜欢
            // A repeat like raises the user's own count by one. A first like sets it to 1, marks
            // the photo liked, adds one to the liker total and clears isRefreashData so resuming
            // does not reload the server state.
            data.getPhotoData().setMyPraiseNum(data.getPhotoData().getMyPraiseNum() + 1);// 自己点喜欢数目
            bottom_prain_text.setText("" + data.getPhotoData().getMyPraiseNum());
        } else {
            data.getPhotoData().setMyPraiseNum(1);// 自己点喜欢数目
            data.getPhotoData().setPraise(true);
            Drawable photo = getResources().getDrawable(R.drawable.detail_praise_clicked);
            bottom_prain_text.setCompoundDrawablesWithIntrinsicBounds(photo, null, null, null);
            data.getPhotoData().setPraisePersonNum(data.getPhotoData().getPraisePersonNum() + 1);

            prain_text.setText(data.getPhotoData().getPraisePersonNum() + getResources().getString(R.string.all_love));
            bottom_prain_text.setText("1");
            isRefreashData = false;
        }

        // Finds the current user's entry among the shown likers by the main user's id.
        int index = -1;
        for (int i = 0; i < praiseList.size(); i++) {
            if (praiseList.get(i).getM_id().equals(CacheData.user.getMainUser().getM_id())) {
                index = i;
                break;
            }
        }

        int myPraiseNum = data.getPhotoData().getMyPraiseNum();// 获取自己所点喜欢的数目，进行排序更新
        // When the user is not shown, a new entry is appended while fewer than five are shown;
        // otherwise changePosiiton2 inserts it by count and drops the last.
        if (index == -1) {
            Praise praise = new Praise();
            praise.setM_id(CacheData.user.getM_id());
            praise.setM_headimg_url(CacheData.user.getMainUser().getM_headimg_url());
            praise.setM_nickname(CacheData.user.getMainUser().getM_nickname());
            praise.setNum(myPraiseNum);
            if (praiseList.size() < 5) {// 如果个数小于5；
                praiseList.add(praise);
            } else {
                changePosiiton2(myPraiseNum, praise);
            }
        } else if (index == 0) {
            // Already first, so only the count changes.
            praiseList.get(0).setNum(myPraiseNum);
        } else if (index > 0 && index < 6) {
            // With at most five entries this covers indexes 1 to 4: the count is updated and the
            // entry moves ahead of the first entry with a lower count.
            praiseList.get(index).setNum(myPraiseNum);
            changePosiiton(myPraiseNum, index);
        }
        // The adapter is created here when no likers were shown before, which also makes the liker
        // row visible.
        if (praiseHeadImgAdapter != null) {
            praiseHeadImgAdapter.notifyDataSetChanged();
        } else {
            praise_all.setVisibility(View.VISIBLE);
            praiseHeadImgAdapter = new PraiseHeadImgAdapter(PhotoDetailInfoActivity.this, finalBitmap, praiseList);
            praise_layout.setAdapter(praiseHeadImgAdapter);
        }
    }

    /**
     * Moves the entry at position in front of the first entry whose count is below count, if that
     * spot is earlier. Example: counts [9, 4, 5] with the entry at 2 now at 5: index 1 has 4 < 5,
     * so the list becomes [9, 5, 4].
     */
    private void changePosiiton(int count, int position) {
        int index = -1;
        for (int i = 0; i < praiseList.size(); i++) {
            if (count > praiseList.get(i).getNum()) {
                index = i;
                break;
            }
        }
        if (index > -1 && index < position) {
            Praise praise = praiseList.get(position);
            praiseList.remove(position);
            praiseList.add(index, praise);
        }
    }

    /**
     * The list is full with five entries: the new entry goes before the first lower count and the
     * sixth is dropped. Counts [8, 6, 5, 3, 2] with count 4 become [8, 6, 5, 4, 3]. When no count
     * is lower the entry is not added.
     */
    private void changePosiiton2(int count, Praise praise) {
        int index = -1;
        for (int i = 0; i < praiseList.size(); i++) {
            if (count > praiseList.get(i).getNum()) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            praiseList.add(index, praise);
            praiseList.remove(5);
        }
    }

    // 上传点喜欢数量到服务器
    private void uploadPraiseNum() {
        // Each tap starts its own timer that first fires after 500 ms and then every 500 ms. All
        // of them read the shared lastClickTime, so the batch goes out only after the taps have
        // stopped for more than 3 seconds. The first timer to see that sends the batch, resets the
        // counters and sets lastClickTime to 0. Any other timer then fails the lastClickTime != 0
        // test, sends nothing and stops its timer. The check itself runs on the main thread.
        final Timer timer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {

                long time = System.currentTimeMillis();
                if (time - lastClickTime > 3000 && lastClickTime != 0) {
                    // The batch carries every tap since the last upload; four taps followed by a
                    // pause send a count of 4.
                    requestData.doPraise(data.getPhotoData().getP_id() + "", clickCount);
                    clickCount = 0;
                    deletePosition = 0;
                    // The view change goes through myHandler.
                    // The message code is the list view's current top offset.
                    myHandler.sendEmptyMessage(listview.getTop());
                    lastClickTime = 0;
                    timer.cancel();
                } else if (lastClickTime == 0) {
                    timer.cancel();
                }
                    }
                });
            }
        };
        // First run after 500 ms, then every 500 ms. With ticks that often, the batch goes out
        // between 3000 and 3500 ms after the last tap.
        timer.schedule(task, 500, 500);
    }

    /**
     * Runs on the thread that created the activity. A message code of 0 removes every child view
     * of main_layout; any other code selects list row 2.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                main_layout.removeAllViews();// 清除所有动画
            } else {
                listview.setSelection(2);// 回到顶部
            }
            return false;
        }
    });
}
