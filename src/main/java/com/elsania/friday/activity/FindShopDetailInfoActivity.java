/*
 * Shows the detail page of one shop-discovery article, chosen by the "key" intent extra, and
 * renders it from the shared CacheData.findshopInfo object: the author, the shop facts, the
 * labels, the praise avatars and an article body built from string segments. onCreate first
 * renders the locally stored copy when the database lookup reports one, then asks RequestData for
 * fresh data if Global.isNetworkConnect is set; the success callback for type 63 renders again.
 * The praise and want-to-go buttons go through CheckLogin, send requests, and reconcile the cache
 * in success/fail. A share panel sends to QQ, Qzone, WeChat, Weibo or the clipboard, always
 * linking to the share URL plus "report/" plus the id.
 */
package com.elsania.friday.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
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
import com.sina.weibo.sdk.utils.Utility;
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
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.OnHeadimgClick;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.objectclass.Shop;
import com.elsania.friday.openPlatform.weibo.AccessTokenKeeper;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.AutoHeigthImageView;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The activity is its own callback target for the Tencent UI listener, the Weibo share response
 * and Weibo authorization, and it also takes the RequestData success/fail callbacks. Every view
 * click is routed through the single onClick switch.
 */
public class FindShopDetailInfoActivity extends BaseActivity implements IUiListener, IWeiboHandler.Response, WeiboAuthListener {

    /**
     * These fields are bound from the layout ids by FinalActivity.initInjectedView in onCreate.
     * They stay null until that call, so no view may be touched before it.
     */
    @ViewInject(id = R.id.ranking_detail_share_layout)
    private RelativeLayout share_layout;
    @ViewInject(id = R.id.findsho_detail_back)
    private ImageView back;
    @ViewInject(id = R.id.findsho_detail_share)
    private ImageView share_ico;
    @ViewInject(id = R.id.findshop_detail_title)
    private TextView title;
    @ViewInject(id = R.id.findshop_detail_hint)
    private TextView hint;
    @ViewInject(id = R.id.findshop_detail_Main_layout)
    private LinearLayout Main_layout;

    @ViewInject(id = R.id.findshop_detail_Author_layout)
    private LinearLayout Author_layout;
    @ViewInject(id = R.id.findshop_detail_headimg)
    private ImageView headimg;
    @ViewInject(id = R.id.findshop_detail_nickname)
    private TextView nickname;
    @ViewInject(id = R.id.findshop_detail_title_f)
    private TextView title_f;
    @ViewInject(id = R.id.findshop_detail_title_f_ico)
    private TextView title_f_ico;
    @ViewInject(id = R.id.findshop_detail_title_f_layout)
    private LinearLayout title_f_layout;
    @ViewInject(id = R.id.findshop_detail_info_prain_ico)
    private TextView prain_ico;
    @ViewInject(id = R.id.findshop_detail_info_prain_text)
    private TextView prain_text;
    @ViewInject(id = R.id.findshop_detail_bgimg)
    private ImageView bgimg;

    @ViewInject(id = R.id.findshop_detail_praise1)
    private ImageView praise1;
    @ViewInject(id = R.id.findshop_detail_praise2)
    private ImageView praise2;
    @ViewInject(id = R.id.findshop_detail_praise3)
    private ImageView praise3;
    @ViewInject(id = R.id.findshop_detail_praise4)
    private ImageView praise4;
    @ViewInject(id = R.id.findshop_detail_praise5)
    private ImageView praise5;
    @ViewInject(id = R.id.findshop_detail_praise6)
    private ImageView praise6;
    @ViewInject(id = R.id.findshop_detail_praise7)
    private ImageView praise7;
    @ViewInject(id = R.id.findshop_detail_praise_all)
    private LinearLayout praise_all;
    @ViewInject(id = R.id.findshop_detail_praise_numtext)
    private TextView praise_numtext;
    @ViewInject(id = R.id.findshop_detail_praise_button)
    private LinearLayout praise_button;
    @ViewInject(id = R.id.findshop_detail_praise_ico)
    private TextView praise_ico;
    @ViewInject(id = R.id.findshop_detail_praise_text)
    private TextView praise_text;
    @ViewInject(id = R.id.findshop_detail_wanttogo_button)
    private LinearLayout wanttogo_button;
    @ViewInject(id = R.id.findshop_detail_wanttogo_ico)
    private TextView wanttogo_ico;
    @ViewInject(id = R.id.findshop_detail_wanttogo_text)
    private TextView wanttogo_text;
    @ViewInject(id = R.id.ranking_detail_share_qq)
    private TextView share_qq;
    @ViewInject(id = R.id.ranking_detail_share_weixin)
    private TextView share_weixin;
    @ViewInject(id = R.id.ranking_detail_share_frend)
    private TextView share_frend;
    @ViewInject(id = R.id.ranking_detail_share_weibo)
    private TextView share_weibo;
    @ViewInject(id = R.id.ranking_detail_share_qzone)
    private TextView share_qzone;
    @ViewInject(id = R.id.ranking_detail_share_close_ico)
    private TextView share_close_ico;
    @ViewInject(id = R.id.ranking_detail_share_copy)
    private TextView share_copy;

