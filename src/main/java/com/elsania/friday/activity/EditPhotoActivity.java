/*
 * Lets the user review, crop, filter and delete the photos in the shared CacheData selection
 * before going on to the publish screen. setTitleBitmap walks CacheData.selectPhotoList and builds
 * a thumbnail for each name that is also in CacheData.selectPhotoMap. It then picks the current
 * photo and calls setMainPhoto, which draws it from the CacheData.loadimage bitmap cache or loads
 * it asynchronously first. The crop and filter editors put their result back into that cache under
 * the current name and post to myHandler, which redraws the main view on the UI thread.
 * currPhotoFileName is the state the crop, filter and delete handlers read; setTitleBitmap and
 * thumbnail taps set it.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.AsyncImageLoaderByPath;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditCuterFragment;
import org.lasque.tusdk.impl.components.edit.TuEditCuterOption;
import org.lasque.tusdk.impl.components.filter.TuEditFilterFragment;
import org.lasque.tusdk.impl.components.filter.TuEditFilterOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class EditPhotoActivity extends BaseActivity {

    /**
     * Null after a delete until setTitleBitmap picks another; the crop, filter and delete handlers
     * look it up in CacheData.selectPhotoMap.
     */
    private String currPhotoFileName;//当前显示照片的文件名
    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach the live activity.
     */
    public static EditPhotoActivity instance = null;
    /**
     * Maps each file name to its thumbnail cell; a thumbnail tap resets the padding of every entry
     * here to clear the old highlight. setTitleBitmap adds entries but never clears the map.
     */
    private HashMap<String, RelativeLayout> smallPhotoViewMap = new HashMap<String, RelativeLayout>();

    /**
     * TuSDK helper bound to this activity, used to present the crop and filter editors as modal
     * screens.
     */
    public TuSdkHelperComponent componentHelper;

    //------------------------------------UI控件----------------------------------

    @ViewInject(id = R.id.editphoto_back)
    private ImageView back;

    @ViewInject(id = R.id.editphoto_next)
    private TextView next;

    @ViewInject(id = R.id.editphoto_main_layout)
    private RelativeLayout main_layout;

    @ViewInject(id = R.id.editphoto_photo)
    private ImageView photo;


    @ViewInject(id = R.id.editphoto_progress_layout)
    private RelativeLayout progress_layout;

    @ViewInject(id = R.id.editphoto_photo_ScrollView)
    private HorizontalScrollView scrollView;

    @ViewInject(id = R.id.editphoto_photo_layout)
    private LinearLayout photo_layout;

    @ViewInject(id = R.id.editphoto_add_photo)
    private TextView add_photo;

    @ViewInject(id = R.id.editphoto_cutPhoto_ico)
    private TextView cutPhoto_ico;

    @ViewInject(id = R.id.editphoto_filter_ico)
    private TextView filter_ico;

    @ViewInject(id = R.id.editphoto_del_ico)
    private TextView del_ico;

    @ViewInject(id = R.id.editphoto_cutPhoto_layout)
    private LinearLayout cutPhoto_button;

    @ViewInject(id = R.id.editphoto_filter_layout)
    private LinearLayout filter_button;

    @ViewInject(id = R.id.editphoto_del_layout)
    private LinearLayout del_button;

    //------------------------------------UI控件----------------------------------



    @Override
    public void onResume() {
        super.onResume();
        // Closes the screen whenever it becomes visible with an empty shared selection, since
        // there is nothing left to edit.
        if (CacheData.selectPhotoMap.size() == 0) {
            finish();
        }
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tag = "EditPhoto";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);

        // Fills the @ViewInject fields; it must run before initView and initListener, which
        // dereference them.
        FinalActivity.initInjectedView(this);
        componentHelper = new TuSdkHelperComponent(this);
        instance = this;

        // When true, the last photo in the list becomes current and the strip scrolls to it;
        // otherwise the first one does.
        boolean isCamera = getIntent().getBooleanExtra("isCamera", false);

        initView();
        initListener();

        setTitleBitmap(isCamera);

        // Start time for the three-second guard on the next button, taken after the strip is built
        // and the first photo load has started.
        firstTime = System.currentTimeMillis();

    }

    private void initView() {

        FontICO.setIcoFontToText(this, add_photo, "\uf067");
        FontICO.setIcoFontToText(this, cutPhoto_ico, "\uf079");
        FontICO.setIcoFontToText(this, filter_ico, "\uf0d0");
        FontICO.setIcoFontToText(this, del_ico, "\uf1f8");

    }

    /**
     * Scrolls the thumbnail strip so the child at index sits 100 px in from the left edge. The
     * child's position is read after a 500 ms delay, giving newly added children time to be laid
     * out.
     */
    private void ScrollTo(final int index) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // smoothScrollTo是平缓移动
                RelativeLayout v = (RelativeLayout) photo_layout.getChildAt(index);
                // Example: a child whose left edge is at 900 px scrolls the strip to 800.
                scrollView.smoothScrollTo(v.getLeft() - 100, 0);
            }
        }, 500);
    }

    /**
     * The activity is the click listener for every fixed control; thumbnails get their own
     * listeners in setTitleBitmap.
     */
    private void initListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);

        add_photo.setOnClickListener(this);

        cutPhoto_button.setOnClickListener(this);
        filter_button.setOnClickListener(this);
        del_button.setOnClickListener(this);
    }

    private long firstTime;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.editphoto_back:
                // Back reports RESULT_CANCELED, while the add button returns result code 10, so
                // the caller can tell the two exits apart.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.editphoto_next: {
                long secondTime = System.currentTimeMillis();
                //页面打开3秒后才允许发布，留出加载照片的时间
                if (secondTime - firstTime > 3000) {
                    Intent it = new Intent(this, PublishPhotoActivity.class);
                    // The request code routes the return through onActivityResult, which rebuilds
                    // the strip or closes this screen.
                    startActivityForResult(it, open_publishphoto);
                } else
                    Toast.makeText(this, "正在加载照片，请稍候...", Toast.LENGTH_SHORT).show();
            }
            break;

            case R.id.editphoto_add_photo:
                setResult(10);
                finish();
                break;

            case R.id.editphoto_cutPhoto_layout://裁剪

                // Toggle: an already cropped photo is reverted by dropping its cached bitmap, so
                // setMainPhoto reloads it from its local path and then reopens the cropper on that
                // copy. Otherwise the cropper opens on the cached bitmap straight away.
                if (CacheData.selectPhotoMap.get(currPhotoFileName).isCutPhoto()) {
                    CacheData.selectPhotoMap.get(currPhotoFileName).setCutPhoto(false);
                    CacheData.loadimage.getImageCache().remove(currPhotoFileName);
                    setMainPhoto("cutPhoto");
                } else {
                    openCutPhoto(CacheData.loadimage.getBitmapFromCache(CacheData.selectPhotoMap.get(currPhotoFileName).getLocalPath(), currPhotoFileName));
                }

                break;

            case R.id.editphoto_filter_layout://滤镜

                // Same toggle as crop, but the progress overlay is shown first; setMainPhoto's
                // load callback hides it and reopens the filter editor.
                if (CacheData.selectPhotoMap.get(currPhotoFileName).isFilter()) {
                    CacheData.selectPhotoMap.get(currPhotoFileName).setFilter(false);
                    progress_layout.setVisibility(View.VISIBLE);
                    CacheData.loadimage.getImageCache().remove(currPhotoFileName);
                    setMainPhoto("filter");
                } else {
                    openFilters(CacheData.loadimage.getBitmapFromCache(CacheData.selectPhotoMap.get(currPhotoFileName).getLocalPath(), currPhotoFileName));
                }
                break;

            case R.id.editphoto_del_layout://删除
                final ShowMessageDialog dialog = new ShowMessageDialog(this, R.style.dialogStyle, getResources().getString(R.string.del_photo), "确定",
                        new DialogCallBack() {
                            @Override
                            public void Ok() {

                                // Deletes first, then rebuilds the strip with isCamera false so
                                // the first remaining photo becomes current. The rebuild runs even
                                // when delPhoto has just called finish.
                                delPhoto();

                                setTitleBitmap(false);

                            }

                            @Override
                            public void Cancel() {

                            }
                        }, "");
                dialog.show();


                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Removes the current photo from both the map and the ordered list. Only the first matching
     * list entry goes, because the loop breaks after it. Clearing currPhotoFileName makes
     * setTitleBitmap choose again.
     */
    private void delPhoto() {

        CacheData.selectPhotoMap.remove(currPhotoFileName);

        for (int i = 0; i < CacheData.selectPhotoList.size(); i++) {
            if (currPhotoFileName.equals(CacheData.selectPhotoList.get(i))) {
                CacheData.selectPhotoList.remove(i);
                break;
            }
        }

        currPhotoFileName = null;

        //判断照片选择列表是否为空
        if (CacheData.selectPhotoMap.size() == 0) {
            finish();
        }

    }

    /**
     * Rebuilds the strip from scratch and selects the current photo. Names in selectPhotoList with
     * no entry in selectPhotoMap get no thumbnail. Each full-size bitmap not yet cached is
     * requested with a null callback, so here it is only warmed into the cache.
     */
    private void setTitleBitmap(boolean isCamera) {

        photo_layout.removeAllViews();

        // Thumbnails are square with this side length.
        int width = ImageUnit.PxToPx(this, 88f, 0.0).x;
        for (int i = 0; i < CacheData.selectPhotoList.size(); i++) {

            final String filename = CacheData.selectPhotoList.get(i);

            if (CacheData.selectPhotoMap.containsKey(filename)) {

                Photo photoInfo = CacheData.selectPhotoMap.get(filename);

                final RelativeLayout relative = new RelativeLayout(this);
                final ImageView imageView = new ImageView(this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        width, width);

                // 8 px left gap between neighbouring thumbnails.
                params.setMargins(8, 0, 0, 0);

                relative.setBackgroundResource(R.drawable.kuang_red_small);
                relative.setLayoutParams(params);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView.setLayoutParams(params);

                // The thumbnail comes from the Photo's small bitmap, or else from the file at
                // Variable.my_small_path plus the name plus ".wh". That file's bitmap is stored on
                // the Photo, so later rebuilds skip the disk read. If neither exists, the cell
                // shows only its background.
                if (photoInfo.getSmallBitmap() == null) {
                    String path = Variable.my_small_path + filename + ".wh";
                    File file = new File(path);
                    if (file.exists()) {
                        Bitmap bitmap = ImageFunction.getBitmapFromLocation(path);
                        photoInfo.setSmallBitmap(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    imageView.setImageBitmap(photoInfo.getSmallBitmap());
                }

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                smallPhotoViewMap.put(filename, relative);

                relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the 4 px padding on every cell, then pads this one so its
                        // background shows as a frame. It then loads the photo as the main image;
                        // the overlay stays visible until setMainPhoto hides it.
                        progress_layout.setVisibility(View.VISIBLE);

                        currPhotoFileName = filename;

                        Iterator<Map.Entry<String, RelativeLayout>> iter = smallPhotoViewMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, RelativeLayout> entry = iter.next();
                            RelativeLayout relative = entry.getValue();
                            relative.setPadding(0, 0, 0, 0);
                        }
                        v.setPadding(4, 4, 4, 4);
                        v.setBackgroundResource(R.drawable.kuang_red_small);
                        setMainPhoto("getphoto");

                    }
                });

                relative.addView(imageView);
                photo_layout.addView(relative);

                // The containsKey check avoids starting a second load for a bitmap that is already
                // cached.
                if (!CacheData.loadimage.getImageCache().containsKey(filename)) {
                    CacheData.loadimage.loadBitmapByPath(photoInfo.getLocalPath(), filename, null, photoInfo.getRotate());
                }
            }
        }

        // Example: with list [a, b, c], isCamera true selects c and scrolls to index 2, and false
        // selects a. An empty list leaves currPhotoFileName as it was.
        if (CacheData.selectPhotoList.size() > 0) {
            if (isCamera) {
                currPhotoFileName = CacheData.selectPhotoList.get(CacheData.selectPhotoList.size() - 1);
                ScrollTo(CacheData.selectPhotoList.size() - 1);
            } else
                currPhotoFileName = CacheData.selectPhotoList.get(0);
        }

        if (currPhotoFileName != null) {
            progress_layout.setVisibility(View.VISIBLE);
            smallPhotoViewMap.get(currPhotoFileName).setPadding(4, 4, 4, 4);
            setMainPhoto("getphoto");

            // Nine photos is the cap: at nine the add button is hidden, below nine it is shown.
            if (CacheData.selectPhotoMap.size() == 9) {
                add_photo.setVisibility(View.GONE);
            } else {
                add_photo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sizes the main ImageView to the bitmap's aspect ratio, bounded by the screen width and by
     * main_layout's height. A null bitmap leaves the layout unchanged.
     */
    private void setPhotoSize(Bitmap imageBitmap) {
        if (imageBitmap != null) {

            float width = imageBitmap.getWidth();
            float height = imageBitmap.getHeight();

            int viewWidth = 0;
            int viewHeight = 0;

            int myHeight = Math.round(height > main_layout.getHeight() ? main_layout.getHeight() : height);
            int mywidth = Math.round(width > Global.ScreenSize.x ? Global.ScreenSize.x : width);

            // Landscape or square: fit the width, then scale the height. Example: 2000x1000 with a
            // screen width of 1080 gives 1080x540.
            if (width >= height) {

                viewHeight = Math.round((height / width) * mywidth);
                viewWidth = mywidth;
            } else if (width < height) {
                viewWidth = Math.round((width / height) * myHeight);
                viewHeight = myHeight;
                if (viewWidth > mywidth) {
                    viewHeight = Math.round((height / width) * mywidth);//按照比例减去相应的高度
                    viewWidth = mywidth;
                }
            }

            photo.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth,
                    viewHeight));
        }
    }

    /**
     * Shows currPhotoFileName in the main view, or for type "cutPhoto" or "filter" reopens that
     * editor on a freshly loaded bitmap. Nothing happens unless the name has a thumbnail in
     * smallPhotoViewMap. A cache miss starts an asynchronous load with the photo's rotation. A
     * cache hit draws at once, or after a second if the ImageView is not yet measured.
     */
    private void setMainPhoto(final String type) {

        if (smallPhotoViewMap.containsKey(currPhotoFileName)) {

            if (!CacheData.loadimage.getImageCache().containsKey(currPhotoFileName)) {
                // Captures the name requested now, since currPhotoFileName may change before the
                // load finishes. The bitmap is drawn only if that photo is still current, but the
                // returned path is stored on its Photo either way.
                final String fileName = currPhotoFileName;
                CacheData.loadimage.loadBitmapByPath(CacheData.selectPhotoMap.get(currPhotoFileName).getLocalPath(), currPhotoFileName, new AsyncImageLoaderByPath.ImageCallback() {
                            @Override
                            public void imageLoaded(Bitmap imageBitmap, String imagePath) {

                                if (type.equals("getphoto")) {
                                    if (fileName.equals(currPhotoFileName)) {
                                        setPhotoSize(imageBitmap);
                                        photo.setImageBitmap(imageBitmap);
                                    }
                                    CacheData.selectPhotoMap.get(fileName).setLocalPath(imagePath);
                                } else if (type.equals("cutPhoto")) {
                                    // The editor types skip drawing here; the edited result is
                                    // drawn later through myHandler.
                                    openCutPhoto(CacheData.loadimage.getBitmapFromCache(CacheData.selectPhotoMap.get(currPhotoFileName).getLocalPath(), currPhotoFileName));
                                } else if (type.equals("filter")) {
                                    openFilters(CacheData.loadimage.getBitmapFromCache(CacheData.selectPhotoMap.get(currPhotoFileName).getLocalPath(), currPhotoFileName));
                                }
                                progress_layout.setVisibility(View.GONE);
                            }
                        }
                        , CacheData.selectPhotoMap.get(currPhotoFileName).getRotate());
            } else {
                // A width of zero means the ImageView is not laid out yet, so drawing is deferred.
                // The TimerTask fires once after 1000 ms, since cancel stops the repeat, and hands
                // off to myHandler so the Timer thread never touches views.
                if (photo.getWidth() == 0) {
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            myHandler.sendEmptyMessage(0);
                            cancel();
                        }
                    };
                    timer.schedule(task, 1000, 1000);
                } else {
                    // On a cache hit the bitmap is looked up with Variable.photo_path plus the
                    // name as its path, the same path the editors store their results under.
                    Bitmap bitmap = CacheData.loadimage.getBitmapFromCache(Variable.photo_path + currPhotoFileName, currPhotoFileName);
                    if (bitmap != null) {
                        setPhotoSize(bitmap);
                        photo.setImageBitmap(bitmap);
                    }
                }
                progress_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created with the activity on the main thread, so messages sent from the Timer thread or from
     * the editor callbacks redraw the current photo on the UI thread. The message contents are
     * ignored.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bitmap bitmap = CacheData.loadimage.getBitmapFromCache(Variable.photo_path + currPhotoFileName, currPhotoFileName);
            if (bitmap != null) {
                setPhotoSize(bitmap);
                photo.setImageBitmap(bitmap);
            }
            return false;
        }
    });

    /**
     * Request code for the publish screen, matched in onActivityResult.
     */
    private static final int open_publishphoto = 4;
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // On return from publishing, rebuilds the strip with the first photo current, or closes
        // the screen when the shared selection is empty.
        switch (requestCode) {
            case open_publishphoto:
                if (CacheData.selectPhotoMap.size() > 0) {
                    setTitleBitmap(false);
                } else {
                    finish();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Opens the TuSDK cropper modally on bitmap, with mirroring and turning enabled and no result
     * preview, so the edited callback dismisses the fragment itself.
     */
    private void openCutPhoto(Bitmap bitmap) {
        TuEditCuterOption option = new TuEditCuterOption();
        option.setEnableMirror(true);
        option.setEnableTrun(true);
        option.setAutoRemoveTemp(true);
        option.setShowResultPreview(false);
        TuEditCuterFragment fragment = option.fragment();
        fragment.setImage(bitmap);
        fragment.setDelegate(new TuEditCuterFragment.TuEditCuterFragmentDelegate() {

            @Override
            public boolean onTuEditCuterFragmentEditedAsync(
                    TuEditCuterFragment fragment, TuSdkResult result) {
                return false;
            }

            @Override
            public void onTuEditCuterFragmentEdited(TuEditCuterFragment fragment, TuSdkResult result) {
                if (!fragment.isShowResultPreview()) {
                    fragment.hubDismissRightNow();
                    fragment.dismissActivityWithAnim();
                }
                // The cropped image replaces the cached bitmap under the current name. The flag
                // lets the next crop tap revert it, and the message then redraws the main view.
                CacheData.loadimage.putBitmapToCache(Variable.photo_path + currPhotoFileName, currPhotoFileName, result.image);

                CacheData.selectPhotoMap.get(currPhotoFileName).setCutPhoto(true);

                myHandler.sendEmptyMessage(0);

            }

            @Override
            public void onComponentError(TuFragment fragment, TuSdkResult result,
                                         Error error) {
            }
        });

        componentHelper.presentModalNavigationActivity(fragment);
    }

    /**
     * Filter editor set up the same way: no history, no online filters, filter names shown and no
     * result preview.
     */
    private void openFilters(Bitmap bitmap) {
        TuEditFilterOption option = new TuEditFilterOption();
        // 滤镜历史记录显示
        option.setEnableFiltersHistory(false);
        // 禁用在线滤镜
        option.setEnableOnlineFilter(false);
        // 滤镜名称显示
        option.setDisplayFiltersSubtitles(true);
        option.setAutoRemoveTemp(true);
        option.setShowResultPreview(false);
        TuEditFilterFragment fragment = option.fragment();
        fragment.setImage(bitmap);
        fragment.setDelegate(new TuEditFilterFragment.TuEditFilterFragmentDelegate() {

            @Override
            public boolean onTuEditFilterFragmentEditedAsync(
                    TuEditFilterFragment fragment, TuSdkResult result) {
                return false;
            }

            @Override
            public void onTuEditFilterFragmentEdited(TuEditFilterFragment fragment, TuSdkResult result) {
                if (!fragment.isShowResultPreview()) {
                    fragment.hubDismissRightNow();
                    fragment.dismissActivityWithAnim();
                }
                // Same hand-back as the cropper: cache the filtered image, set the filter flag the
                // toggle reads, and redraw through myHandler.
                CacheData.loadimage.putBitmapToCache(Variable.photo_path + currPhotoFileName, currPhotoFileName, result.image);

                CacheData.selectPhotoMap.get(currPhotoFileName).setFilter(true);

                myHandler.sendEmptyMessage(0);
            }

            @Override
            public void onComponentError(TuFragment fragment, TuSdkResult result,
                                         Error error) {
            }
        });
        componentHelper.presentModalNavigationActivity(fragment);
    }
}
