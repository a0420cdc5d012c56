/*
 * Builds one feed row for a photo post: the row layout is inflated into this LinearLayout, its
 * child views are cached, and setData later fills them from a PhotoInfo. The constructor runs init
 * and then setListener, so every listener is attached to views that already exist, but nothing is
 * shown until the owner calls setData. The photo grid uses one template per photo count from 1 to
 * 9. Praise taps are counted locally and reported through PraiseAttentionInterFacer once taps
 * stop, via a Timer thread and a Handler. Attention, delete or chat, and praise reports pass the
 * row position back to that callback.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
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
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

/**
 * One instance is bound to one PhotoInfo and one list position, both fixed at construction. The
 * listeners from setListener capture the user id and post id at that point, so showing a different
 * post needs a new instance rather than another setData call.
 */
public class PhotoInfoViewOld extends LinearLayout {
    
    private LayoutInflater inflater;
    private Context context;
    /**
     * Afinal image loader used for every remote image in the row, including the grid photos, the
     * shop image and the avatar. Each call passes placeholder bitmaps for the loading and failure
     * states.
     */
    private FinalBitmap finalBitmap;
    
    
    /**
     * Location row, which shares its space with shop_layout. setData shows at most one of the two,
     * and hides both inside a shop detail page.
     */
    private LinearLayout postion_layout;
    private RelativeLayout shop_layout;
    private LinearLayout huati_layout;
    private RelativeLayout user_layout;
    private LinearLayout sendtime_layout;
    
    /**
     * RelativeLayout that holds the inflated photo grid and the praise bubble. setData clears and
     * refills it, and also sets its height from the photo count.
     */
    private RelativeLayout photo_layout;
    
    private TextView sendtime_ico;
    private TextView sendtime_text;
    
    /**
     * Owner callback that receives position for praise reports, attention taps and delete or chat
     * taps. The owner decides what each action does.
     */
    private PraiseAttentionInterFacer callBack;
    private PhotoInfo photoInfo;
    private TextView shop_name;
    private TextView shop_hint;
    private TextView m_nickname;
    private TextView sign;
    private TextView position_text;
    private TextView city;
    private TextView praise_num;
    private TextView private_chat_text;
    private TextView huati_title;
    private TextView photo_text;
    private TextView photo_text_all;
    private ImageView sex;
    private ImageView m_headimg_url;
    private ImageView shop_img;
    /**
     * Index of this item in the owner's list, passed back unchanged through callBack so the owner
     * can find the PhotoInfo to act on.
     */
    private int position;
    private LinearLayout comment_layout;
    private ImageView attention_button;
    private ImageView comment_button;
    /**
     * Handed statically to CommentInputActivity each time the comment button launches it. It is
     * separate from callBack, which serves praise and attention.
     */
    private com.elsania.friday.activity.CommentInputActivity.CommentBackInterfacer callback;
    /**
     * Selects how the header is shown: 2 swaps the user row for the send-time row, and 1 hides the
     * attention button. Any other value shows the user row with attention.
     */
    private int view_type;
    
    /**
     * Praise bubble created in setData. It stays null until setData runs, so a praise tap or
     * handler message before that has no bubble to update.
     */
    private TextView label;
    /**
     * Praise taps in the current burst. showMyPraiseLayout increments it and the handler resets it
     * to 0 after reporting.
     */
    private int clickCount = 0;
    /**
     * Time of the last praise tap in milliseconds, where 0 means no burst is pending. Both the UI
     * thread and the timer thread touch it, always while holding this view's monitor.
     */
    private long lastClickTime;
    /**
     * Non-null while a poll timer is running. uploadPraiseNum uses it so that a burst has only one
     * timer.
     */
    private Timer praiseTimer;
    
