/*
 * Last step before posting a photo. It shows the cached "sendphoto" bitmap, a caption box and
 * share toggles for WeChat, Weibo and QQ. initData makes visible at most one of the three toggles,
 * chosen by the main user's type. Each toggle flips its selected state, its colour and the
 * matching share flag on CacheData.sendPhotoInfo. Send stores the trimmed caption and starts
 * MyApplication.sendPhoto, then closes both PhotoLabelActivity, through its static instance, and
 * this screen.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.requestdata.CacheData;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PhotoHintActivity extends BaseActivity {
    @ViewInject(id = R.id.photo_hint_back)
    private TextView back;
    @ViewInject(id = R.id.photo_hint_title_send)
    private TextView send;

    @ViewInject(id = R.id.photo_hint_weixin)
    private TextView weixin;
    @ViewInject(id = R.id.photo_hint_weibo)
    private TextView weibo;
    @ViewInject(id = R.id.photo_hint_qq)
    private TextView qq;

    @ViewInject(id = R.id.photo_hint_photo)
    private ImageView hint_photo;
    @ViewInject(id = R.id.photo_hint_edit)
    private EditText edit;

    private final String mPageName = "photoHint";

    /**
     * Set on the first send press and never reset, so a send runs at most once per instance of
     * this screen.
     */
    private boolean isLocksend = false;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tag = "PhotoHint";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_hint);
        FinalActivity.initInjectedView(this);
        initData();
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        send.setOnClickListener(this);
        weixin.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qq.setOnClickListener(this);
    }

    private void initData() {
        FontICO.setIcoFontToText(this, back, "\uf060");
        FontICO.setIcoFontToText(this, weixin, "\uf1d7");
        FontICO.setIcoFontToText(this, weibo, "\uf18a");
        FontICO.setIcoFontToText(this, qq, "\uf1d6");
        hint_photo.setImageBitmap(CacheData.loadimage
                .getBitmapFromCache(Variable.camera_tempPhoto_path, "sendphoto"));
        // Type "1" shows the WeChat toggle, "2" shows Weibo and "3" shows QQ. Any other type, or a
        // null user or type, leaves all three at their layout visibility.
        if (CacheData.user != null && CacheData.user.getMainUser().getUserType() != null) {
            if (CacheData.user.getMainUser().getUserType()
                    .equals("1")) {
                weixin.setVisibility(View.VISIBLE);
            }
            else if (CacheData.user.getMainUser().getUserType()
                    .equals("2")) {
                weibo.setVisibility(View.VISIBLE);
            }
            else if (CacheData.user.getMainUser().getUserType()
                    .equals("3")) {
                qq.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.photo_hint_back:
            finish();
            break;
        case R.id.photo_hint_title_send: {
            if (!isLocksend) {
                isLocksend = true;
                // Removing the listener, on top of the flag, stops further presses from reaching
                // onClick at all.
                send.setOnClickListener(null);
                // MainActivity may not exist, so showAttention is called only when its static
                // instance is set.
                if (MainActivity.instance != null) {
                    MainActivity.instance.showAttention();
                }
                try {
                    // This pauses the UI thread that is handling the click for 500 ms before the
                    // caption is read and the send starts.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The caption is stored first so that sendPhotoInfo is complete when StartSend
                // runs.
                CacheData.sendPhotoInfo.setPhoto_text(edit.getText().toString().trim());
                MyApplication.sendPhoto.StartSend();
                // The label screen underneath is closed through its static instance, and then this
                // screen closes.
                PhotoLabelActivity.instance.finish();
                finish();
            }
        }
            break;
        case R.id.photo_hint_weixin:
            // isSelected holds the toggle state. The colour and the sendPhotoInfo flag are always
            // changed together with it, so the three stay in step.
            if (weixin.isSelected()) {
                weixin.setSelected(false);
                CacheData.sendPhotoInfo.setShareWeixin(false);
                weixin.setTextColor(getResources().getColor(R.color.button_text_color));
            }
            else {
                weixin.setSelected(true);
                CacheData.sendPhotoInfo.setShareWeixin(true);
                weixin.setTextColor(getResources().getColor(R.color.attention_text_color));
            }
            break;
        case R.id.photo_hint_weibo:
            // Weibo uses the same toggle pattern, with its own colour resource when selected.
            if (weibo.isSelected()) {
                weibo.setSelected(false);
                CacheData.sendPhotoInfo.setShareWeiBo(false);
                weibo.setTextColor(getResources().getColor(R.color.button_text_color));
            }
            else {
                weibo.setSelected(true);
                CacheData.sendPhotoInfo.setShareWeiBo(true);
                weibo.setTextColor(getResources().getColor(R.color.weibo_ico));
            }
            break;
        case R.id.photo_hint_qq:
            // QQ follows the same pattern, using the login_qq colour when selected.
            if (qq.isSelected()) {
                qq.setSelected(false);
                CacheData.sendPhotoInfo.setShareQQ(false);
                qq.setTextColor(getResources().getColor(R.color.button_text_color));
            }
            else {
                qq.setSelected(true);
                CacheData.sendPhotoInfo.setShareQQ(true);
                qq.setTextColor(getResources().getColor(R.color.login_qq));
            }
            break;
        }
    }

}
