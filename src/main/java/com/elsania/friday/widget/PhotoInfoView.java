/*
 * Builds one feed card for a shared photo post: a user header, a photo grid whose layout follows
 * the photo count, location or shop info, caption, praise count, inline comments and a topic link.
 * The constructor inflates the card and wires its listeners from the ShareData taken out of the
 * HaoWan wrapper. setData must then be called to fill the views and to create the floating praise
 * label that praise handling uses. Praise taps are counted and shown at once; a daemon Timer polls
 * until taps stop for over 1.5 s, then a Handler commits the burst through the
 * PraiseAttentionInterFacer. Attention, delete-or-chat and praise requests go to that interface
 * with the position given at construction, while other taps open activities directly.
 */
package com.elsania.friday.widget;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.activity.CommentInputActivity;
import com.elsania.friday.activity.HuaTiActivity;
import com.elsania.friday.activity.LabelInfoListActivity;
import com.elsania.friday.activity.PhotoDetailInfoActivity;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.OnHeadimgClick;
import com.elsania.friday.interfacer.OnPhotoClick;
import com.elsania.friday.interfacer.OnPhotoDetailInfoClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

/**
 * 
 * @Description: 照片信息视图封装类
 * 
 */
public class PhotoInfoView extends LinearLayout {

    /**
     * Child views found in init from the inflated card layout; none of them is set until the
     * constructor has run init.
     */
    private TextView m_nickname;// 姓名
    private ImageView sex;
    private TextView sign;// 签名
    private TextView position_text;// 位置
    private TextView city;
    private ImageView shop_img;// 商家
    private TextView shop_name;
    private TextView shop_hint;
    private TextView praise_num;// 赞的数量
    private TextView private_chat_text;// 私聊
    private TextView huati_title;// 话题
    private TextView photo_text;// 简介
    private TextView photo_text_all;// 简介查看全部
    private ImageView m_headimg_url;// 头像
    private RelativeLayout photo_layout;// 照片容器
    private LinearLayout huati_layout;
    private LinearLayout comment_layout;// 评论
    private LinearLayout postion_layout;
    private RelativeLayout shop_layout;

    /**
     * Used to look up resources and system services, as the launch point for every activity
     * started from the card, and in a type check that hides location info inside the shop detail
     * screen.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives praise, attention and delete-or-chat requests keyed by position, so the owner can
     * act on its own entry.
     */
    private PraiseAttentionInterFacer callBack;
    /**
     * Anonymous listeners read this model at tap time, while the OnHeadimgClick and
     * OnPhotoDetailInfoClick instances get their ids once, when setListener runs.
     */
    private ShareData shareDate;
    private FinalBitmap finalBitmap;
    private int position;

    private ImageView attention_button;
    private ImageView comment_button;
    /**
     * Floating praise counter laid over the photos; it is created only in setData, so setData must
     * run before the first praise tap or the handler message.
     */
    private TextView label;
    /**
     * Time of the latest praise tap, where 0 means no commit is pending; written on the UI thread
     * and read and cleared by timer threads, hence volatile.
     */
    private volatile long lastClickTime;// 上次点击时间
    /**
     * Taps in the current burst; the handler uses it as the count to commit and then resets it to
     * 0.
     */
    private int clickCount = 0;
    /**
     * Handed to CommentInputActivity through its static setter when the comment screen is opened.
     */
    private CommentInputActivity.CommentBackInterfacer callback;

