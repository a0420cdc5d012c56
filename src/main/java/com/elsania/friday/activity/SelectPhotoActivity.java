/*
 * Lets the user pick photos from local folders, or take a new one with the TuSdk camera, before
 * moving on to EditPhotoActivity. All state is shared through static CacheData fields: FolderList
 * supplies the folder menu and grids, selectPhotoMap and selectPhotoList hold the picked files,
 * and sendPhotoInfo holds the draft. onCreate injects views, prepares the draft, wires listeners
 * and then shows folder 0. A camera capture is added to the selection and to the folder lists, and
 * then opens the editor right away. Backing out with photos selected asks for confirmation first,
 * because confirming wipes the shared selection.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.FolderAdapter;
import com.elsania.friday.adapter.PhotoAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.ImgCallBack;
import com.elsania.friday.objectclass.LocalPhoto;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.SendPhotoObject;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.InitSystem;
import com.elsania.friday.tool.Util;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class SelectPhotoActivity extends BaseActivity implements PhotoAdapter.CameraBackCall {

    /**
     * Lets other code reach the live screen. It is null whenever no SelectPhotoActivity is alive.
     */
    public static SelectPhotoActivity instance = null;

    @ViewInject(id = R.id.select_photo_back)
    private ImageView back;

    @ViewInject(id = R.id.select_photo_title_next)
    private TextView title_next;

    @ViewInject(id = R.id.select_photo_title_text_layout)
    private RelativeLayout title_layout;

    @ViewInject(id = R.id.select_photo_title_text)
    private TextView title_text;

    @ViewInject(id = R.id.select_photo_title_text_ico)
    private TextView title_text_ico;

    @ViewInject(id = R.id.select_photo_listview)
    private ListView listview;

    @ViewInject(id = R.id.select_photo_gridview)
    private GridView photo_gridview;

    @ViewInject(id = R.id.select_photo_Folder_layout)
    private LinearLayout Folder_layout;

    /**
     * Tracks whether the folder menu is open, so a tap on the title knows which way to toggle.
     */
    private boolean isShowMenu;

    /**
     * Index into CacheData.FolderList of the folder shown in the grid. It starts at 0 to match
     * getPhotoList, which always shows folder 0 first.
     */
    private int currPosition = 0;
    private FolderAdapter folderAdapter;
    private PhotoAdapter photoAdapter;

    /**
     * Sent to EditPhotoActivity as the "isCamera" extra. It is set after a capture and reset by
     * onActivityResult.
     */
    private boolean isCamera = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null when FolderList was empty at startup. Refreshing redraws selection
        // marks that may have changed on another screen.
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points here, so destroying an older screen cannot
        // drop a newer screen's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tag is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        Tag = "SelectPhoto";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectphoto);

        // Must follow setContentView and come before initListener and initView, because the
        // injected fields stay null until this call fills them from the layout.
        FinalActivity.initInjectedView(this);
        new InitSystem(this).initPermissionFileRead(this, null);

        // The static instance points at the newest screen and is cleared in onDestroy.
        instance = this;
        initSendPhoto();
        initListener();
        initView();
    }


    /**
     * Runs before initView reads CacheData.FolderList.
     */
    private void initSendPhoto() {
        // 创建发送动态对象
        new Util(this).LocalImgFileList();
        // The draft is created only when none exists, so a draft left by an earlier visit is kept
        // with its first creation time.
        if (CacheData.sendPhotoInfo == null) {
            CacheData.sendPhotoInfo = new SendPhotoObject();
            CacheData.sendPhotoInfo.setCreate_time(System.currentTimeMillis());
        }
        try {
            // The city is filled in only when no shop id is set. It comes from Global.cityObject,
            // keyed by the main user's city. A JSONException is printed and otherwise ignored,
            // which leaves the city unset.
            if (CacheData.sendPhotoInfo.getP_shop_id() == 0) {
                CacheData.sendPhotoInfo.setCity_id(Global.cityObject.getString(CacheData.user.getMainUser().getM_city()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        back.setOnClickListener(this);
        title_next.setOnClickListener(this);
        title_layout.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid adapter is rebuilt only when a different folder is chosen. The menu is
                // closed and its icon reset in every case.
                if (currPosition != position) {
                    title_text.setText(CacheData.FolderList.get(position).getFolderName());
                    photoAdapter = new PhotoAdapter(SelectPhotoActivity.this, CacheData.FolderList.get(position).getPhotoInfo(), SelectPhotoActivity.this);
                    photo_gridview.setAdapter(photoAdapter);

                    currPosition = position;
                }
                Folder_layout.setVisibility(View.GONE);
                FontICO.setIcoFontToText(SelectPhotoActivity.this, title_text_ico, "\uf078");
                isShowMenu = false;
            }
        });

    }

    private void initView() {
        FontICO.setIcoFontToText(this, title_text_ico, "\uf078");
        getFolderList();
    }

    private void getFolderList() {
        folderAdapter = new FolderAdapter(SelectPhotoActivity.this, CacheData.FolderList);
        listview.setAdapter(folderAdapter);
        getPhotoList();
    }

    private void getPhotoList() {
        // With no folders, the title and grid are left as they are and photoAdapter stays null.
        if (CacheData.FolderList.size() > 0) {
            title_text.setText(CacheData.FolderList.get(0).getFolderName());
            photoAdapter = new PhotoAdapter(this, CacheData.FolderList.get(0).getPhotoInfo(), this);
            photo_gridview.setAdapter(photoAdapter);
        }
    }

    /**
     * 选择相册列表
     */
    private void SetMenu(boolean ShowMenu) {
        // The icon, the panel visibility and isShowMenu are always changed together, so the flag
        // matches what is on screen.
        if (ShowMenu) {
            FontICO.setIcoFontToText(this, title_text_ico, "\uf077");
            Folder_layout.setVisibility(View.VISIBLE);
            isShowMenu = true;
        } else {
            FontICO.setIcoFontToText(this, title_text_ico, "\uf078");
            Folder_layout.setVisibility(View.GONE);
            isShowMenu = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕捉返回键
        // The back key is always consumed here. With photos selected, a dialog is shown; Ok clears
        // the selection map and list, the draft and the image cache before finishing, while Cancel
        // keeps everything. With nothing selected, only the draft is dropped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CacheData.selectPhotoList.size() > 0) {
                ShowMessageDialog dialog = new ShowMessageDialog(this, R.style.dialogStyle,
                        getResources().getString(R.string.del_all), "确定", new DialogCallBack() {

                    @Override
                    public void Ok() {
                        CacheData.selectPhotoMap.clear();
                        CacheData.selectPhotoList.clear();
                        CacheData.sendPhotoInfo = null;
                        CacheData.loadimage.getImageCache().clear();
                        finish();
                    }

                    @Override
                    public void Cancel() {

                    }
                }, "");
                dialog.show();
            } else {
                CacheData.sendPhotoInfo = null;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_photo_back:
                // The back arrow repeats the back-key logic exactly, so both exits leave CacheData
                // in the same state.
                if (CacheData.selectPhotoList.size() > 0) {
                    ShowMessageDialog dialog = new ShowMessageDialog(this, R.style.dialogStyle,
                            getResources().getString(R.string.del_all), "确定", new DialogCallBack() {

                        @Override
                        public void Ok() {
                            CacheData.selectPhotoMap.clear();
                            CacheData.selectPhotoList.clear();
                            CacheData.sendPhotoInfo = null;
                            CacheData.loadimage.getImageCache().clear();
                            finish();
                        }

                        @Override
                        public void Cancel() {

                        }
                    }, "");
                    dialog.show();
                } else {
                    CacheData.sendPhotoInfo = null;
                    finish();
                }
                break;
            case R.id.select_photo_title_next:
                getSelectPhotoFromFolder();
                break;
            case R.id.select_photo_title_text_layout:
                // Each tap on the title flips the menu between open and closed.
                SetMenu(!isShowMenu);
                break;
            default:

                break;
        }
    }

    private void getSelectPhotoFromFolder() {
        // The editor opens only when at least one photo is in the selection map; otherwise a toast
        // is shown. Request code 0 brings control back through onActivityResult.
        if (CacheData.selectPhotoMap.size() > 0) {
            Intent intent = new Intent(this, EditPhotoActivity.class);
            intent.putExtra("isCamera", isCamera);
            startActivityForResult(intent, 0);
        } else {
            Toast.makeText(this, getResources().getString(R.string.over_0_photo), Toast.LENGTH_SHORT).show();
        }

    }

    private void getSelectPhotoFromComera(String path) {

        // Takes the part after the last '/': "/sdcard/DCIM/Camera/IMG_1.jpg" gives "IMG_1.jpg".
        // With no '/', lastIndexOf returns -1, so the whole path is used.
        final String fileName = path.substring(path.lastIndexOf("/") + 1);

        final Photo photoInfo = new Photo();
        // The thumbnail reaches photoInfo only when the callback fires. The path and flags below
        // are set without waiting for it.
        new Util(this).imgExcute(null, new ImgCallBack() {
            @Override
            public void resultImgCall(ImageView imgview, Bitmap bitmap) {
                photoInfo.setSmallBitmap(bitmap);
            }
        }, path);

        photoInfo.setLocalPath(path);
        photoInfo.setComeraPhoto(true);
        photoInfo.setFileName(fileName);
        // 添加到已选择的图片列表中
        CacheData.selectPhotoMap.put(fileName, photoInfo);
        CacheData.selectPhotoList.add(fileName);

        //add to file list
        LocalPhoto photo = new LocalPhoto();
        photo.setFileName(fileName);
        photo.setPath(path);
        // The photo is inserted at index 1, which leaves position 0 of each list in place. This
        // needs every list it touches to hold at least one item already.
        CacheData.FolderList.get(0).getPhotoInfo().add(1, photo);
        for (int i = 1; i < CacheData.FolderList.size(); i++) {
            // Every folder except 0 whose name contains "camera", ignoring case, gets the same
            // LocalPhoto object.
            if (CacheData.FolderList.get(i).getFolderName().toLowerCase().contains("camera")) {
                CacheData.FolderList.get(i).getPhotoInfo().add(1, photo);
            }
        }

        // The grid is rebuilt only when it shows a list that just got the new photo, meaning a
        // "camera" folder or folder 0. Other folders keep their current adapter.
        if (title_text.getText().toString().trim().toLowerCase().contains("camera")) {
            photoAdapter = new PhotoAdapter(this, CacheData.FolderList.get(currPosition).getPhotoInfo(), this);
            photo_gridview.setAdapter(photoAdapter);
        } else {
            if (currPosition == 0) {
                photoAdapter = new PhotoAdapter(this, CacheData.FolderList.get(currPosition).getPhotoInfo(), this);
                photo_gridview.setAdapter(photoAdapter);
            }
        }

        isCamera = true;

        // A capture skips manual picking and goes straight to the editor, flagged as a camera
        // photo.
        getSelectPhotoFromFolder();
    }

    @Override
    protected void openSysCamera() {
        // Returns without building the camera when the device has no usable camera; the helper
        // shows the alert in that case.
        if (CameraHelper.showAlertIfNotSupportCamera(this)) return;
        TuCameraOption option = new TuCameraOption();

        // 是否保存到本地相册, 如果为 true , 会自动保存jpg图片到系统相册
        option.setSaveToAlbum(true);

        // 设置是否支持滤镜, 如果为 true, 则组件会自动加载滤镜视图.
        option.setEnableFilters(true);

        // 是否默认显示滤镜视图（仅当 enableFilters = true 时有效）
        option.setShowFilterDefault(false);

        //是否允许滤镜配置
        option.setEnableFilterConfig(true);

        // 是否保存上一次使用的滤镜
        option.setSaveLastFilter(false);

        // 是否自动选择分组的默认滤镜
        option.setAutoSelectGroupDefaultFilter(true);

        //开启分页式滤镜特性
        option.setEnableFiltersHistory(false);

        // 是否支持在线滤镜功能（联网获取滤镜）
        option.setEnableOnlineFilter(false);

        // 显示滤镜名字字幕
        option.setDisplayFiltersSubtitles(false);

        // 拍摄完成后自动释放结果
        option.setAutoReleaseAfterCaptured(true);

        // 开启长按拍摄功能
        option.setEnableLongTouchCapture(true);

        // 设置自定义视图区域背景颜色
        option.setRegionViewColor(Color.BLACK);

        TuCameraFragment fragment = option.fragment();
        fragment.setDelegate(new TuCameraFragment.TuCameraFragmentDelegate() {
            @Override
            public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
            }

            @Override
            public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
                return false;
            }

            @Override
            public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
                // The progress hub and the camera screen are closed before the result is checked,
                // so the camera goes away even when the result holds no image.
                fragment.hubDismissRightNow();
                fragment.dismissActivityWithAnim();

                // Only the saved file path from imageSqlInfo is used; a missing result or missing
                // image info is ignored.
                if (result == null || result.imageSqlInfo == null) return;
                // 处理 result 图片结果...
                getSelectPhotoFromComera(result.imageSqlInfo.path);
            }

            @Override
            public void onTuAlbumDemand(TuCameraFragment fragment) {
            }
        });
        // 显示相机
        TuSdkHelperComponent componentHelper = new TuSdkHelperComponent(this);
        componentHelper.presentModalNavigationActivity(fragment, true);
    }

    @Override
    public void openCamera() {
        // Implements the adapter callback. The camera opens only through the permission callback,
        // after the camera permission check.
        new InitSystem(this).initPermissionsCAMERA(this, new InitSystem.PermissionsOnClick() {
            @Override
            public void onClick() {
                SelectPhotoActivity.this.openSysCamera();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code alone decides the flag, whatever the request code: 10 sets it, and any
        // other code, including a cancel, clears it.
        if (resultCode == 10) {
            isCamera = true;
        } else {
            isCamera = false;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