    /**
     * Handler(Callback) binds to the looper of the thread that builds the view, so the report runs
     * there rather than on the Timer thread and can touch label. Returning false lets Handler's
     * own handleMessage run as well, and the base version does nothing.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // The burst tap count replaces myPraiseNum before clickCount is reset and before
            // doPraise runs, so the owner reads this burst's count. For example, 3 quick taps
            // store 3 and then report position.
            photoInfo.setMyPraiseNum(clickCount);;
            clickCount = 0;
            callBack.doPraise(position);
            label.setVisibility(View.GONE);
            return false;
        }
    });
    
    
    /**
     * Only stores its arguments and wires the views. The caller must call setData afterwards to
     * fill them.
     */
    public PhotoInfoViewOld(Context context,
            LayoutInflater _inflater,
            FinalBitmap _finalBitmap,
            PhotoInfo _photoInfo,
            PraiseAttentionInterFacer _callBack,
            int _position,CommentInputActivity.CommentBackInterfacer _callback, int _view_type) {
        super(context);
        this.context = context;
        
        this.inflater = _inflater;
        this.finalBitmap = _finalBitmap;
        this.callBack = _callBack;
        this.photoInfo = _photoInfo;
        this.position = _position;
        this.callback = _callback;
        this.view_type = _view_type;
        // init must run before setListener, because setListener attaches listeners to the fields
        // that init looks up.
        init();
        setListener();
    }

    private void init() {
        // Passing this as the root attaches the row's views directly as children of this
        // LinearLayout, so the findViewById calls below search this row only.
        inflater.inflate(R.layout.listview_item_recommend_photo, this);

        sendtime_ico = (TextView) findViewById(R.id.item_photo_sendtime_ico);
        sendtime_text = (TextView) findViewById(R.id.item_photo_sendtime_text);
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

        sendtime_layout = (LinearLayout) findViewById(R.id.item_photo_sendtime_layout);
        photo_layout=(RelativeLayout)findViewById(R.id.item_photo_photo_layout);
        user_layout=(RelativeLayout)findViewById(R.id.item_photo_user_layout);
       
        
    }

    /**
     * Binds every part of the row from photoInfo in a fixed order: grid, bubble, header,
     * attention, location or shop, delete or chat label, praise count, text, avatar, comments and
     * topic. The photo list must hold 1 to 9 entries, because each count has its own template and
     * the grid code assumes one was inflated.
     */
    @SuppressLint("InflateParams")
    public void setData() {
        // Drives the template choice, the grid height, and which photo URL each slot uses.
        int size = this.photoInfo.getPhotoList().size();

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
            // The template is inflated without a parent, so it gets no layout params from XML.
            // Params are set on it explicitly before it is added to photo_layout.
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
        default:
            break;
        }
        // Slot k is looked up and wired only when the list has at least k photos. For example,
        // with 3 photos, photo1 to photo3 get listeners and photo4 to photo9 stay null. Each
        // listener gets its 1-based slot index, the full list and the author's name and id.
        if(size>0){
            photo1=(ImageView) view.findViewById(R.id.photo_type_image1);
            photo1.setOnClickListener(new OnPhotoClick(context, 1, photoInfo.getPhotoList(), photoInfo.getUser().getM_nickname(), photoInfo.getUser().getM_id()));
        }
        if(size>1){
            photo2=(ImageView) view.findViewById(R.id.photo_type_image2);
            photo2.setOnClickListener(new OnPhotoClick(context, 2, photoInfo.getPhotoList(), photoInfo.getUser().getM_nickname(), photoInfo.getUser().getM_id()));
        }
        if(size>2){
            photo3=(ImageView) view.findViewById(R.id.photo_type_image3);
            photo3.setOnClickListener(new OnPhotoClick(context, 3, photoInfo.getPhotoList(), photoInfo.getUser().getM_nickname(), photoInfo.getUser().getM_id()));
        }
        if(size>3){
            photo4=(ImageView) view.findViewById(R.id.photo_type_image4);
            photo4.setOnClickListener(new OnPhotoClick(context, 4, photoInfo.getPhotoList(), photoInfo.getUser().getM_nickname(), photoInfo.getUser().getM_id()));
        }
        if(size>4){
            photo5=(ImageView) view.findViewById(R.id.photo_type_image5);
            photo5.setOnClickListener(new OnPhotoClick(context, 5, photoInfo.getPhotoList(), photoInfo.getUser().getM_nickname(), photoInfo.getUser().getM_id()));
        }
        if(size>5){
            photo6=(ImageView) view.findViewById(R.id.photo_type_image6);
            photo6.setOnClickListener(new OnPhotoClick(context, 6, photoInfo.getPhotoList(), photoInfo.getUser().getM_nickname(), photoInfo.getUser().getM_id()));
        }
        if(size>6){
            photo7=(ImageView) view.findViewById(R.id.photo_type_image7);
            photo7.setOnClickListener(new OnPhotoClick(context, 7, photoInfo.getPhotoList(), photoInfo.getUser().getM_nickname(), photoInfo.getUser().getM_id()));
        }
        if(size>7){
            photo8=(ImageView) view.findViewById(R.id.photo_type_image8);
            photo8.setOnClickListener(new OnPhotoClick(context, 8, photoInfo.getPhotoList(), photoInfo.getUser().getM_nickname(), photoInfo.getUser().getM_id()));
        }
        if(size>8){
            photo9=(ImageView) view.findViewById(R.id.photo_type_image9);
            photo9.setOnClickListener(new OnPhotoClick(context, 9, photoInfo.getPhotoList(), photoInfo.getUser().getM_nickname(), photoInfo.getUser().getM_id()));
        }
        