    /**
     * Bound to the Looper of the thread that built the view, so the timer thread never touches
     * views itself. It overwrites myPraiseNum with the burst count: on a photo already at 5, three
     * taps show 6, 7 and 8, and then the model holds 3. It then asks the owner to commit this
     * position and hides the label. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            shareDate.getPhotoData().setMyPraiseNum(clickCount);
            clickCount = 0;
            callBack.doPraise(position);
            label.setVisibility(View.GONE);
            return false;
        }
    });

    /**
     * init must inflate and find the views before setListener attaches handlers to them. The
     * HaoWan payload is cast to ShareData, so a HaoWan holding any other type throws
     * ClassCastException here.
     */
    public PhotoInfoView(Context context, LayoutInflater _inflater, FinalBitmap _finalBitmap, HaoWan _shareDate,
                         PraiseAttentionInterFacer _callBack, int _position, CommentInputActivity.CommentBackInterfacer _callback) {
        super(context);
        this.context = context;
        this.inflater = _inflater;
        this.finalBitmap = _finalBitmap;
        this.callBack = _callBack;
        this.shareDate = (ShareData) _shareDate.getData();
        this.position = _position;
        this.callback = _callback;
        init();
        setListener();
    }

    /**
     * Inflating with this card as root attaches the layout's views as its children, which is why
     * findViewById on the card itself finds them.
     */
    private void init() {
        inflater.inflate(R.layout.listview_item_recommend_photo, this);
        m_nickname = (TextView) findViewById(R.id.item_photo_m_nickname);
        sex = (ImageView) findViewById(R.id.item_photo_sex);
        sign = (TextView) findViewById(R.id.item_photo_sign);
        position_text = (TextView) findViewById(R.id.item_photo_position_text);
        city = (TextView) findViewById(R.id.item_photo_city);
        praise_num = (TextView) findViewById(R.id.item_photo_praise_num);
        private_chat_text = (TextView) findViewById(R.id.item_photo_private_chat_text);
        huati_title = (TextView) findViewById(R.id.item_photo_huati_title);
        photo_text = (TextView) findViewById(R.id.item_photo_photo_text);
        photo_text_all = (TextView) findViewById(R.id.item_photo_photo_text_all);
        shop_name = (TextView) findViewById(R.id.item_photo_shop_name);
        shop_hint = (TextView) findViewById(R.id.item_photo_shop_hint);
        m_headimg_url = (ImageView) findViewById(R.id.item_photo_m_headimg_url);
        shop_img = (ImageView) findViewById(R.id.item_photo_shop_img);
        comment_layout = (LinearLayout) findViewById(R.id.item_photo_comment_layout);

        attention_button = (ImageView) findViewById(R.id.item_photo_attention_button);
        comment_button = (ImageView) findViewById(R.id.item_photo_comment_button);

        postion_layout = (LinearLayout) findViewById(R.id.item_photo_postion_layout);
        shop_layout = (RelativeLayout) findViewById(R.id.item_photo_shop_layout);
        huati_layout = (LinearLayout) findViewById(R.id.item_photo_huati_layout);

        photo_layout = (RelativeLayout) findViewById(R.id.item_photo_photo_layout);

    }

