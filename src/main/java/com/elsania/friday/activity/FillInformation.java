/*
 * Lets a user fill in the profile details needed for registration: avatar, nickname, sex and city.
 * Each edit is written straight into the cached main user in CacheData, and the submit flow runs
 * checkData on that cached state. FormatRegisterParams then reads the same state back, with the
 * province chosen in the city dialog, to build one JSON registration request. The avatar comes
 * from the album or the camera, goes through PhotoCutActivity, and is shown when that screen
 * returns result code 3 and leaves a bitmap on the cached user. Replies to requests arrive in
 * success and fail, chosen by request type.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.dialog.PhotoSelectDialog;
import com.elsania.friday.dialog.SetCityDialog;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.PhotoSelectInterfacer;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.InitSystem;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.widget.CircleImageView;

import java.io.File;
import java.util.Random;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class FillInformation extends BaseActivity implements PhotoSelectInterfacer {
    @ViewInject(id = R.id.fill_Camera_ico)
    private TextView Camera_ico;
    @ViewInject(id = R.id.fill_headimg)
    private CircleImageView headimg;
    @ViewInject(id = R.id.fill_title_next)
    private TextView title_next;
    @ViewInject(id = R.id.fill_back)
    private ImageView back;
    @ViewInject(id = R.id.fill_nickname)
    private EditText nickname;
    @ViewInject(id = R.id.fill_girl_ico)
    private TextView girl_ico;
    @ViewInject(id = R.id.fill_girl_layout)
    private LinearLayout girl;
    @ViewInject(id = R.id.fill_boy_ico)
    private TextView boy_ico;
    @ViewInject(id = R.id.fill_boy_layout)
    private LinearLayout boy;
    @ViewInject(id = R.id.fill_city)
    private TextView city;


    /**
     * Assigned only in onResume, which always runs before the user can tap anything, so onClick
     * and the callbacks can use it without a null check.
     */
    private RequestData requestData;

    /**
     * Request codes for startActivityForResult, told apart in onActivityResult; each must be
     * distinct or one flow's result would be handled as another's.
     */
    private static final int result_openAlbum = 2;//相册
    private static final int result_openCamera = 3;//相机
    private static final int result_openPhotoCut = 4;//切图
    private String cameraSavePhotoFileName;
    /**
     * These defaults are sent as the province unless the city dialog callback replaces both
     * values; a new city always brings its own province with it.
     */
    private String selectedProvinceId = "136";
    private String selectedProvinceName = "江西";

    @Override
    protected void onResume() {
        super.onResume();
        requestData = RequestData.getRequestData(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tag = "FillInformation";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_information);

        // Fills the @ViewInject fields from the layout that was just set, so it must come after
        // setContentView and before initView and initListener, which use those fields.
        FinalActivity.initInjectedView(this);
        initView();
        initListener();

    }

    private void initListener() {
        // All six views share this activity as listener, and onClick tells them apart by view id.
        back.setOnClickListener(this);
        title_next.setOnClickListener(this);
        headimg.setOnClickListener(this);
        girl.setOnClickListener(this);
        boy.setOnClickListener(this);
        city.setOnClickListener(this);
    }

    private void initView() {
        RequestData.getRequestData(this, this).setCity("");
        FontICO.setIcoFontToText(this, Camera_ico, "\uf030");
        FontICO.setIcoFontToText(this, girl_ico, "\uf221");
        FontICO.setIcoFontToText(this, boy_ico, "\uf222");
        // Starts from the cached city, which may be empty; checkData then blocks submission until
        // a city is chosen in the dialog.
        city.setText(CacheData.user.getMainUser().getM_city());
    }

    @Override
    public void success(short requestType, Object extraInfos) {
        switch (requestType) {
            case 22:
                setResult(1);
                Toast.makeText(this, getResources().getString(R.string.tins_register_success), Toast.LENGTH_SHORT).show();

                finish();
                break;
            case 73:
                RequestData.getRequestData(this, this).getUserInfo();
                break;
            case 75:
                requestData.getMyBaseInfo();

                break;
            default:
                break;
        }
    }

    @Override
    public void fail(short requestType, Object extraInfos) {
        switch (requestType) {
            case 73:
                // For type 73 the failure info must be an Integer, because the cast to int unboxes
                // it; 40005 gets its own message and any other code gets the generic one.
                if ((int) extraInfos == 40005) {//手机号重复
                    Toast.makeText(this, getResources().getString(R.string.username_repeat), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.register_error), Toast.LENGTH_SHORT).show();

                }
                title_next.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fill_back:
                this.finish();
                break;
            case R.id.fill_headimg:

                // With no network the tap does nothing, so no photo picker is opened.
                if (Global.isNetworkConnect) {
                    PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog(FillInformation.this, R.style.dialogStyle, FillInformation.this);
                    photoSelectDialog.show();
                }

                break;
            case R.id.fill_title_next:
                // The nickname is trimmed and lowercased, for example " Anna " becomes "anna". It
                // is stored in two places, and checkData and FormatRegisterParams read the copy on
                // the main user.
                CacheData.user.setMainUser_nickname(nickname.getText().toString().toLowerCase().trim());
                CacheData.user.getMainUser().setM_nickname(nickname.getText().toString().toLowerCase().trim());

                // The confirm dialog shows the not_edit_sex message; only its Ok button goes on to
                // validation and submission, and Cancel leaves the form as it is.
                ShowMessageDialog dialog = new ShowMessageDialog(this,
                        R.style.dialogStyle, getResources().getString(R.string.not_edit_sex), "确定", new DialogCallBack() {

                    @Override
                    public void Ok() {

                        // If validation fails the listener stays attached, so the user can correct
                        // the field and tap again.
                        if (checkData()) {
                            // Detached before the request so a second tap cannot submit
                            // registration twice. A failed registration reattaches it.
                            title_next.setOnClickListener(null);

                            requestData.doMyRegister(FormatRegisterParams());
                        }
                    }

                    @Override
                    public void Cancel() {
                    }
                }, "");
                dialog.show();
                break;
            case R.id.fill_boy_layout:
                boy_ico.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_boy);
                girl_ico.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_other);
                // Boy is stored as "1" and girl as "0". checkData accepts any non-empty value
                // except "2".
                CacheData.user.getMainUser().setM_sex("1");
                break;
            case R.id.fill_girl_layout:
                girl_ico.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_girl);
                boy_ico.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_other);

                CacheData.user.getMainUser().setM_sex("0");
                break;
            case R.id.fill_city:
                // The callback updates the label, writes the city id and name into the cached
                // user, and keeps the province pair for FormatRegisterParams.
                SetCityDialog setPositonDialog = new SetCityDialog(FillInformation.this, R.style.dialogStyle, new SetCityDialog.DialogCallback() {
                    @Override
                    public void callback(String city_id, String city_name, String proivince_id, String province_name) {
                        city.setText(city_name);
                        CacheData.user.getMainUser().setM_city_id(city_id);
                        CacheData.user.getMainUser().setM_city(city_name);
                        selectedProvinceId = proivince_id;
                        selectedProvinceName = province_name;
                    }
                });
                setPositonDialog.show();

                break;

        }
    }

    /**
     * @Description: 验证描述信息
     */
    private boolean checkData() {
        CacheData.user.getMainUser().getM_headimg_url();
        String _city = CacheData.user.getMainUser().getM_city();
        String _city_id = CacheData.user.getMainUser().getM_city_id();
        String _nickname = CacheData.user.getMainUser().getM_nickname();
        String _sex = CacheData.user.getMainUser().getM_sex();
        // The checks run in order: city name, city id, nickname, then sex. The first one that
        // fails shows its toast and returns false. Only the nickname failure also moves focus to
        // its field.
        if (StringUnit.isNull(_city)) {
            Toast.makeText(this, getResources().getString(R.string.tins_register_city_isnull), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUnit.isNull(_city_id)) {
            Toast.makeText(this, getResources().getString(R.string.tins_register_city_isnull), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUnit.isNull(_nickname)) {
            Toast.makeText(this, getResources().getString(R.string.tins_register_nickname_isnull), Toast.LENGTH_SHORT).show();
            nickname.requestFocus();
            return false;
        }
        // The null test runs first, so equals is never called on a missing value.
        if (StringUnit.isNull(_sex) || _sex.equals("2")) {
            Toast.makeText(this, getResources().getString(R.string.tins_register_sex_isnull), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds the registration body from the cached user, the chosen province and fixed values, and
     * returns it as a JSON string. The phone and password come from CacheData.user, and the avatar
     * URL from the circle image URL. On a JSONException the trace is printed and the fields put so
     * far are returned.
     */
    private String FormatRegisterParams() {

        JSONObject sharejson = new JSONObject();
        try {
            sharejson.put("dto", Global.device_token);
            sharejson.put("dty", "1");
            sharejson.put("headimgurl", CacheData.user.getMainUser().getCircle_headimg_url());
            sharejson.put("sex", CacheData.user.getMainUser().getM_sex());
            sharejson.put("nickname", CacheData.user.getMainUser().getM_nickname());
            sharejson.put("province_id", selectedProvinceId);
            sharejson.put("province", selectedProvinceName);
            sharejson.put("city_id", CacheData.user.getMainUser().getM_city_id());
            sharejson.put("city", CacheData.user.getMainUser().getM_city());
            sharejson.put("location", CacheData.user.getMainUser().getM_position());
            sharejson.put("tel", CacheData.user.getUserName());
            sharejson.put("password", CacheData.user.getPassword());
            sharejson.put("country","cn");
            sharejson.put("birthday","5");
            sharejson.put("birthyear","1995");
            sharejson.put("birthmonth","5");
            sharejson.put("Signature", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sharejson.toString();
    }

    @Override
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, result_openAlbum);
    }

    @Override
    protected void openSysCamera() {
        // The old temp file is removed first, so the file the cut screen later reads at this path
        // comes from this capture.
        File file = new File(Variable.camera_tempPhoto_path);
        if (file.exists()) {
            file.delete();
        }
        Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // Because EXTRA_OUTPUT is set, the camera writes the photo to the temp path instead of
        // returning it in the result intent, and onActivityResult reads that path.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Variable.camera_tempPhoto_path)));
        startActivityForResult(intentCamera, result_openCamera);
    }

    @Override
    public void openCamera() {
        // The system camera is opened only from the permission callback, so it starts only after
        // the camera permission step.
        new InitSystem(this).initPermissionsCAMERA(this, new InitSystem.PermissionsOnClick() {

            @Override
            public void onClick() {
                openSysCamera();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path;
        Uri uri;
        switch (requestCode) {
            case result_openAlbum:
                // The album branch checks for a returned intent and URI rather than the result
                // code; a cancelled pick usually returns no data, so nothing happens.
                if (data != null) {
                    uri = data.getData();
                    if (uri != null) {
                        if (uri.toString().startsWith("file://")) {
                            path = uri.getPath();
                        } else {
                            path = ImageFunction.getPath(uri, this);
                        }
                        Intent intent = new Intent(this, PhotoCutActivity.class);
                        intent.putExtra("PhotoType", "headimg");
                        intent.putExtra("path", path);
                        startActivityForResult(intent, result_openPhotoCut);
                    }
                }
                break;

            case result_openCamera:
                // The result intent is not read here; the cut screen is given the fixed temp path
                // the camera wrote to.
                if (resultCode == RESULT_OK) {
                    Intent intentCamera = new Intent(this, PhotoCutActivity.class);
                    intentCamera.putExtra("PhotoType", "headimg");
                    intentCamera.putExtra("path", Variable.camera_tempPhoto_path);
                    startActivityForResult(intentCamera, result_openPhotoCut);
                }
                break;
            case result_openPhotoCut:
                // Result code 3 from the cut screen means a new bitmap is on the cached user; any
                // other code leaves the current avatar in place.
                if (resultCode == 3) {
                    headimg.setImageBitmap(CacheData.user.getMainUser().getHead_bitmap());
                }
                break;

        }

        // The base class still sees every result after the cases above have been handled.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns six distinct letters taken from a to j in random order.
     */
    private String getSixRandom() {
        char[] intArr = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j'};
        char temp = 0;
        Random rand = new Random();
        // Fisher–Yates shuffle: for i from 10 down to 2, slot i-1 is swapped with a random slot
        // below i. For example, with i=10 and index 3, 'j' and 'd' trade places.
        for (int i = intArr.length; i > 1; i--) {
            int index = rand.nextInt(i);
            temp = intArr[i - 1];
            intArr[i - 1] = intArr[index];
            intArr[index] = temp;
        }

        String sixRandom = "";
        // Only the first six shuffled letters are kept, for example "hcajfb"; no letter repeats
        // because the array holds each letter once.
        for (int i = 0; i < 6; i++) {
            sixRandom += intArr[i];
        }
        return "" + sixRandom;
    }

}
