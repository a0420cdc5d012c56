/*
 * Sticker editor over the photo cached under "sendphoto". The base photo is loaded from
 * CacheData.loadimage into an ImageView. A horizontally scrolling GridView shows the stickers in
 * CacheData.myStickersList plus one leading cell that opens StickersActivity. Choosing a sticker
 * loads its PNG into the SingleTouchView and records its id in CacheData.sendPhotoInfo. The
 * sticker list is fetched through RequestData in pages the code treats as ten items, and a reply
 * of type 61 rebuilds the grid. Next flattens photo and sticker into a new bitmap, stores it back
 * under "sendphoto" and opens PhotoLabelActivity.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.StickersAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.deviceinfo.getDeviceInfo;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.SingleTouchView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyPhotoActivity extends BaseActivity {
    @ViewInject(id = R.id.modify_photo_back)
    private TextView back;
    @ViewInject(id = R.id.modify_photo_title_next)
    private TextView next;

    @ViewInject(id = R.id.modify_photo_photo)
    private SingleTouchView modify_photo;

    @ViewInject(id = R.id.modify_photo_bottom_stickers)
    private TextView bottom_stickers;
    @ViewInject(id = R.id.modify_photo_bottom_ScrollView)
    private PullToRefreshHorizontalScrollView scrollView;
    @ViewInject(id = R.id.modify_photo_bottom_gallery)
    private GridView gallery;
    @ViewInject(id = R.id.modify_photo)
    private ImageView mGPUImageView;
    @ViewInject(id = R.id.modify_photo_layout)
    private RelativeLayout photo_layout;

    private final String mPageName = "dianPing";
    private StickersAdapter StickersAdapter;

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static ModifyPhotoActivity instance = null;

    private FinalBitmap finalBitmap;

    private Bitmap basePhoto, newPhoto;

    @Override
    public void onResume() {
        if (!modify_photo.isDrawingCacheEnabled()) {
            modify_photo.setDrawingCacheEnabled(true);
        }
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
    protected void onDestroy() {
        // The static reference is cleared only if it still points at this object, so a newer
        // instance that has already replaced it is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tag = "ModifyPhoto";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_photo);
        // finalBitmap is handed to StickersAdapter in showGallery to load the sticker thumbnails.
        finalBitmap = FinalBitmap.create(this);
        FinalActivity.initInjectedView(this);
        instance = this;
        initData();
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The next page index is the list size divided by ten. For example, 20 cached
                // stickers request page 2, the third page of ten.
                RequestData
                        .getRequestData(ModifyPhotoActivity.this, ModifyPhotoActivity.this)
                        .getMySticker(CacheData.myStickersList.size() / 10);

            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // Position 0 is the cell that opens StickersActivity. Any other position maps to
                // list index position - 1, so position 3 selects the sticker at index 2.
                if (position == 0) {
                    Intent intent = new Intent(ModifyPhotoActivity.this, StickersActivity.class);
                    startActivityForResult(intent, 0);
                }
                else {
                    // The sticker file name is stickers_path, then the user's m_id, an underscore,
                    // the sticker id and ".png".
                    modify_photo.setStickerBitamp(ImageFunction.getBitmapFromLocation(Variable.stickers_path
                            + CacheData.user.getM_id() + "_"
                            + CacheData.myStickersList.get(position - 1).getId() + ".png"));
                    CacheData.sendPhotoInfo.setSticker_id(CacheData.myStickersList.get(position - 1).getId());
                    // When the chosen sticker's download state is 0, its id is also sent through
                    // doToMySticke.
                    if (CacheData.myStickersList.get(position - 1).getDownloadState() == 0) {
                        RequestData.getRequestData(ModifyPhotoActivity.this, ModifyPhotoActivity.this).doToMySticke(
                                CacheData.myStickersList.get(position - 1).getId());
                    }
                }
            }
        });
    }

    private void initData() {
        // Pulling from the end starts out enabled. showGallery switches it off once the list shows
        // a short last page.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        FontICO.setIcoFontToText(this, back, "\uf060");
        // With an empty list, page 0 is requested and the grid is only built when the type-61
        // reply reaches success.
        if (CacheData.myStickersList.size() != 0) {
            showGallery();
        }
        else {
            RequestData.getRequestData(this, this).getMySticker(0);
        }
        basePhoto = CacheData.loadimage.getBitmapFromCache(Variable.camera_tempPhoto_path, "sendphoto");
        mGPUImageView.setImageBitmap(basePhoto);
    }

    @Override
    public void success(short requestType, Object extraInfos) {
        switch (requestType) {
        case 61:
            // The pull indicator is stopped before the grid is rebuilt from the whole cached list.
            scrollView.onRefreshComplete();
            showGallery();
            if (CacheData.myStickersList.size() % 10 != 0) {
                scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void fail(short requestType, Object extraInfos) {
        // Any failed request only stops the pull indicator. The grid keeps whatever it already
        // shows.
        scrollView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.modify_photo_back:
            finish();
            break;
        // The photo under the sticker is drawn with it and editing is turned off before the cache
        // is read; the result replaces the photo that PhotoLabelActivity shows. The cache is then
        // disabled, and onResume enables it again.
        case R.id.modify_photo_title_next: {
            modify_photo.setBgBitmap(basePhoto);
            modify_photo.setEditable(false);
            newPhoto = Bitmap.createBitmap(modify_photo.getDrawingCache());
            CacheData.loadimage.putBitmapToCache(Variable.camera_tempPhoto_path, "sendphoto", newPhoto);
            modify_photo.setDrawingCacheEnabled(false);
            Intent intent = new Intent(this, PhotoLabelActivity.class);
            startActivityForResult(intent, 10);
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The screen size is read again on every focus change, and the photo area is given a
        // height equal to the screen width (ScreenSize.x).
        Global.ScreenSize = getDeviceInfo.getDisplayMetrics(this);
        photo_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Global.ScreenSize.x));
    }

    private void showGallery() {
        StickersAdapter = new StickersAdapter(this, CacheData.myStickersList, finalBitmap);
        // A size that is not a multiple of ten means the last page came back short, so loading
        // stops. For example, 23 stickers give a remainder of 3 and loading is disabled, while 20
        // keep pull-from-end on.
        if (CacheData.myStickersList.size() % 10 != 0) {
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        else {
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        // The width covers the list plus the leading cell, each as a scaled 180 plus 16, and adds
        // a scaled 64. With 3 stickers that is 4 cells.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (CacheData.myStickersList.size() + 1)
                        * (ImageUnit.PxToPx(this, 180.0, 0.0).x + 16)
                        + ImageUnit.PxToPx(this, 64.0, 0.0).x,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        gallery.setLayoutParams(params);
        // Setting one column per cell keeps every cell in a single row, which the horizontal
        // scroll view then scrolls.
        gallery.setNumColumns(CacheData.myStickersList.size() + 1);
        gallery.setAdapter(StickersAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the StickersActivity launch. A result code of 1 reloads the sticker
        // list from page 0.
        if (requestCode == 0 && resultCode == 1) {
            RequestData.getRequestData(this, this).getMySticker(0);
        }
        // Editing is turned back on after any returned result, including the PhotoLabelActivity
        // launch (code 10) for which next turned it off.
        modify_photo.setEditable(true);
    }
}