    /**
     * Fills every view from shareDate and rebuilds the photo grid, praise label and comment rows.
     * Expects one to nine photos and uses layout photo_type_N for N photos.
     */
    @SuppressLint("InflateParams")
    public void setData() {
        int size = shareDate.getPhotoList().size();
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

        // Slot k gets an OnPhotoClick carrying k (counted from 1), the full photo list and the
        // owner's name and id; the chain of size checks means a 4-photo post wires slots 1 to 4
        // only.
        if (size > 0) {
            photo1 = (ImageView) view.findViewById(R.id.photo_type_image1);
            photo1.setOnClickListener(new OnPhotoClick(context, 1, shareDate.getPhotoList(), shareDate.getUser().getM_nickname(),
                    shareDate.getUser().getM_id()));
        }
        if (size > 1) {
            photo2 = (ImageView) view.findViewById(R.id.photo_type_image2);
            photo2.setOnClickListener(new OnPhotoClick(context, 2, shareDate.getPhotoList(), shareDate.getUser().getM_nickname(),
                    shareDate.getUser().getM_id()));
        }
        if (size > 2) {
            photo3 = (ImageView) view.findViewById(R.id.photo_type_image3);
            photo3.setOnClickListener(new OnPhotoClick(context, 3, shareDate.getPhotoList(), shareDate.getUser().getM_nickname(),
                    shareDate.getUser().getM_id()));
        }
        if (size > 3) {
            photo4 = (ImageView) view.findViewById(R.id.photo_type_image4);
            photo4.setOnClickListener(new OnPhotoClick(context, 4, shareDate.getPhotoList(), shareDate.getUser().getM_nickname(),
                    shareDate.getUser().getM_id()));
        }
        if (size > 4) {
            photo5 = (ImageView) view.findViewById(R.id.photo_type_image5);
            photo5.setOnClickListener(new OnPhotoClick(context, 5, shareDate.getPhotoList(), shareDate.getUser().getM_nickname(),
                    shareDate.getUser().getM_id()));
        }
        if (size > 5) {
            photo6 = (ImageView) view.findViewById(R.id.photo_type_image6);
            photo6.setOnClickListener(new OnPhotoClick(context, 6, shareDate.getPhotoList(), shareDate.getUser().getM_nickname(),
                    shareDate.getUser().getM_id()));
        }
        if (size > 6) {
            photo7 = (ImageView) view.findViewById(R.id.photo_type_image7);
            photo7.setOnClickListener(new OnPhotoClick(context, 7, shareDate.getPhotoList(), shareDate.getUser().getM_nickname(),
                    shareDate.getUser().getM_id()));
        }
        if (size > 7) {
            photo8 = (ImageView) view.findViewById(R.id.photo_type_image8);
            photo8.setOnClickListener(new OnPhotoClick(context, 8, shareDate.getPhotoList(), shareDate.getUser().getM_nickname(),
                    shareDate.getUser().getM_id()));
        }
        if (size > 8) {
            photo9 = (ImageView) view.findViewById(R.id.photo_type_image9);
            photo9.setOnClickListener(new OnPhotoClick(context, 9, shareDate.getPhotoList(), shareDate.getUser().getM_nickname(),
                    shareDate.getUser().getM_id()));
        }

        // MATCH_PARENT lets the grid fill photo_layout, whose height is set just below.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Container height comes from the screen width minus the scaled 32px margin: half of it
        // for 2 or 5 photos, two thirds for 3, and the full width, a square, otherwise. On a
        // 1080px screen where the helper returns 32, 2 photos give round(1048 / 2) = 524 and 3
        // photos give round(1048 * 0.6666667) = 699.
        if (size == 2 || size == 5) {
            int height = Math.round((Global.ScreenSize.x - ImageUnit.PxToPx(context, 32, 0).x) / 2f);
            photo_layout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        } else if (size == 3) {
            int height = Math.round((Global.ScreenSize.x - ImageUnit.PxToPx(context, 32, 0).x) * 0.6666667f);
            photo_layout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        } else {
            photo_layout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (Global.ScreenSize.x - ImageUnit.PxToPx(context, 32, 0).x)));
        }
        // Clearing first keeps a repeated setData from stacking grids and labels; the label is
        // added after the grid so it draws on top of the photos.
        photo_layout.removeAllViews();
        photo_layout.addView(view);

        label = new TextView(context);
        Point size_label = ImageUnit.PxToPx(context, 180, 60);//缩放
        // Width is the scaled 180 and height one third of that width, so the scaled 60 is not
        // used; a width of 180 gives a 180 x 60 label.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size_label.x, Math.round((float) size_label.x / 3f));// 右侧垂直居中
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        Drawable praise_photo = getResources().getDrawable(R.drawable.praise_anim);
        label.setCompoundDrawablesWithIntrinsicBounds(praise_photo, null, null, null);
        label.setCompoundDrawablePadding(16);
        label.setLayoutParams(layoutParams);
        label.setPadding(32, 0, 5, 5);
        label.setGravity(Gravity.CENTER);
        // Starts at the stored praise count but stays hidden until a praise tap shows it.
        label.setText("" + shareDate.getPhotoData().getMyPraiseNum());
        label.setTextSize(23);
        label.setTextColor(Color.WHITE);
        label.setBackgroundResource(R.drawable.praise_bg);
        label.setVisibility(View.GONE);

        photo_layout.addView(label);

        // The first photo uses the original URL when it is alone, the small URL in a 9-grid and
        // the big URL otherwise. Later slots default to the small URL, switching to the big URL
        // for slot 2 in 2- and 4-grids, for slots 3 and 4 in a 4-grid and for slots 6 and 7 in a
        // 7-grid. basePhoto11 is passed as both placeholder bitmaps.
        if (size > 0) {
            String photo_url = shareDate.getPhotoList().get(0).getPhoto_bgurl();
            if (size == 9) {
                photo_url = shareDate.getPhotoList().get(0).getPhoto_smurl();
            }
            if (size == 1) {
                photo_url = shareDate.getPhotoList().get(0).getPhoto_url();
            }
            finalBitmap.display(photo1, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 1) {
            String photo_url = shareDate.getPhotoList().get(1).getPhoto_smurl();
            if (size == 4 || size == 2) {
                photo_url = shareDate.getPhotoList().get(1).getPhoto_bgurl();
            }
            finalBitmap.display(photo2, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 2) {
            String photo_url = shareDate.getPhotoList().get(2).getPhoto_smurl();
            if (size == 4) {
                photo_url = shareDate.getPhotoList().get(2).getPhoto_bgurl();
            }
            finalBitmap.display(photo3, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 3) {
            String photo_url = shareDate.getPhotoList().get(3).getPhoto_smurl();
            if (size == 4) {
                photo_url = shareDate.getPhotoList().get(3).getPhoto_bgurl();
            }
            finalBitmap.display(photo4, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 4) {
            String photo_url = shareDate.getPhotoList().get(4).getPhoto_smurl();
            finalBitmap.display(photo5, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 5) {
            String photo_url = shareDate.getPhotoList().get(5).getPhoto_smurl();
            if (size == 7) {
                photo_url = shareDate.getPhotoList().get(5).getPhoto_bgurl();
            }
            finalBitmap.display(photo6, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 6) {
            String photo_url = shareDate.getPhotoList().get(6).getPhoto_smurl();
            if (size == 7) {
                photo_url = shareDate.getPhotoList().get(6).getPhoto_bgurl();
            }
            finalBitmap.display(photo7, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 7) {
            String photo_url = shareDate.getPhotoList().get(7).getPhoto_smurl();
            finalBitmap.display(photo8, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 8) {
            String photo_url = shareDate.getPhotoList().get(8).getPhoto_smurl();
            finalBitmap.display(photo9, photo_url, Global.basePhoto11, Global.basePhoto11);
        }

        // Sex is compared as a string: "1" and "0" each pick an icon, and any other value hides
        // it.
        if (shareDate.getUser().getM_sex().equals("1")) {
            sex.setVisibility(View.VISIBLE);
            sex.setBackgroundResource(R.drawable.sex_man_s);
        } else if (shareDate.getUser().getM_sex().equals("0")) {
            sex.setVisibility(View.VISIBLE);
            sex.setBackgroundResource(R.drawable.sex_girl_s);
        } else {
            sex.setVisibility(View.GONE);
        }
        m_nickname.setText(shareDate.getUser().getM_nickname());
        // Verified users get the icon beside their name and their verification hint as the
        // signature line, in place of any personal signature.
        if (shareDate.getUser().isV()) {
            m_nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
            m_nickname.setCompoundDrawablePadding(6);
            sign.setText(shareDate.getUser().getV_hint());
        } else if (!StringUnit.isNull(shareDate.getUser().getM_content())) {
            sign.setText(shareDate.getUser().getM_content().trim());
        } else {
            sign.setText("");
        }
        // On the viewer's own posts the attention button is INVISIBLE, so it still keeps its space
        // in the row.
        if (shareDate.getUser().getM_id().equals(CacheData.user.getM_id())) {
            attention_button.setVisibility(View.INVISIBLE);
        } else {
            attention_button.setVisibility(View.VISIBLE);
            if (shareDate.getUser().isAttention()) {
                attention_button.setImageResource(R.drawable.attentioned_man);
            } else {
                attention_button.setImageResource(R.drawable.attention_man);
            }
        }

        // Three cases. Inside the shop detail screen neither row shows. With a label text that is
        // neither empty nor the literal "null", the card shows either the city and label row or,
        // when a sign-in shop exists, the shop row. Without a label only the city row shows.
        if (context instanceof ShopDetailInfoActivity) {//商家位置
            postion_layout.setVisibility(View.GONE);
            shop_layout.setVisibility(View.GONE);
        } else if (shareDate.getPhotoData().getLabel_text() != null && !shareDate.getPhotoData().getLabel_text().equals("") && !shareDate.getPhotoData().getLabel_text().equals("null")) {
            if (shareDate.getSignShop() == null) {
                postion_layout.setVisibility(View.VISIBLE);
                shop_layout.setVisibility(View.GONE);
                try {
                    // Global.cityObject2 maps city ids, as strings, to names; a missing id throws
                    // JSONException, and the city text is then left as it was.
                    city.setText(Global.cityObject2.getString("" + shareDate.getPhotoData().getCity_id()) + "·");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                position_text.setText(shareDate.getPhotoData().getLabel_text());
            } else {//商家
                postion_layout.setVisibility(View.GONE);
                shop_layout.setVisibility(View.VISIBLE);
                if (shareDate.getSignShop() != null) {
                    if (shareDate.getSignShop().getHeadimg() != null && !shareDate.getSignShop().getHeadimg().isEmpty()) {
                        // The bundled background is decoded and passed as both placeholder bitmaps
                        // while the shop image loads.
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.positioin_bg);
                        finalBitmap.display(shop_img, shareDate.getSignShop().getHeadimg(), bitmap, bitmap);
                    } else {
                        shop_img.setImageResource(R.drawable.positioin_bg);
                    }

                    shop_name.setText(shareDate.getSignShop().getNickName());
                    // Area name, four spaces, then the sign-in count; area "A" with 12 sign-ins
                    // shows "A    12张签到照片".
                    String hint = shareDate.getSignShop().getArea_name() + "    " + shareDate.getSignShop().getSignIn_num() + "张签到照片";
                    shop_hint.setText(hint);
                }
                // The shop opened is the one in the photo's shop_id, not the sign-in shop object,
                // sent as a string extra.
                shop_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShopDetailInfoActivity.class);
                        intent.putExtra("shop_id", "" + shareDate.getPhotoData().getShop_id());
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            shop_layout.setVisibility(View.GONE);
            postion_layout.setVisibility(View.VISIBLE);
            position_text.setText("");

            // city_name stays null when the lookup throws, and the fixed default city name is
            // shown instead.
            String city_name = null;
            try {
                city_name = Global.cityObject2.getString("" + shareDate.getPhotoData().getCity_id());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (city_name != null) {
                city.setText(city_name);
            } else {
                city.setText("南昌");
            }
        }

        // On the viewer's own post the same control is labelled as delete; the click still goes to
        // doDeleteOrOpenChat, which gets only the position.
        if (CacheData.user.getM_id() != null && shareDate.getUser().getM_id().equals(CacheData.user.getM_id())) {
            private_chat_text.setText(context.getResources().getString(R.string.menu_del));
            private_chat_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_photo, 0, 0, 0);
        } else {
            private_chat_text.setText(context.getResources().getString(R.string.private_chat));
            private_chat_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.privatechat, 0, 0, 0);
        }

        // The icon shows whether the viewer has praised; the text shows a prompt at zero praisers
        // and otherwise the count followed by a suffix string.
        if (shareDate.getPhotoData().isPraise()) {
            Drawable photo = getResources().getDrawable(R.drawable.praise_num);
            praise_num.setCompoundDrawablesWithIntrinsicBounds(photo, null, null, null);
        } else {
            Drawable photo = getResources().getDrawable(R.drawable.praise_list);
            praise_num.setCompoundDrawablesWithIntrinsicBounds(photo, null, null, null);
        }

        if (shareDate.getPhotoData().getPraisePersonNum() == 0) {
            praise_num.setText(getResources().getString(R.string.prain));
        } else {
            praise_num.setText(shareDate.getPhotoData().getPraisePersonNum() + getResources().getString(R.string.all_love_2));
        }

        // Captions under 100 characters after trimming are shown as they are. Longer ones are
        // measured by adding 21 to each line's length, and above 100 a 全文 link opening the detail
        // screen appears; two 60-character lines give 81 + 81 = 162.
        if (shareDate.getPhotoData().getContent().equals("")) {
            photo_text.setVisibility(View.GONE);
        } else {

            photo_text.setVisibility(View.VISIBLE);
            if (shareDate.getPhotoData().getContent().trim().length() < 100) {
                photo_text.setText(shareDate.getPhotoData().getContent());
            } else {
                photo_text.setVisibility(View.VISIBLE);
                photo_text.setText(shareDate.getPhotoData().getContent());
                String[] str = shareDate.getPhotoData().getContent().split("\n");
                int all_lenght = 0;
                for (int i = 0; i < str.length; i++) {
                    all_lenght += (str[i].length() + 21);
                }
                if (all_lenght > 100) {
                    photo_text_all.setVisibility(View.VISIBLE);
                    photo_text_all.setText("全文");
                    photo_text_all
                            .setOnClickListener(new OnPhotoDetailInfoClick("" + shareDate.getPhotoData().getP_id(), context));
                }
            }
        }
        // Without a head image URL the shared default bitmap is set directly; otherwise it is the
        // placeholder while the URL loads.
        if (StringUnit.isNull(shareDate.getUser().getM_headimg_url())) {
            m_headimg_url.setImageBitmap(Global.baseheadimg);
        } else {
            finalBitmap.display(m_headimg_url, shareDate.getUser().getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
        }

        // Each comment becomes a one-line TextView cut with an ellipsis at the end. Rows are
        // rebuilt from scratch on each call, and tapping any row opens the photo detail screen.
        if (shareDate.getCommentList().size() > 0) {
            comment_layout.setVisibility(View.VISIBLE);
            comment_layout.removeAllViews();
            for (final Comment comment : shareDate.getCommentList()) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView.setTextColor(context.getResources().getColor(R.color.content_text_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                String reply_nickName;
                if (StringUnit.isNull(comment.getReply_user().getM_nickname())) {
                    reply_nickName = "";
                } else {
                    reply_nickName = comment.getReply_user().getM_nickname();
                }
                // The first full-width colon in the content becomes a space. The coloured prefix
                // covers the author name and its colon, plus, when a reply name exists, its length
                // plus one. Author "Amy", reply "Bo" and content "Bo：hi" show "Amy：Bo hi" with the
                // first 4 + 3 = 7 characters, "Amy：Bo ", coloured. The clamp keeps the span inside
                // the text.
                SpannableString msp = new SpannableString(comment.getUser().getM_nickname() + "：" + comment.getC_content().replaceFirst("：", " "));
                // 昵称部分着色的长度
                int lenght = (comment.getUser().getM_nickname().length() + 1) + (reply_nickName.length() > 0 ? reply_nickName.length() + 1 : 0);
                if (lenght > msp.length()) {
                    lenght = msp.length();
                }
                if (lenght > 0) {
                    msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.attention_text_color)), 0, lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(msp);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoDetailInfoActivity.class);
                        intent.putExtra("p_id", "" + shareDate.getPhotoData().getP_id());
                        context.startActivity(intent);
                    }
                });
                comment_layout.addView(textView);
            }
        } else {
            comment_layout.setVisibility(View.GONE);
        }
        // A topic id of 0 means no topic; otherwise the row opens HuaTiActivity with the id under
        // the "key" extra.
        if (shareDate.getPhotoData().getHuati_id() != 0) {
            huati_layout.setVisibility(View.VISIBLE);
            huati_title.setText(shareDate.getPhotoData().getHuati_name());
            huati_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HuaTiActivity.class);
                    intent.putExtra("key", shareDate.getPhotoData().getHuati_id());
                    context.startActivity(intent);
                }
            });
        } else {
            huati_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once, from the constructor, before setData, so the listeners here must not need the
     * label or grid views.
     */
    private void setListener() {

        // Returning true consumes the long press, so lifting the finger does not also run the
        // click listener set on photo_text further down.
        photo_text.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Ok copies the caption's trimmed text to the system clipboard through
                // ClipboardManager.setText; Cancel does nothing.
                ShowMessageDialog dialog = new ShowMessageDialog(context, R.style.dialogStyle, context.getResources().getString(
                        R.string.copy_photo_content), "复制", new DialogCallBack() {
                    @Override
                    public void Ok() {
                        // 获取系统剪贴板
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 设置内容到剪贴板
                        cm.setText(((TextView) v).getText().toString().trim());
                    }

                    @Override
                    public void Cancel() {

                    }

                }, "");
                dialog.show();
                return true;
            }
        });

        // Opening the comment screen waits for CheckLogin; cancelling the login does nothing.
        comment_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
                    @Override
                    public void loginBack() {
                        // param holds the photo id, the owner's id, "0" and an empty string in
                        // that order; the comment list travels through the static
                        // CacheData.commentList, not the intent.
                        String[] param = new String[4];
                        param[0] = "" + shareDate.getPhotoData().getP_id();
                        param[1] = shareDate.getUser().getM_id();
                        param[2] = "0";
                        param[3] = "";
                        CacheData.commentList = shareDate.getCommentList();

                        Intent intent = new Intent(context, CommentInputActivity.class);
                        intent.putExtra("param", param);
                        context.startActivity(intent); // 启动此Activity
                        // startActivity only queues the launch, so the static callback set right
                        // after it is in place before the new activity is created.
                        CommentInputActivity.setCallback(callback);
                    }

                    @Override
                    public void cancelLogin() {
                    }
                });
            }
        });
        private_chat_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.doDeleteOrOpenChat(position);
            }
        });

        // After login each tap goes through showMyPraiseLayout; the commit to the owner comes
        // later, from the handler.
        praise_num.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
                    @Override
                    public void loginBack() {
                        showMyPraiseLayout();
                    }

                    @Override
                    public void cancelLogin() {

                    }
                });

            }
        });

        // The owner gets only the position and handles the attention change; this listener does
        // not change the icon itself.
        attention_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.doAttention(position);
            }
        });

        m_nickname.setOnClickListener(new OnHeadimgClick(shareDate.getUser().getM_id(), context));
        m_headimg_url.setOnClickListener(new OnHeadimgClick(shareDate.getUser().getM_id(), context));
        // Taps on the card background and on the caption both open the photo detail screen for
        // this photo id.
        this.setOnClickListener(new OnPhotoDetailInfoClick("" + shareDate.getPhotoData().getP_id(), context));
        photo_text.setOnClickListener(new OnPhotoDetailInfoClick("" + shareDate.getPhotoData().getP_id(), context));

        // A nonzero shop_id opens that shop. Otherwise the label list opens in city mode when
        // there is no label text, or for the photo's label.
        postion_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDate.getPhotoData().getShop_id() != 0) {
                    Intent intent = new Intent(context, ShopDetailInfoActivity.class);
                    intent.putExtra("shop_id", "" + shareDate.getPhotoData().getShop_id());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LabelInfoListActivity.class);
                    if (StringUnit.isNull(shareDate.getPhotoData().getLabel_text())) {
                        intent.putExtra("label_id", "" + shareDate.getPhotoData().getCity_id());
                        intent.putExtra("isCity", true);
                        try {
                            intent.putExtra("Label_name", Global.cityObject2.getString("" + shareDate.getPhotoData().getCity_id()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        intent.putExtra("label_id", "" + shareDate.getPhotoData().getLabel_id());
                        intent.putExtra("Label_name", shareDate.getPhotoData().getLabel_text());
                    }
                    context.startActivity(intent);
                }
            }
        });
        // The city text always opens the label list in city mode, even when the photo also has a
        // label.
        city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LabelInfoListActivity.class);
                intent.putExtra("label_id", "" + shareDate.getPhotoData().getCity_id());
                Log.i("wxmijl", "" + shareDate.getPhotoData().getCity_id());
                intent.putExtra("isCity", true);
                try {
                    intent.putExtra("Label_name", Global.cityObject2.getString("" + shareDate.getPhotoData().getCity_id()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
            }
        });

    }

    /**
     * 显示我的点赞次数，并进行相关逻辑处理
     */
    private void showMyPraiseLayout() {
        // The first tap on an unpraised photo marks it praised, sets the viewer's count to 1 and
        // adds one praiser, updating the icon and text at once. Later taps only raise the viewer's
        // count. Both paths show the floating label with the running count, then stamp the time
        // and start a new polling timer, one per tap.
        clickCount++;
        if (!shareDate.getPhotoData().isPraise()) {
            shareDate.getPhotoData().setMyPraiseNum(1);
            shareDate.getPhotoData().setPraise(true);
            shareDate.getPhotoData().setPraisePersonNum(shareDate.getPhotoData().getPraisePersonNum() + 1);
            label.setVisibility(View.VISIBLE);
            label.setText("" + shareDate.getPhotoData().getMyPraiseNum());
            Drawable photo = getResources().getDrawable(R.drawable.praise_num);
            praise_num.setCompoundDrawablesWithIntrinsicBounds(photo, null, null, null);
            praise_num.setText(shareDate.getPhotoData().getPraisePersonNum() + getResources().getString(R.string.all_love_2));
        } else {
            label.setVisibility(View.VISIBLE);
            shareDate.getPhotoData().setMyPraiseNum(shareDate.getPhotoData().getMyPraiseNum() + 1);
            label.setText("" + shareDate.getPhotoData().getMyPraiseNum());
        }
        lastClickTime = System.currentTimeMillis();
        if (lastClickTime != 0) {
            uploadPraiseNum();
        }
    }

    // 停止点击超过1.5秒后再提交点赞次数
    private void uploadPraiseNum() {
        // Each call makes its own daemon Timer that ticks every 500 ms after a first 500 ms delay.
        // A tick commits only once more than 1500 ms have passed since the last tap, then zeroes
        // lastClickTime so other timers from the same burst cancel on their next tick. With taps
        // at 0 and 1000 ms the gap at 2500 ms is exactly 1500, not more, so the commit comes near
        // 3000 ms.
        final Timer timer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Locking on the view makes the check, the send and the reset one step among the
                // timer threads, so only one message goes out per burst.
                synchronized (PhotoInfoView.this) {
                    long timeNow = System.currentTimeMillis();
                    if (lastClickTime == 0) {
                        timer.cancel();
                    } else if ((timeNow - lastClickTime) > 1500) {
                        myHandler.sendEmptyMessage(0);
                        lastClickTime = 0;
                        cancel();
                        timer.cancel();
                    }
                }
            }
        };
        timer.schedule(task, 500, 500);
    }
}