    /**
     * A new instance is created on every QQ or Qzone share. onActivityResult passes results to it
     * only when it is non-null, which means after the first such share.
     */
    private Tencent mTencent;
    /**
     * share_description, share_text and share_url are filled only when the share icon is tapped
     * while the network flag is set. The panel opens only after that, so the share handlers always
     * read values from the latest tap.
     */
    private String share_description;
    private String share_text;
    /**
     * Holds the article cover image URL, which serves as the share picture. The link being shared
     * is built separately from the share URL and findshop_id.
     */
    private String share_url;
    /**
     * Set only when the stored Weibo token is empty and authorization has to be started;
     * onActivityResult passes the authorization result to it.
     */
    private SsoHandler mSsoHandler;
    /**
     * True from the moment a praise request is sent until the type-56 success or fail callback
     * clears it. While set, further taps on the praise button are ignored, so two requests can't
     * overlap.
     */
    private boolean praiseLock = false;

    /**
     * The image loader created in onCreate. Besides loading views, its cache supplies the cover
     * bitmap for WeChat and Weibo share thumbnails.
     */
    private FinalBitmap finalBitmap;
    /**
     * The article id taken from the "key" extra. It is used for the database lookup, the detail
     * request and every share or copy link.
     */
    private String findshop_id;

    /**
     * Assigned in fillData from the cached article. The boss-name, address and phone clicks check
     * it for null, so they do nothing until fillData has run with a shop present.
     */
    private Shop shop;
    /**
     * Obtained again in onResume so that callbacks keep reaching this activity after it returns to
     * the foreground.
     */
    private RequestData requestData;

    @ViewInject(id = R.id.shop_info_tel_layout)
    private RelativeLayout tel_layout;
    @ViewInject(id = R.id.shop_info_address_layout)
    private RelativeLayout address_layout;
    @ViewInject(id = R.id.shop_info_bossname_layout)
    private RelativeLayout bossname_layout;
    @ViewInject(id = R.id.shop_info_createtime_layout)
    private LinearLayout createtime_layout;
    @ViewInject(id = R.id.shop_info_tel_ico)
    private TextView tel_ico;
    @ViewInject(id = R.id.shop_info_address_ico)
    private TextView address_ico;
    @ViewInject(id = R.id.shop_info_bossname_ico)
    private TextView bossname_ico;
    @ViewInject(id = R.id.shop_info_createtime_ico)
    private TextView createtime_ico;
    @ViewInject(id = R.id.shop_info_worktime_ico)
    private TextView worktime_ico;
    @ViewInject(id = R.id.shop_info_price_ico)
    private TextView price_ico;
    @ViewInject(id = R.id.shop_info_ts_ico)
    private TextView ts_ico;
    @ViewInject(id = R.id.shop_info_wifi_ico)
    private TextView wifi_ico;

    @ViewInject(id = R.id.shop_info_tel_goto)
    private TextView tel_goto;
    @ViewInject(id = R.id.shop_info_bossname_goto)
    private TextView bossname_goto;

    @ViewInject(id = R.id.shop_info_createtime_value)
    private TextView createtime_value;
    @ViewInject(id = R.id.shop_info_bossname_value)
    private TextView bossname_value;
    @ViewInject(id = R.id.shop_info_wifi_value)
    private TextView wifi_value;
    @ViewInject(id = R.id.shop_info_address_value)
    private TextView address_value;
    @ViewInject(id = R.id.shop_info_adress_goto)
    private TextView adress_goto;
    @ViewInject(id = R.id.shop_info_tel_value)
    private TextView tel_value;
    @ViewInject(id = R.id.shop_info_price_value)
    private TextView price_value;
    @ViewInject(id = R.id.shop_info_m_headimg_url)
    private ImageView headimg_url;
    @ViewInject(id = R.id.findshop_detail_bossnickname)
    private TextView boss_nickname;
    @ViewInject(id = R.id.findshop_detail_headimg_url)
    private ImageView boss_headimg_url;
    @ViewInject(id = R.id.shop_info_ts_value11)
    private TextView ts_value11;
    @ViewInject(id = R.id.shop_info_ts_value12)
    private TextView ts_value12;
    @ViewInject(id = R.id.shop_info_ts_value13)
    private TextView ts_value13;
    @ViewInject(id = R.id.shop_info_ts_value21)
    private TextView ts_value21;
    @ViewInject(id = R.id.shop_info_ts_value22)
    private TextView ts_value22;
    @ViewInject(id = R.id.shop_info_ts_value23)
    private TextView ts_value23;

    @ViewInject(id = R.id.shop_info_worktime_value1)
    private TextView worktime_value1;
    @ViewInject(id = R.id.shop_info_worktime_value2)
    private TextView worktime_value2;

    @ViewInject(id = R.id.shop_info_worktime_layout)
    private LinearLayout worktime_layout;
    @ViewInject(id = R.id.shop_info_ts_layout)
    private LinearLayout ts_layout;
    @ViewInject(id = R.id.shop_info_ts_layout2)
    private LinearLayout ts_layout2;
    @ViewInject(id = R.id.shop_info_wantto_button)
    private LinearLayout wantto_button;
    @ViewInject(id = R.id.shop_info_wifi_layout)
    private LinearLayout wifi_layout;
    @ViewInject(id = R.id.shop_info_price_layout)
    private LinearLayout price_layout;
    @ViewInject(id = R.id.findshop_detail_shop_layout)
    private LinearLayout shop_layout;
    /**
     * Created in onClickWeiboShare; onCreate and onNewIntent pass incoming intents to it so it can
     * deliver share responses to onResponse.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Local copy of the want-to-go state shown on the button. When it differs from the cached shop
     * flag, a toggle request is in flight and further taps are ignored.
     */
    private boolean isWantto;