        // Uses RelativeLayout params because the parent is photo_layout, which is a
        // RelativeLayout.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
       
        // The grid height comes from the screen width minus the x of ImageUnit.PxToPx(context, 32,
        // 0). If Global.ScreenSize.x is 1080 and that x is 48, the usable width is 1032. Then 2 or
        // 5 photos give Math.round(1032/2.0f) = 516, 3 photos give Math.round(1032*(2/3f)) = 688,
        // and every other count gives a square of 1032.
        if(size==2||size==5){
            int height=Math.round((Global.ScreenSize.x-ImageUnit.PxToPx(context, 32, 0).x)/2.0f);
            photo_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        }else if(size==3){
            int height=Math.round((Global.ScreenSize.x-ImageUnit.PxToPx(context, 32, 0).x)*(2.0f/3.0f));
            photo_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        }else{
            photo_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Global.ScreenSize.x-ImageUnit.PxToPx(context, 32, 0).x));
        }
        
        // Clears the old grid and the old praise bubble, so calling setData again does not stack
        // children.
        photo_layout.removeAllViews();
        photo_layout.addView(view);
        
        // Builds the praise bubble, sized by ImageUnit.PxToPx(context, 180, 60) and anchored at
        // the right edge, vertically centred. It starts as GONE and showMyPraiseLayout reveals it.
        label = new TextView(context);
        Point size_37dp = ImageUnit.PxToPx(context, 180, 60);
        android.widget.RelativeLayout.LayoutParams label_layoutParams = new RelativeLayout.LayoutParams(size_37dp.x, size_37dp.y);
        label_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        
        label_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        Drawable praise_photo = getResources().getDrawable(R.drawable.praise_anim);
        label.setCompoundDrawablesWithIntrinsicBounds(praise_photo, null, null, null);
        label.setCompoundDrawablePadding(16);
        label.setLayoutParams(label_layoutParams);
        label.setPadding(32, 0, 5, 5);
        label.setGravity(Gravity.CENTER);
        // Starts at the stored personal praise count, so a repeated bind shows the last value.
        label.setText(""+photoInfo.getMyPraiseNum());
        label.setTextSize(23);
        label.setTextColor(Color.WHITE);
        label.setBackgroundResource(R.drawable.praise_bg);
        label.setVisibility(View.GONE);
        photo_layout.addView(label);
        
        
        // The first slot uses getPhoto_url for a single photo, getPhoto_smurl when there are 9
        // photos, and getPhoto_bgurl otherwise. The later slots below default to getPhoto_smurl,
        // with getPhoto_bgurl for slot 2 at counts 2 and 4, slots 3 and 4 at count 4, and slots 6
        // and 7 at count 7.
        if (size > 0) {
            String photo_url = photoInfo
                    .getPhotoList().get(0).getPhoto_bgurl();
            if (size==9) {
                photo_url = photoInfo
                        .getPhotoList().get(0).getPhoto_smurl();
            }
            if(size==1){
                photo_url = photoInfo
                        .getPhotoList().get(0).getPhoto_url();
            }
            // Global.basePhoto11 serves as both the loading and the failure bitmap for every grid
            // slot.
            finalBitmap.display(photo1, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 1) {
            String photo_url = photoInfo
                    .getPhotoList().get(1).getPhoto_smurl();
            if (size==4||size==2) {
                photo_url = photoInfo
                        .getPhotoList().get(1).getPhoto_bgurl();
            }
            finalBitmap.display(photo2, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 2) {
            String photo_url = photoInfo
                    .getPhotoList().get(2).getPhoto_smurl();
            if (size==4) {
                photo_url = photoInfo
                        .getPhotoList().get(2).getPhoto_bgurl();
            }
            finalBitmap.display(photo3, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 3) {
            String photo_url = photoInfo
                    .getPhotoList().get(3).getPhoto_smurl();
            if (size==4) {
                photo_url = photoInfo
                        .getPhotoList().get(3).getPhoto_bgurl();
            }
            finalBitmap.display(photo4, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        // Slot 5 exists only for counts 5 to 9, and always takes the small URL.
        if (size > 4) {
            finalBitmap.display(photo5,
                    photoInfo.getPhotoList().get(4).getPhoto_smurl(), Global.basePhoto11,
                    Global.basePhoto11);
        }
        if (size > 5) {
            String photo_url = photoInfo
                    .getPhotoList().get(5).getPhoto_smurl();
            if (size==7) {
                photo_url = photoInfo
                        .getPhotoList().get(5).getPhoto_bgurl();
            }
            finalBitmap.display(photo6, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 6) {
            String photo_url = photoInfo
                    .getPhotoList().get(6).getPhoto_smurl();
            if (size==7) {
                photo_url = photoInfo
                        .getPhotoList().get(6).getPhoto_bgurl();
            }
            finalBitmap.display(photo7, photo_url, Global.basePhoto11, Global.basePhoto11);
        }
        if (size > 7) {
            finalBitmap.display(photo8,
                    photoInfo.getPhotoList().get(7).getPhoto_smurl(), Global.basePhoto11,
                    Global.basePhoto11);
        }
        if (size > 8) {
            finalBitmap.display(photo9, photoInfo
                    .getPhotoList().get(8).getPhoto_smurl(), Global.basePhoto11, Global.basePhoto11);
        }

        // For view_type 2 the user row is replaced by the send-time row. The sex, nickname and
        // sign fields are then left untouched.
        if(view_type!=2){
            user_layout.setVisibility(View.VISIBLE);
            sendtime_layout.setVisibility(View.GONE);
            // "1" shows the sex_man_s drawable and "0" shows sex_girl_s. Any other code hides the
            // icon, and getM_sex must not be null here.
            if (photoInfo.getUser().getM_sex().equals("1")) {
                sex.setVisibility(View.VISIBLE);
                sex.setBackgroundResource(R.drawable.sex_man_s);
            } else {
                if (photoInfo.getUser().getM_sex().equals("0")) {
                    sex.setVisibility(View.VISIBLE);
                    sex.setBackgroundResource(R.drawable.sex_girl_s);
                } else {
                    sex.setVisibility(View.GONE);
                }
            }
            
            m_nickname.setText(photoInfo.getUser()
                    .getM_nickname());
            
            // Verified users get the v_ico badge and show getV_hint as the sign line. Other users
            // show their trimmed getM_content, and the sign is cleared to "" when that is null or
            // empty.
            if (photoInfo.getUser().isV()) {
                m_nickname.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.v_ico, 0, 0, 0);
                m_nickname.setCompoundDrawablePadding(6);
                sign.setText(photoInfo.getUser().getV_hint());
            } else {
                if (!StringUnit.isNull(photoInfo.getUser().getM_content())) {
                    sign.setText(photoInfo.getUser().getM_content()
                            .trim());
                } else {
                    sign.setText("");
                }
            }
        }else{
            sendtime_layout.setVisibility(View.VISIBLE);
            user_layout.setVisibility(View.GONE);
            
            // Puts an icon-font glyph into sendtime_ico, and the creation time from PhotoInfo goes
            // next to it.
            FontICO.setIcoFontToText(context, this.sendtime_ico, "\uf017");
            sendtime_text.setText(this.photoInfo.getCreattime());
        }
        // Own posts and view_type 1 hide the attention button with INVISIBLE, which keeps its
        // space in the layout. equals with a null cached id yields false, so the button then
        // shows.
        if(photoInfo.getUser().getM_id().equals(CacheData.user.getM_id())||view_type==1){
            attention_button.setVisibility(View.INVISIBLE);
        }else{
            attention_button.setVisibility(View.VISIBLE);
            // The image only mirrors isAttention at bind time. The attention tap itself goes to
            // callBack.doAttention.
            if (photoInfo.getUser().isAttention()) { // 已经关注了
                attention_button
                        .setImageResource(R.drawable.attentioned_man);
            } else {
                attention_button
                        .setImageResource(R.drawable.attention_man);
            }
        }
        
        // Inside ShopDetailInfoActivity both the location row and the shop row are hidden,
        // whatever the post holds.
        if (context instanceof ShopDetailInfoActivity) {
            postion_layout.setVisibility(View.GONE);
            shop_layout.setVisibility(View.GONE);
        }else{
            // A label counts as present only if it is non-null, not empty and not the literal text
            // "null".
            if (photoInfo.getP_labelText() != null
                    && !photoInfo.getP_labelText().equals("") && !photoInfo.getP_labelText().equals("null")) {
                // A labelled post linked to a shop shows the shop row. Otherwise it shows the
                // location row with the city name looked up in Global.cityObject2 by the city id
                // as a string.
                if (photoInfo.getShop() != null) {
                    postion_layout.setVisibility(View.GONE);
                    shop_layout.setVisibility(View.VISIBLE);
                    
                    if (photoInfo.getShop() != null) {
                        if (photoInfo.getShop().getHeadimg() != null
                                && !photoInfo.getShop().getHeadimg().isEmpty()) {
                            // The positioin_bg resource is decoded on each bind and used as both
                            // placeholders for the shop image. When there is no shop image URL,
                            // the drawable is set directly instead.
                            Bitmap bitmap = BitmapFactory
                                    .decodeResource(context.getResources(),
                                            R.drawable.positioin_bg);
                            finalBitmap.display(
                                    shop_img,
                                    photoInfo.getShop().getHeadimg(), bitmap,
                                    bitmap);
                        } else {
                            shop_img.setImageResource(R.drawable.positioin_bg);
                        }
    
                        shop_name.setText(photoInfo.getShop().getNickName());
                        // Combines the area name, four spaces, the sign-in count and a fixed
                        // suffix. For example, area "A" with 12 sign-ins gives "A    12" followed
                        // by the suffix.
                        String hint = photoInfo.getShop().getArea_name()+ "    "
                                + photoInfo.getShop().getSignIn_num() + "张签到照片";
                        shop_hint.setText(hint);
                    }
                    
                    // This listener is attached only while the shop row is shown. It opens the
                    // shop page using getP_shop_id, not the shop object.
                    shop_layout.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context,
                                    ShopDetailInfoActivity.class);
                            intent.putExtra("shop_id", ""
                                    + photoInfo.getP_shop_id());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    postion_layout.setVisibility(View.VISIBLE);
                    shop_layout.setVisibility(View.GONE);
                    // If the city id is missing from cityObject2, getString throws, the error is
                    // only printed, and city keeps its earlier text.
                    try {
                        city.setText(Global.cityObject2.getString(""+photoInfo.getCity_id())+"·");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    position_text.setText(photoInfo.getP_labelText());
                }
            } else {
                // With no label, the location row shows only the city. If the lookup throws,
                // city_name stays null and a fixed fallback city name is shown.
                shop_layout.setVisibility(View.GONE);
                postion_layout.setVisibility(View.VISIBLE);
                position_text.setText("");
                String city_name = null;
                try {
                    city_name = Global.cityObject2.getString(""+photoInfo.getCity_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (city_name != null) {
                    city.setText(city_name);
                } else {
                    city.setText("南昌");
                }
            }
        }
        // Own posts turn this label into the delete entry, and others see private chat. Both call
        // the same doDeleteOrOpenChat(position), so the owner must apply the same ownership test.
        if (CacheData.user.getM_id() != null
                && photoInfo.getUser().getM_id().equals(CacheData.user.getM_id())) {
            this.private_chat_text.setText(context.getResources().getString(
                    R.string.menu_del));
            this.private_chat_text
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.delete_photo, 0, 0, 0);
        } else {
            this.private_chat_text.setText(context.getResources().getString(
                    R.string.private_chat));
            this.private_chat_text
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.privatechat, 0, 0, 0);
        }
        
        // The icon reflects isPraise at bind time. showMyPraiseLayout switches it to the praised
        // icon on the first tap.
        if (photoInfo.isPraise()) { // 已经赞了
            Drawable photo = getResources().getDrawable(
                    R.drawable.praise_num);
            praise_num.setCompoundDrawablesWithIntrinsicBounds(photo, null,
                    null, null);
        } else {
            Drawable photo = getResources().getDrawable(
                    R.drawable.praise_list);
            praise_num.setCompoundDrawablesWithIntrinsicBounds(photo, null,
                    null, null);
        }
        // A count of 0 shows the R.string.prain text alone. Otherwise the count is followed by the
        // all_love_2 string, so 7 becomes "7" plus that string.
        if(photoInfo.getPhoto_praiseNum()==0){
            praise_num.setText(getResources().getString(R.string.prain));
        }else{
            praise_num.setText(photoInfo.getPhoto_praiseNum()+getResources().getString(R.string.all_love_2));
        }
        
        // getPhoto_text must be non-null, and an empty text hides the view.
        if(photoInfo.getPhoto_text().equals("")){
            photo_text.setVisibility(View.GONE);
        }else{
            photo_text.setVisibility(View.VISIBLE);
            photo_text.setText(this.photoInfo.getPhoto_text());
            // Estimates the displayed size by giving each line its length plus 21. Above 100, the
            // expand link is shown. For example, "abc\ndefg" scores 24+25 = 49 with no link, while
            // four 5-character lines score 4*26 = 104 and show it. setData only ever shows the
            // link and never hides it.
            String[] str=photoInfo.getPhoto_text().split("\n");
            int all_lenght=0;
            for (int i = 0; i < str.length; i++) {
                all_lenght=all_lenght+(str[i].length()+21);
            }
            if(all_lenght>100){
                photo_text_all.setVisibility(View.VISIBLE);
                photo_text_all.setText("全文");
                photo_text_all.setOnClickListener(new OnPhotoDetailInfoClick(photoInfo.getP_id() + "", context));
            }
        }
        
        // A null or empty avatar URL sets the default head bitmap directly, without a network
        // load.
        if (StringUnit.isNull(photoInfo.getUser()
                .getM_headimg_url())) {
            m_headimg_url
                    .setImageBitmap(Global.baseheadimg);
        } else {
            finalBitmap.display(m_headimg_url, photoInfo
                    .getUser().getM_headimg_url(), Global.baseheadimg,
                    Global.baseheadimg);
        }
        
        // Each comment becomes a single-line, end-ellipsized row, and clearing first keeps rows
        // from doubling when setData is called again.
        if (photoInfo.getCommentList().size() > 0) {
            comment_layout.setVisibility(View.VISIBLE);
            comment_layout.removeAllViews();
            for (Comment comment : photoInfo.getCommentList()) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                textView.setSingleLine();
                // valueOf("END") resolves to TextUtils.TruncateAt.END.
                textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView.setTextColor(context.getResources().getColor(
                        R.color.content_text_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                
                String reply_nickName;
                if(StringUnit.isNull(comment.getReply_user().getM_nickname())){
                    reply_nickName = "";
                }else{
                    reply_nickName = comment.getReply_user().getM_nickname();
                }

                // The row text is the author's nickname, a full-width colon, and the content with
                // its first full-width colon replaced by a space.
                SpannableString msp = new SpannableString(comment.getUser().getM_nickname()+"："+comment.getC_content().replaceFirst("：", " "));
                // Colours the nickname plus its colon, and also the reply target's name plus one
                // character when that name is non-empty. For example, "Ann" replying to "Bo"
                // colours 3+1+2+1 = 7 characters. Clamping to the text length keeps setSpan from
                // throwing when the content is shorter than expected.
                int lenght=comment.getUser().getM_nickname().length()+1+ (reply_nickName.length()>0?(reply_nickName.length()+1):0);
                if(lenght>msp.length()){
                    lenght=msp.length();
                }
                if(lenght>0){
                    msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.attention_text_color)), 0, lenght , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(msp);
                // Every comment row opens the post's detail page rather than a particular comment.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                PhotoDetailInfoActivity.class);
                        intent.putExtra("p_id", "" + photoInfo.getP_id());
                        context.startActivity(intent);
                    }
                });
                comment_layout.addView(textView);
            }
        } else {
            comment_layout.setVisibility(View.GONE);
        }
        
        // A non-zero event id shows the topic row. Its click passes the event id as an int extra
        // under "key".
        if (photoInfo.getEventid()!=0) {
            huati_layout.setVisibility(View.VISIBLE);
            huati_title.setText(photoInfo.getEvent_name());
            huati_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, HuaTiActivity.class);
                    intent.putExtra("key", photoInfo.getEventid());
                    context.startActivity(intent);
                }
            });
        } else {
            huati_layout.setVisibility(View.GONE);
        }
        
    }   
    

    /**
     * Runs once from the constructor. Every id it reads from photoInfo is captured now, and the
     * field values at click time are used for the rest.
     */
    private void setListener() {
        // The long press offers to copy the post text. On Ok, the trimmed text of the pressed view
        // goes to the clipboard through the legacy ClipboardManager.setText.
        photo_text.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                ShowMessageDialog dialog=new  ShowMessageDialog(context, R.style.dialogStyle,
                        context.getResources().getString(R.string.copy_photo_content),"复制", new DialogCallBack() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void Ok() {
                        ClipboardManager cm = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(((TextView)v).getText().toString().trim());
                    }
                    @Override
                    public void Cancel() {
                        
                    }
                },"");
                dialog.show();
                // Returning true consumes the long press, so the click listener set on
                // photo_text below does not run when the finger lifts.
                return true;
            }
        });
        
        comment_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckLogin.checkLoginEd(context, new LoginBackInterfacer(){
                    @Override
                    public void loginBack() {
                        // The four string parameters for CommentInputActivity are the post id, the
                        // author id, "0" and "". The current comment list is shared through the
                        // static CacheData.commentList.
                        String[] param={photoInfo.getP_id()+"" , photoInfo.getUser().getM_id() , "0" , ""};
                        CacheData.commentList=photoInfo.getCommentList();
                        
                        Intent intent=new Intent(context, CommentInputActivity.class);
                        intent.putExtra("param", param);
                        context.startActivity(intent);
                        // The result callback is registered statically on CommentInputActivity
                        // right after the launch, replacing whatever callback an earlier row
                        // stored.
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
                // Does not check ownership here, and relies on the owner to tell delete from chat
                // by position.
                callBack.doDeleteOrOpenChat(position);
            }
        });
        
        
        praise_num.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Praise requires login. showMyPraiseLayout runs only from loginBack, and a
                // cancelled login counts no tap.
                CheckLogin.checkLoginEd(context, new LoginBackInterfacer(){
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
        
        attention_button.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
               // Changes no state locally. The button image changes only when setData runs again.
               callBack.doAttention(position);
            }
        });
        
        // The nickname and the avatar open the author's profile. The whole row and photo_text open
        // the post detail, and photo_text also has the long-press copy.
        m_nickname.setOnClickListener(new OnHeadimgClick(photoInfo.getUser().getM_id(), context));
        m_headimg_url.setOnClickListener(new OnHeadimgClick(photoInfo.getUser().getM_id(), context));
        this.setOnClickListener(new OnPhotoDetailInfoClick(photoInfo.getP_id() + "", context));
        photo_text.setOnClickListener(new OnPhotoDetailInfoClick(photoInfo.getP_id() + "", context));
       
        postion_layout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A linked shop takes priority and opens the shop page. Otherwise the label list
                // opens, in city mode with the city id and name when there is no label, or with
                // getP_p_id and the label text when there is.
                if(photoInfo.getP_shop_id()!=0){
                    Intent intent = new Intent(context,
                            ShopDetailInfoActivity.class);
                    intent.putExtra("shop_id", ""
                            + photoInfo.getP_shop_id());
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context, LabelInfoListActivity.class);
                    if(StringUnit.isNull(photoInfo.getP_labelText())){
                        intent.putExtra("label_id", ""+photoInfo.getCity_id());
                        intent.putExtra("isCity", true);
                        try {
                            // If the city id is not in cityObject2, the Label_name extra is left
                            // out but the activity still starts.
                            intent.putExtra("Label_name",Global.cityObject2.getString(""+photoInfo.getCity_id()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        intent.putExtra("label_id", photoInfo.getP_p_id());
                        intent.putExtra("Label_name",photoInfo.getP_labelText());
                    }
                    context.startActivity(intent);
                }
            }
        });
        
        city.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Always opens the label list in city mode, even when the post has a label or a
                // shop.
                Intent intent=new Intent(context, LabelInfoListActivity.class);
                intent.putExtra("label_id", ""+photoInfo.getCity_id());
                intent.putExtra("isCity", true);
                try {
                    intent.putExtra("Label_name",Global.cityObject2.getString(""+photoInfo.getCity_id()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
            }
        });
    }
    
    
    /**
     * Counts one praise tap and updates the display at once, deferring the report to
     * uploadPraiseNum. For example, with an unpraised post at 10: the first tap sets the total to
     * 11 and myPraiseNum to 1, and a second tap raises myPraiseNum to 2 while the total stays 11.
     * clickCount is then 2 for the handler.
     */
    private void showMyPraiseLayout() {
        clickCount++;
        // Only the first tap on an unpraised post changes isPraise and the total. Later taps only
        // raise the personal count shown in the bubble.
        if (!photoInfo.isPraise()) { // 未赞
            photoInfo.setMyPraiseNum(1);
            photoInfo.setPraise(true);
            photoInfo.setPhoto_praiseNum(photoInfo.getPhoto_praiseNum()+1);
            label.setVisibility(View.VISIBLE);
            label.setText(""+photoInfo.getMyPraiseNum());
            
            Drawable photo = getResources().getDrawable(R.drawable.praise_num);
            praise_num.setCompoundDrawablesWithIntrinsicBounds(photo, null, null, null);
            praise_num.setText(photoInfo.getPhoto_praiseNum()+getResources().getString(R.string.all_love_2));
        }else{
            label.setVisibility(View.VISIBLE);
            photoInfo.setMyPraiseNum(photoInfo.getMyPraiseNum() + 1);
            label.setText(""+photoInfo.getMyPraiseNum());
        }
        // Holds the same monitor as the timer task, so the task never reads lastClickTime while a
        // tap is writing it.
        synchronized (this) {
            lastClickTime = System.currentTimeMillis();
            if(lastClickTime!=0){
                uploadPraiseNum();
            }
        }
    }
    
    // Polls every 500 ms and reports the collected praise clicks once none came for 1.5 s.
    private void uploadPraiseNum() {
        // A daemon timer, so a pending task never keeps the process alive. Only one timer runs at
        // a time and later taps in the burst reuse it. When it sees 1.5 s of quiet it sends the
        // message, sets lastClickTime to 0 and stops, so the next tap starts a new timer.
        if (praiseTimer != null) {
            // A poll is already running. The new lastClickTime alone extends the quiet window it
            // waits for.
            return;
        }
        final Timer timer = new Timer(true);
        // Recorded so that later taps in the same burst take the early return above.
        praiseTimer = timer;
        TimerTask task = new TimerTask() {
            public void run() {
                // Runs on the Timer thread, and locks the view so lastClickTime and praiseTimer
                // are read and changed together with showMyPraiseLayout.
                synchronized (PhotoInfoViewOld.this) {
                long time = System.currentTimeMillis();
                // Fires on the first poll more than 1500 ms after the last tap. With taps at 0 and
                // 700 ms, polls at 500, 1000, 1500 and 2000 see at most 1300 ms, and the poll at
                // 2500 sees 1800 and reports.
                if (time - lastClickTime > 1500 && lastClickTime != 0) {
                	// Passes the work to myHandler because this thread must not touch views or
                	// call the owner directly.
                	myHandler.sendEmptyMessage(0);
                    lastClickTime = 0;
                    this.cancel();
                    // A cancelled Timer cannot schedule again, so praiseTimer is cleared and the
                    // next tap builds a fresh one.
                    timer.cancel();
                    praiseTimer = null;
                }
                }
            }
        };
        // The first check comes 500 ms after the first tap of a burst, then every 500 ms until
        // quiet is seen.
        timer.schedule(task, 500, 500);
    }
}