    @Override
    public void onResume() {
        super.onResume();
        // Passing the activity twice registers it both as the context and as the receiver of the
        // success/fail callbacks.
        requestData = RequestData.getRequestData(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        Tag = "FindShopDetailInfo";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findshop_detail);

        if (savedInstanceState != null) {
            if (mWeiboShareAPI != null) {
                mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
            }
        }

        // Must come before fillData, initView and initListener, since all three dereference the
        // injected views.
        FinalActivity.initInjectedView(this);
        finalBitmap = FinalBitmap.create(this);
        // May be null if the launching intent lacks the "key" extra; that null then flows into the
        // lookup, the request and the share links.
        findshop_id = getIntent().getStringExtra("key");
        SaveOrGetObjectFromDB db = SaveOrGetObjectFromDB.getObjectToDB(this);
        requestData = RequestData.getRequestData(this, this);
        // fillData reads CacheData.findshopInfo, so it runs here only when getFindshopDetail
        // reports true. This lets a stored copy appear before any network reply.
        if (db.getFindshopDetail(findshop_id))
            fillData();
        // The reply arrives as success type 63, which calls fillData again and replaces the stored
        // rendering with fresh data.
        if (Global.isNetworkConnect)
            requestData.getFindShopDetailList(findshop_id);
        initView();
        initListener();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // Every listener is the activity itself, so all these taps end up in onClick. The share
        // panel buttons are wired only later, in showShareLayout.
        back.setOnClickListener(this);
        praise_button.setOnClickListener(this);
        wanttogo_button.setOnClickListener(this);

        bossname_layout.setOnClickListener(this);
        address_layout.setOnClickListener(this);
        tel_layout.setOnClickListener(this);
        Author_layout.setOnClickListener(this);
        shop_layout.setOnClickListener(this);
        title_f_layout.setOnClickListener(this);

        share_ico.setOnClickListener(this);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // Icon glyphs come from the icon font through FontICO. The glyph on share_close_ico is
        // replaced again each time showShareLayout opens the panel.
        FontICO.setIcoFontToText(this, praise_ico, "\uf004");
        FontICO.setIcoFontToText(this, share_close_ico, "\uf1f8");
        FontICO.setIcoFontToText(this, title_f_ico, "\uf041");

        FontICO.setIcoFontToText(this, prain_ico, "\uf004");
        FontICO.setIcoFontToText(this, createtime_ico, "\uf073");
        FontICO.setIcoFontToText(this, bossname_ico, "\uf007");
        FontICO.setIcoFontToText(this, address_ico, "\uf041");
        FontICO.setIcoFontToText(this, tel_ico, "\uf095");
        FontICO.setIcoFontToText(this, price_ico, "\uf157");
        FontICO.setIcoFontToText(this, wifi_ico, "\uf1eb");
        FontICO.setIcoFontToText(this, worktime_ico, "\uf017");
        FontICO.setIcoFontToText(this, ts_ico, "\uf017");

        FontICO.setIcoFontToText(this, wanttogo_ico, "\uf005");

        FontICO.setIcoFontToText(this, bossname_goto, "\uf105");
        FontICO.setIcoFontToText(this, adress_goto, "\uf105");
        FontICO.setIcoFontToText(this, tel_goto, "\uf105");
        // Gives the header background image full width and the fixed height
        // Global.longPhotoHeight, whatever size the downloaded image has.
        bgimg.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Global.longPhotoHeight));

    }

    /**
     * 根据喜欢状态刷新喜欢按钮和头像列表
     */
    private void setViewByPraiseStatus() {
        // When praised, the label shows the praise count, or nothing when the count is 0.
        // Otherwise it shows the fixed label text. The icon background and color switch with the
        // state.
        if (CacheData.findshopInfo.isPraise()) {
            praise_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape2);
            praise_ico.setTextColor(getResources().getColor(R.color.focus_text_color));
            praise_text.setText(CacheData.findshopInfo.getPraisenum() == 0 ? "" : (CacheData.findshopInfo.getPraisenum() + ""));
        } else {
            praise_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape6_3);
            praise_ico.setTextColor(getResources().getColor(R.color.focus_color));
            praise_text.setText("喜欢");
        }
        // Up to seven avatars, newest first, go into praise1 to praise7. For example, with size 3,
        // praise1 to praise3 are loaded and praise4 to praise7 stay INVISIBLE, which keeps their
        // space in the row.
        int size = CacheData.findshopInfo.getPraiseList().size();
        if (size != 0) {
            praise_all.setVisibility(View.VISIBLE);
            // Slots 2 to 7 are reset to INVISIBLE first, so a shorter list after an un-praise
            // doesn't leave old avatars showing.
            praise2.setVisibility(View.INVISIBLE);
            praise3.setVisibility(View.INVISIBLE);
            praise4.setVisibility(View.INVISIBLE);
            praise5.setVisibility(View.INVISIBLE);
            praise6.setVisibility(View.INVISIBLE);
            praise7.setVisibility(View.INVISIBLE);
            prain_text.setText(CacheData.findshopInfo.getPraisenum() + "人喜欢");
            // The first avatar is loaded whenever the list is non-empty. Global.baseheadimg is
            // used both as the loading image and as the failure image.
            finalBitmap.display(praise1, CacheData.findshopInfo.getPraiseList().get(0).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
            praise1.setOnClickListener(new OnHeadimgClick(CacheData.findshopInfo.getPraiseList().get(0).getM_id(), FindShopDetailInfoActivity.this));
            if (size > 1) {
                praise2.setVisibility(View.VISIBLE);
                finalBitmap.display(praise2, CacheData.findshopInfo.getPraiseList().get(1).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
            }
            if (size > 2) {
                praise3.setVisibility(View.VISIBLE);
                finalBitmap.display(praise3, CacheData.findshopInfo.getPraiseList().get(2).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
            }
            if (size > 3) {
                praise4.setVisibility(View.VISIBLE);
                finalBitmap.display(praise4, CacheData.findshopInfo.getPraiseList().get(3).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
            }
            if (size > 4) {
                praise5.setVisibility(View.VISIBLE);
                finalBitmap.display(praise5, CacheData.findshopInfo.getPraiseList().get(4).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
            }
            if (size > 5) {
                praise6.setVisibility(View.VISIBLE);
                finalBitmap.display(praise6, CacheData.findshopInfo.getPraiseList().get(5).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
            }
            if (size > 6) {
                praise7.setVisibility(View.VISIBLE);
                finalBitmap.display(praise7, CacheData.findshopInfo.getPraiseList().get(6).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
            }
            // Each visible avatar gets a listener that opens that user's profile through
            // OnHeadimgClick with the praiser's m_id. The listeners are rebuilt on every refresh,
            // so they follow the current list order.
            if (size > 1) {
                praise2.setOnClickListener(new OnHeadimgClick(CacheData.findshopInfo.getPraiseList().get(1).getM_id(), FindShopDetailInfoActivity.this));
                if (size > 2)
                    praise3.setOnClickListener(new OnHeadimgClick(CacheData.findshopInfo.getPraiseList().get(2).getM_id(), FindShopDetailInfoActivity.this));
                if (size > 3)
                    praise4.setOnClickListener(new OnHeadimgClick(CacheData.findshopInfo.getPraiseList().get(3).getM_id(), FindShopDetailInfoActivity.this));
                if (size > 4)
                    praise5.setOnClickListener(new OnHeadimgClick(CacheData.findshopInfo.getPraiseList().get(4).getM_id(), FindShopDetailInfoActivity.this));
                if (size > 5)
                    praise6.setOnClickListener(new OnHeadimgClick(CacheData.findshopInfo.getPraiseList().get(5).getM_id(), FindShopDetailInfoActivity.this));
                if (size > 6)
                    praise7.setOnClickListener(new OnHeadimgClick(CacheData.findshopInfo.getPraiseList().get(6).getM_id(), FindShopDetailInfoActivity.this));
            }

            // More than seven praisers adds an ellipsis marker after the row. For example, size 9
            // shows seven avatars plus the marker, and size 7 hides the marker.
            if (size > 7) {
                praise_numtext.setVisibility(View.VISIBLE);
                praise_numtext.setText("···");
            } else {
                praise_numtext.setVisibility(View.GONE);
            }
        } else {
            // With an empty list, the whole avatar strip and the count text are hidden.
            praise_all.setVisibility(View.GONE);
        }
    }

    /**
     * 填充正文
     */
    private void FillMainData() {

        int i;
        // removeAllViews makes the body rebuild from scratch, so rendering the stored copy and
        // then the network copy doesn't duplicate paragraphs.
        if (CacheData.findshopInfo != null) {
            Main_layout.removeAllViews();
            for (i = 0; i < CacheData.findshopInfo.getArticleliset().length; i++) {
                String value = CacheData.findshopInfo.getArticleliset()[i];
                // Any segment containing "http:" is treated as an image URL: quote characters are
                // stripped, and the image is loaded into an auto-height view with basePhoto11 as
                // the placeholder.
                if (value.contains("http:")) {
                    AutoHeigthImageView imageView = new AutoHeigthImageView(this);
                    LinearLayout.LayoutParams myLayoutParms = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(myLayoutParms);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    finalBitmap.display(imageView, value.replace("\"", ""), Global.basePhoto11, Global.basePhoto11);
                    Main_layout.addView(imageView);
                } else if (!value.trim().equals("")) {
                    TextView textview = new TextView(this);
                    textview.setTextColor(getResources().getColor(R.color.my_list_text_color));
                    // A plain segment becomes a 16sp paragraph with a 40px top margin. A segment
                    // containing <strong> becomes a centered 20sp fake-bold heading with the tags
                    // and quotes removed and margins of 50px above and 40px below.
                    if (!value.contains("<strong>")) {
                        LinearLayout.LayoutParams myLayoutParms = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        myLayoutParms.setMargins(0, 40, 0, 0);
                        textview.setLayoutParams(myLayoutParms);
                        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        textview.setLineSpacing(3.4f, 1.3f);
                        textview.setText(value.replace("\"", ""));
                    } else {
                        LinearLayout.LayoutParams myLayoutParms = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        myLayoutParms.setMargins(0, 50, 0, 40);
                        textview.setLayoutParams(myLayoutParms);
                        textview.setText(value.replace("<strong>", "")
                                .replace("</strong>", "").replace("<strong >", "")
                                .replace("\"", ""));
                        textview.setGravity(Gravity.CENTER_HORIZONTAL
                                | Gravity.CENTER_VERTICAL);
                        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        textview.getPaint().setFakeBoldText(true);

                    }
                    Main_layout.addView(textview);
                }
            }
        }
    }

    /**
     * Copies the cached flag into isWantto and draws the button to match. fail type 28 calls this
     * too, which undoes the optimistic change made in onClick.
     */
    private void setWanttoButton() {
        isWantto = CacheData.findshopInfo.getShop().isWantTo();
        if (CacheData.findshopInfo.getShop().isWantTo()) {
            wanttogo_ico.setTextColor(getResources().getColor(R.color.want_to));
            wanttogo_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape6_2);
            wanttogo_text.setText("已添加");
        } else {
            wanttogo_ico.setTextColor(getResources().getColor(R.color.focus_text_color));
            wanttogo_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape6);
            wanttogo_text.setText("想去");
        }
    }

    /**
     * The want-to button, the praise strip and the body are drawn first. The header and shop rows
     * follow only when the article has a shop.
     */
    private void fillData() {
        setWanttoButton();
        setViewByPraiseStatus();
        FillMainData();

        shop = CacheData.findshopInfo.getShop();
        if (shop != null) {
            // The cover goes into bgimg with basePhoto32 as the placeholder. The same URL is used
            // later as the share image and as the cache key for share thumbnails.
            finalBitmap.display(bgimg, CacheData.findshopInfo.getC_imgurl(), Global.basePhoto32, Global.basePhoto32);
            finalBitmap.display(headimg, CacheData.findshopInfo.getUser().getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
            title.setText(CacheData.findshopInfo.getC_title());
            title_f.setText(shop.getNickName());
            nickname.setText(CacheData.findshopInfo.getUser().getM_nickname());

            // A verified author gets the v_ico drawable to the left of the nickname with 6px
            // padding. Otherwise all compound drawables are cleared, so a reused view drops an old
            // badge.
            if (CacheData.findshopInfo.getUser().isV()) {
                nickname.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.v_ico, 0, 0, 0);
                nickname.setCompoundDrawablePadding(6);
            } else {
                nickname.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0);
            }

            // The hint joins the area name and the sign-in photo count, for example an area plus "
            // · 12" and the suffix text.
            hint.setText(shop.getArea_name() + " · " + shop.getSignIn_num() + "张签到照片");//地区
            boss_nickname.setText(shop.getNickName());
            finalBitmap.display(boss_headimg_url, shop.getHeadimg(), Global.baseheadimg, Global.baseheadimg);
            // Each optional row is hidden when isNull is true, which includes the strings "null"
            // and "0". For example, a price of "0" hides the whole price row instead of showing
            // zero.
            if (isNull(shop.getCreateTime())) {
                createtime_layout.setVisibility(View.GONE);
            } else {
                createtime_value.setText(shop.getCreateTime());
            }
            if (isNull(shop.getBossName())) {
                bossname_layout.setVisibility(View.GONE);
            } else {
                bossname_value.setText(shop.getBossName());
            }
            if (isNull(shop.getPosition())) {
                address_layout.setVisibility(View.GONE);
            } else {
                address_value.setText(shop.getPosition());
            }
            if (isNull(shop.getTel())) {
                tel_layout.setVisibility(View.GONE);
            } else {
                tel_value.setText(shop.getTel());
            }

            if (isNull(shop.getPrice())) {
                price_layout.setVisibility(View.GONE);
            } else {
                price_value.setText(shop.getPrice() + "元/人");//价格
            }
            if (isNull(shop.getWIFI_password())) {
                wifi_layout.setVisibility(View.GONE);
            } else {
                wifi_value.setText(shop.getWIFI_password());
            }
            // Working hours are hidden only when both the start and the end are empty. If just the
            // end is the literal "null", the end shows blank while the start still appears.
            if (isNull(shop.getBusinessTime_start()) && isNull(shop.getBusinessTime_end())) {
                worktime_layout.setVisibility(View.GONE);
            } else {
                worktime_value1.setText(shop.getBusinessTime_start());//营业时间
                worktime_value2.setText(shop.getBusinessTime_end().equals("null") ? "" : shop.getBusinessTime_end());//营业时间
            }

            // Labels fill two rows of three. The first row uses indexes 0 to 2, and the second row
            // is shown only when there are more than three labels. For example, 4 labels set
            // ts_value11 to 13 and ts_value21, and hide ts_value22 and 23; 0 labels hide the first
            // row.
            int size = shop.getLabellist().length;
            if (size > 0) {
                if (isNull(shop.getLabellist()[0])) {
                    ts_layout.setVisibility(View.GONE);
                } else {
                    ts_value11.setText(shop.getLabellist()[0]);
                }
            } else {
                ts_layout.setVisibility(View.GONE);
                ts_value11.setVisibility(View.GONE);
            }

            if (size > 1)
                ts_value12.setText(shop.getLabellist()[1]);
            else
                ts_value12.setVisibility(View.GONE);
            if (size > 2)
                ts_value13.setText(shop.getLabellist()[2]);
            else
                ts_value13.setVisibility(View.GONE);
            if (size > 3) {
                if (size > 3)
                    ts_value21.setText(shop.getLabellist()[3]);
                else
                    ts_value21.setVisibility(View.GONE);
                if (size > 4)
                    ts_value22.setText(shop.getLabellist()[4]);
                else
                    ts_value22.setVisibility(View.GONE);
                if (size > 5)
                    ts_value23.setText(shop.getLabellist()[5]);
                else
                    ts_value23.setVisibility(View.GONE);
            } else {
                ts_layout2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the shop-title row and the shop card open the shop's detail screen, passing the
            // shop id as a string under "shop_id".
            case R.id.findshop_detail_title_f_layout:
                if (CacheData.findshopInfo.getShop() != null) {
                    Intent intent = new Intent(this, ShopDetailInfoActivity.class);
                    intent.putExtra("shop_id", CacheData.findshopInfo.getShop().getId() + "");
                    startActivity(intent);
                }
                break;
            // Opens the author's home page under "m_id", but only when the cached user has an id.
            case R.id.findshop_detail_Author_layout:
                if (CacheData.findshopInfo.getUser().getM_id() != null) {
                    Intent intentMyHome = new Intent(this, MyHomeActivity.class);
                    intentMyHome.putExtra("m_id", CacheData.findshopInfo.getUser().getM_id());
                    startActivity(intentMyHome);
                }
                break;

            case R.id.findshop_detail_shop_layout:
                if (CacheData.findshopInfo.getShop() != null) {
                    Intent intent1 = new Intent(this, ShopDetailInfoActivity.class);
                    intent1.putExtra("shop_id", CacheData.findshopInfo.getShop().getId() + "");
                    startActivity(intent1);
                }
                break;
            case R.id.findsho_detail_back:
                finish();
                break;

            case R.id.findsho_detail_share:
                if (Global.isNetworkConnect) {
                    // The network flag is checked first. share_text is built as shop name, a
                    // full-width colon, the title, and then the author nickname with a fixed
                    // suffix in parentheses.
                    share_url = CacheData.findshopInfo.getC_imgurl();
                    share_description = CacheData.findshopInfo.getSub_description();
                    share_text = CacheData.findshopInfo.getShop().getNickName()
                            + "：" + CacheData.findshopInfo.getC_title()
                            + " (" + CacheData.findshopInfo.getUser().getM_nickname()
                            + " ● 午逸生活家)";
                    showShareLayout();
                }
                break;

            case R.id.findshop_detail_praise_button:
                // Three gates apply: the lock must be free, MainActivity.instance must exist, and
                // CheckLogin must succeed. "0" is sent when already praised and "1" otherwise, and
                // the lock is set only after the request has actually been sent.
                if (!praiseLock) {
                    if (MainActivity.instance != null) {
                        CheckLogin.checkLoginEd(this, new LoginBackInterfacer() {
                            @Override
                            public void loginBack() {
                                if (CacheData.findshopInfo.getC_id() != null) {
                                    requestData.doFindshopPraise(CacheData.findshopInfo.isPraise() ? "0" : "1", CacheData.findshopInfo.getC_id());
                                    praiseLock = true;
                                }
                            }

                            @Override
                            public void cancelLogin() {

                            }
                        });
                    }
                }
                break;
            case R.id.findshop_detail_wanttogo_button:
                // A tap acts only when isWantto equals the cached flag, meaning no toggle is
                // pending. For example, with the cache false, a tap shows the added state, sets
                // isWantto true and sends doWantDo(true); a second tap before the reply is ignored
                // because true != false.
                if (isWantto == CacheData.findshopInfo.getShop().isWantTo()) {
                    CheckLogin.checkLoginEd(this, new LoginBackInterfacer() {
                        @Override
                        public void loginBack() {
                            if (!CacheData.findshopInfo.getShop().isWantTo()) {
                                wanttogo_ico.setTextColor(getResources().getColor(R.color.want_to));
                                wanttogo_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape6_2);
                                wanttogo_text.setText("已添加");
                            } else {
                                wanttogo_ico.setTextColor(getResources().getColor(R.color.focus_text_color));
                                wanttogo_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape6);
                                wanttogo_text.setText("想去");
                            }
                            isWantto = !isWantto;
                            // The request asks for the opposite of the cached flag. The cache
                            // itself flips only in success type 28, which brings it back in line
                            // with isWantto.
                            requestData.doWantDo(CacheData.findshopInfo.getShop().isWantTo() ? false : true, CacheData.findshopInfo.getShop().getId());


                        }

                        @Override
                        public void cancelLogin() {

                        }
                    });
                }
                break;
            case R.id.shop_info_bossname_layout:
                // The shop is handed over only through CacheData.shop, since no extras are passed.
                // The story screen opens only when both the interview and the boss nickname are
                // something other than the literal "null".
                CacheData.shop = CacheData.findshopInfo.getShop();
                if (CacheData.shop != null && shop != null) {
                    if (!CacheData.shop.getInterview().equals("null") && !CacheData.shop.getBossNickName().equals("null")) {
                        Intent intentBossStory = new Intent(this, BossStoryActivity.class);
                        startActivity(intentBossStory);
                    }
                }
                break;
            case R.id.shop_info_address_layout:
                if (shop != null) {
                    // The map opens only when both coordinates are set (see isNull).
                    // Coordinates are passed as strings, under the keys exactly as spelled here.
                    if (!isNull(shop.getLatitude()) && !isNull(shop.getLongitude())) {
                        Intent intent_map = new Intent(this, MapActivity.class);
                        intent_map.putExtra("Latitude", shop.getLatitude());
                        intent_map.putExtra("longitude", shop.getLongitude());
                        intent_map.putExtra("title_text", shop.getNickName());
                        startActivity(intent_map);
                    }
                }
                break;
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            case R.id.shop_info_tel_layout:
                if (shop != null) {
                    if (shop.getTel() != null) {
                        Uri uri = Uri.parse("tel:" + shop.getTel());
                        Intent intent1 = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent1);
                    }
                }
                break;


            // Tapping the panel background closes it. Each share target below also closes the
            // panel after starting its share.
            case R.id.ranking_detail_share_layout:
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.ranking_detail_share_weixin:
                onChlickWeixinShare(false);
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.ranking_detail_share_frend:
                onChlickWeixinShare(true);
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.ranking_detail_share_qq:
                onClickQQShare();
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.ranking_detail_share_weibo:
                onClickWeiboShare();
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.ranking_detail_share_qzone:
                onClickQzone();
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.ranking_detail_share_copy:
                // Copies the same report link that the other share targets use, then confirms with
                // a toast.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(CacheData.appInfo.getShareURL() + "report/" + findshop_id);
                Toast.makeText(FindShopDetailInfoActivity.this, getResources().getString(R.string.tins_copy_success), Toast.LENGTH_SHORT).show();
                share_layout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void success(short RequestType, Object extraInfos) {
        switch (RequestType) {
            // Status "1" puts the current user at index 0 and adds one to the count. Any other
            // status removes the user's first matching entry and subtracts one. For example, a
            // count of 5 with "1" becomes 6, and the user's avatar becomes praise1.
            case 56:
                praiseLock = false;
                String status = (String) extraInfos;
                if (!status.equals("1")) {
                    for (int i = 0; i < CacheData.findshopInfo.getPraiseList().size(); i++) {
                        if (CacheData.findshopInfo.getPraiseList().get(i).getM_id().equals(CacheData.user.getM_id())) {
                            CacheData.findshopInfo.getPraiseList().remove(i);
                            CacheData.findshopInfo.setPraisenum(CacheData.findshopInfo.getPraisenum() - 1);
                            break;
                        }
                    }
                    // The praise flag is set to false even if no matching entry was found, in
                    // which case the count stays as it was.
                    CacheData.findshopInfo.setPraise(false);
                } else {
                    Praise p = new Praise();
                    p.setM_id(CacheData.user.getM_id());
                    p.setM_headimg_url(CacheData.user.getMainUser().getM_headimg_url());
                    CacheData.findshopInfo.getPraiseList().add(0, p);
                    CacheData.findshopInfo.setPraisenum(CacheData.findshopInfo.getPraisenum() + 1);
                    CacheData.findshopInfo.setPraise(true);
                }
                setViewByPraiseStatus();
                break;
            case 63:
                // The fresh detail has been fetched, so the page is redrawn.
                fillData();
                break;
            case 28:
                // Flipping the cached flag brings it back equal to isWantto, which re-enables the
                // want-to button.
                CacheData.findshopInfo.getShop().setWantTo((CacheData.findshopInfo.getShop().isWantTo() ? false : true));
                break;
            case 57:
                Toast.makeText(this, "分享到新浪微博成功", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void fail(short RequestType, Object extraInfos) {
        switch (RequestType) {
            // Only the lock is released. The praise UI changes only on success, so there is
            // nothing to roll back and the user can retry.
            case 56:
                praiseLock = false;
                break;
            case 28:
                // setWanttoButton redraws from the unchanged cached flag and resets isWantto,
                // undoing the optimistic toggle.
                Toast.makeText(this, "想去失败！", Toast.LENGTH_SHORT).show();
                setWanttoButton();
                break;
        }
    }

    private void showShareLayout() {
        // The share buttons and the background get their listeners each time the panel opens.
        // Setting the same listener again has no further effect.
        share_layout.setVisibility(View.VISIBLE);
        FontICO.setIcoFontToText(this, share_close_ico, "\uf00d");
        share_frend.setOnClickListener(this);
        share_weibo.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
        share_copy.setOnClickListener(this);
        share_layout.setOnClickListener(this);
    }

    private void onClickQQShare() {
        // req_type and cflag are passed through as given. The title, the summary, the report link
        // as targetUrl and the cover as imageUrl come from the values set when the share icon was
        // tapped.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", share_text);
        params.putString("summary", share_description);
        params.putString("targetUrl", CacheData.appInfo.getShareURL() + "report/" + findshop_id);
        params.putString("imageUrl", share_url);
        params.putString("appName", "午逸");
        params.putInt("cflag", 0x00);
        // The results come back to this activity's IUiListener methods, whose bodies are empty, so
        // no result is shown.
        mTencent.shareToQQ(this, params, this);
    }

    private void onClickQzone() {
        // Same as the QQ share, except that Qzone takes the image as a list, here holding the
        // single cover URL.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //分享的标题
        params.putString("title", share_text);
        //分享的摘要
        params.putString("summary", share_description);
        //这条分享消息被好友点击后的跳转URL。
        params.putString("targetUrl", CacheData.appInfo.getShareURL() + "report/" + findshop_id);
        //分享的图片URL
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(share_url);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(this, params, this);
    }

    /**
     * isFrend picks the timeline scene when true and the one-to-one session scene when false.
     */
    private void onChlickWeixinShare(boolean isFrend) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(FindShopDetailInfoActivity.this, "YOUR_WX_APP_ID", true);
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = CacheData.appInfo.getShareURL() + "report/" + findshop_id;

            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = share_text;
            msg.description = share_description;
            // The thumbnail comes from the image loader's cache, keyed by the cover URL, and is
            // scaled to 64x64. If the cache returns null, createScaledBitmap throws, and the catch
            // below drops the share after printing the stack trace.
            Bitmap thumb= finalBitmap.getBitmapFromCache(CacheData.findshopInfo.getC_imgurl());
            thumb = Bitmap.createScaledBitmap(thumb, 64, 64, true);
            msg.thumbData = ImageUnit.bmpToByteArray(thumb, true);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is "webpage" followed by the current milliseconds, so each request
            // carries a different id.
            req.transaction = buildTransaction("webpage"); // transaction字段用与唯一标示一个请求
            req.message = msg;
            req.scene = isFrend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // 调用api接口发送数据到微信
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微博分享
     */
    private void onClickWeiboShare() {

        // 创建微博 SDK 接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息

        WebpageObject get = getWebpageObj();
        weiboMessage.mediaObject = get;


        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();// 用SendMultiMessageToWeiboRequest对象初始化一个WeiboMessage对象
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 初始化微博授权信息
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // A stored token whose string is empty starts SSO authorization and returns. The share
        // then continues in onComplete(Bundle) with the new token. If no token object is stored at
        // all, token stays "".
        String token = "";
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);// 获取授权信息
        if (accessToken != null) {
            token = accessToken.getToken();
            if (token.equals("")) {
                mSsoHandler = new SsoHandler(this, authInfo);
                mSsoHandler.authorize(this);//授权（授权界面）
                return;
            }
        }
        // The post text is share_text with the report link appended directly, and the thumbnail is
        // the cached cover bitmap, which may be absent.
        Bitmap thum = finalBitmap.getBitmapFromCache(CacheData.findshopInfo.getC_imgurl());
        String text = this.share_text + CacheData.appInfo.getShareURL() + "report/" + findshop_id;

        RequestData requestData = RequestData.getRequestData(this, this);
        requestData.sendShareToWeibo(text, thum, token);
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // Each call gets a new GUID, so every web-page object is identified separately.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = share_text;
        mediaObject.description = share_description;
        mediaObject.actionUrl = CacheData.appInfo.getShareURL() + "report/" + findshop_id;
        mediaObject.defaultText = "照片分享";
        return mediaObject;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both SDK handlers get the result whenever they exist. The request code is not checked
        // here, so filtering is left to each SDK.
        if (mTencent != null) {//基本分享（QQ、空间）
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (mSsoHandler != null) {//微博分享
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError e) {

    }

    /**
     * 用于获取微信唯一标志
     */
    private String buildTransaction(final String type) {
        // A null type gives just the milliseconds. Otherwise the type is prefixed, for example
        // "webpage" with 1234 gives "webpage1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 微博分享的回调
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Error codes 0, 1 and 2 each show a long toast, and code 2 includes errMsg. Any other
        // code is ignored without feedback.
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, "分享到微信成功", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, "分享失败,   错误信息: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }


    /**
     * 微博分享的回调
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Passes the returning intent to the Weibo share API so the result reaches onResponse.
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyevent) {
        switch (KeyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Back first closes an open share panel. Only when the panel is not visible does
                // it finish the activity, and the event is consumed in both cases.
                if (share_layout.getVisibility() == View.VISIBLE)
                    share_layout.setVisibility(View.GONE);
                else
                    finish();
                return true;
        }
        return super.onKeyDown(KeyCode, keyevent);
    }

    @Override
    public void onComplete(Bundle values) {
        // Runs after SSO authorization succeeds. It parses the token from the returned bundle and
        // sends the same text and thumbnail that onClickWeiboShare would have sent.
        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
        Bitmap thum = finalBitmap.getBitmapFromCache(CacheData.findshopInfo.getC_imgurl());
        String text = this.share_text + CacheData.appInfo.getShareURL() + "report/" + findshop_id;
        RequestData requestData = RequestData.getRequestData(this, this);
        requestData.sendShareToWeibo(text, thum, newToken.getToken());
    }

    @Override
    public void onWeiboException(WeiboException e) {

    }

    /**
     * 判断参数是否为空
     */
    private boolean isNull(String shopname) {

        // Treats null, the empty string, "null" in any case, and "0" as empty. For example, "NULL"
        // and "0" give true, while " " gives false because the value is not trimmed.
        if (shopname == null)
            return true;
        if (shopname.length() <= 0)
            return true;
        if (shopname.toLowerCase().equals("null"))
            return true;
        if (shopname.toLowerCase().equals("0"))
            return true;
        return false;
    }
}
