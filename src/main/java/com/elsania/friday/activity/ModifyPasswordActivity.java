/*
 * Runs the phone-verified flow for setting a password (edit or forgotten) or for changing the
 * account's phone number, with the mode taken from the intent's "type" extra. Typing an 11-digit
 * phone triggers an account check (request 76), whose outcome enables the get-code button
 * depending on mode and stores the number in userName. Get-code sends an SMS code and starts a
 * 30-second countdown driven by a Timer that posts to myHandler. A 6-digit code is checked with
 * the server (98), which unlocks commit and freezes the inputs; commit then sends the MD5 of the
 * password through either the password or the phone request.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.receiver.SMSBroadcastReceiver;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckDataValidity;
import com.elsania.friday.tool.InitSystem;
import com.elsania.friday.tool.MD5Utility;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置用户密码界面
 */
public class ModifyPasswordActivity extends BaseActivity {
    @ViewInject(id = R.id.editPassword_back)
    private ImageView back;
    @ViewInject(id = R.id.editPassword_title_text)
    private TextView title_text;
    @ViewInject(id = R.id.editPassword_hint)
    private TextView hint;
    @ViewInject(id = R.id.register_user_name)
    private EditText user_name;
    @ViewInject(id = R.id.register_code)
    private EditText code;
    @ViewInject(id = R.id.register_get_code)
    private TextView get_code;
    @ViewInject(id = R.id.register_password)
    private EditText password;
    @ViewInject(id = R.id.editPassword_commit)
    private TextView commit;
    @ViewInject(id = R.id.register_eye)
    private TextView eye;
    @ViewInject(id = R.id.register_area_code)
    private TextView area_code;
    private boolean isShowPassword;
    private String type;
    private String userName;
    private int downTime = 31;
    private Timer mTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        Tag = "ModifyPassword";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        FinalActivity.initInjectedView(this);

        InitSystem mInit = new InitSystem(this);
        // Asks for SMS-reading permission so the receiver below can fill in the code
        // automatically.
        mInit.initPermissionReadSMS(this, null);

        initListener();
        initView();
    }
    private void initListener(){
        back.setOnClickListener(this);
        eye.setOnClickListener(this);
        area_code.setOnClickListener(this);
        // The receiver is a static owned by MainActivity, so the listener is only attached when it
        // exists and is detached again in onDestroy.
        if(MainActivity.mSMSBroadcastReceiver!=null) {
            MainActivity.mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.
                    MessageListener() {
                @Override
                public void onReceived(String message) {
                    try {
                        // Takes the text between the first "码" and the first "，", e.g. "码123456，"
                        // gives "123456"; a missing "，" or one before "码" throws and the message
                        // is ignored.
                        String code_tem = message.substring(message.indexOf("码") + 1, message.indexOf("，"));
                        code.setText(code_tem);
                    } catch (StringIndexOutOfBoundsException e) {
                        return;
                    }
                }
            });
        }

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the keyboard action to the default handling.
                return false;
            }
        });

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the field reaches exactly 6 characters; it sends userName, which
                // is only filled in after the account check has accepted the phone.
                if(code.getText().toString().trim().length() == 6){
                    int m;
                    // The code check uses a different number for each mode, matching the numbers
                    // used when the code was sent.
                    if(type.equals("editpassowrd"))
                        m = 91003;
                    else if(type.equals("forgetpassowrd"))
                        m = 91005;
                    else
                        m = 91004;
                    RequestData.getRequestData(ModifyPasswordActivity.this,ModifyPasswordActivity.this)
                            .checkRegisterCode(userName, s.toString().trim(),m);
                }
            }
        });
        user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an 11-character string that also passes isPhone triggers the account check;
                // the result arrives in success or fail as request 76.
                if(user_name.getText().toString().trim().length()==11&&CheckDataValidity.isPhone(user_name.getText().toString().trim().toLowerCase())){
                    RequestData.getRequestData(ModifyPasswordActivity.this,ModifyPasswordActivity.this)
                            .doCheckAccount(s.toString().trim());
                }
            }
        });

    }
    private void initView(){
        FontICO.setIcoFontToText(this, eye, "\uf06e");
        // Any value other than the two password modes is treated as changing the phone number.
        type=getIntent().getStringExtra("type");
        if(type.equals("editpassowrd")){
            title_text.setText(getResources().getString(R.string.edit_password_title));
            hint.setText(getResources().getString(R.string.edit_password_hint));
        }else if(type.equals("forgetpassowrd")){
            title_text.setText("找回密码");
            hint.setText("可以通过手机号找回密码");
        }else if(CacheData.user.getTel()!=null&&!CacheData.user.getTel().isEmpty()){
            title_text.setText(getResources().getString(R.string.edit_tel_title));
            hint.setText(getResources().getString(R.string.edit_password_hint2));
        }else{
            title_text.setText(getResources().getString(R.string.edit_tel_title2));
            hint.setText(getResources().getString(R.string.edit_password_hint3));
        }

    }
    /**
     * 修改密码
     *
     * @param pwd
     */
    private void editPassword(String pwd) {
        // Both password modes go through this request, with userName being the verified phone
        // number.
        RequestData.getRequestData(this,this).doModifyTelPassword(userName,pwd);
    }
    /**
     * 修改电话号码
     */
    private void editTel(String pwd) {
        // Sends the verified new phone number together with the hashed password.
        RequestData.getRequestData(this, this).doModifyTel(userName,pwd);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.editPassword_back :
                finish();
                break;
            case R.id.editPassword_commit :
                String myPassword = password.getText().toString().trim();
                // The plain text is validated first, and only its MD5 hash is sent.
                if (CheckDataValidity.isPassword(myPassword, this)) {
                    myPassword = new MD5Utility().getMD5(myPassword);
                    if(type.equals("editpassowrd")||type.equals("forgetpassowrd"))
                        editPassword(myPassword);
                    else
                        editTel(myPassword);
                }
                break;
            case R.id.register_get_code :
                // downTime is 31 only when no countdown is running, so repeated taps cannot send a
                // second code mid-countdown.
                if(downTime==31) {
                    // userName is the lower-cased phone saved after the account check; if it is
                    // not a valid phone the field is cleared for re-entry.
                    if (!CheckDataValidity.isPhone(userName)) {
                        user_name.setText("");
                        user_name.requestFocus();
                    } else {
                        if(type.equals("editpassowrd"))
                            RequestData.getRequestData(ModifyPasswordActivity.this, ModifyPasswordActivity.this)
                                .SendRegisterCode(userName, 91003);
                        else if(type.equals("forgetpassowrd"))
                            RequestData.getRequestData(ModifyPasswordActivity.this, ModifyPasswordActivity.this)
                                    .SendRegisterCode(userName, 91005);
                        else
                            RequestData.getRequestData(ModifyPasswordActivity.this, ModifyPasswordActivity.this)
                                .SendRegisterCode(userName, 91004);
                        Countdown();
                    }
                }
                break;
            case R.id.register_eye :
                if (!isShowPassword) {
                    // 显示密码
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = password.getText();
                    Selection.setSelection(etable, etable.length());
                    eye.setTextColor(getResources().getColor(R.color.focus_color));
                    isShowPassword = true;
                } else {
                    // 隐藏密码
                    password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = password.getText();
                    Selection.setSelection(etable, etable.length());
                    eye.setTextColor(getResources().getColor(R.color.button_text_color));
                    isShowPassword = false;
                }
                break;

        }
    }

    @Override
    public void success(short requestType,Object extraInfos) {
        switch (requestType){
            case 97 :// 发送验证码
                Toast.makeText(this,getResources().getString(R.string.tins_sms_success),Toast.LENGTH_SHORT).show();
                break;
            case 98 :// 验证码成功
                // commit only gets its click listener here, so it does nothing until a code has
                // been verified.
                commit.setBackgroundResource(R.drawable.selector_button_login);
                commit.setOnClickListener(this);
                // Freezing both fields keeps the verified phone and code from changing before
                // commit.
                code.setEnabled(false);
                user_name.setEnabled(false);
                break;
            case 99 :// 修改密码成功
                Toast.makeText(this, getResources().getString(R.string.tins_editpwd_success), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 100 :// 修改电话号码成功
                // If the login name was the old phone number, it follows the number to its new
                // value before the phone is replaced.
                if (CacheData.user.getUserName().equals(CacheData.user.getTel()))
                    CacheData.user.setUserName(userName);
                CacheData.user.setTel(userName);
                Toast.makeText(this, getResources().getString(R.string.tins_edittel_success), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 76://检测用户名存不存在
                // A successful check rejects the number in the password modes, while phone mode
                // accepts it; fail reverses this.
                if(type.equals("editpassowrd")||type.equals("forgetpassowrd")){
                    user_name.setText("");
                    user_name.requestFocus();
                    Toast.makeText(this, getResources().getString(R.string.tins_modify_username_error_3), Toast.LENGTH_SHORT).show();
                }else{
                    userName = user_name.getText().toString().trim().toLowerCase();
                    get_code.setBackgroundResource(R.drawable.get_tel_code_selecctor);
                    get_code.setOnClickListener(this);
                }
                break;

        }
    }

    @Override
    public void fail(short requestType,Object extraInfos) {
        switch (requestType){
            case 99 :

                Toast.makeText(this,getResources().getString(R.string.tins_editpwd_fail),Toast.LENGTH_SHORT).show();
                break;
            case  100:
                Toast.makeText(this,getResources().getString(R.string.tins_edittel_fail),Toast.LENGTH_SHORT).show();
                break;
            case 98 :// 验证码失败
                Toast.makeText(this,getResources().getString(R.string.tins_code_fail),Toast.LENGTH_SHORT).show();
                // Clearing the field leaves it at length 0, so the code watcher sends no new
                // check.
                code.setText("");
                code.requestFocus();
                break;
            case 76://检测用户名存不存在
                if(type.equals("editpassowrd")||type.equals("forgetpassowrd")){
                    // In the password modes a failed check is what accepts the number and enables
                    // get-code.
                    userName = user_name.getText().toString().trim().toLowerCase();
                    get_code.setBackgroundResource(R.drawable.get_tel_code_selecctor);
                    get_code.setOnClickListener(this);
                }else{
                    user_name.setText("");
                    user_name.requestFocus();
                    Toast.makeText(this, getResources().getString(R.string.tins_modify_username_error_2), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * 获取验证码倒计时
     */
    private void Countdown() {
        // The button is greyed and its listener removed for the countdown; myHandler restores both
        // when it ends.
        get_code.setBackgroundResource(R.drawable.get_tel_code_unable_shape);
        get_code.setOnClickListener(null);
        // The first tick comes after 1 second, then one each second; with downTime at 31 the label
        // reads 30 after the first tick and reaches 0 after 31 seconds.
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, so it hands off to myHandler to touch views; the
                // timer itself is sent to identify which countdown the tick belongs to.
                myHandler.obtainMessage(0, timer).sendToTarget();
            }
        }, 1000, 1000);
    }
    /**
     * Created as a field during construction, so it is bound to the main thread's looper and its
     * callback may update views.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Drops ticks from a timer that has already been cancelled or replaced.
            if (mTimer == null || msg.obj != mTimer)
                return false;
            downTime--;
            get_code.setText(downTime + "秒后重新发送");
            if (downTime == 0) {
                get_code.setBackgroundResource(R.drawable.get_tel_code_selecctor);
                get_code.setOnClickListener(ModifyPasswordActivity.this);
                get_code.setText(getResources().getString(R.string.register_get_oode));
                // Resetting to 31 re-arms the guard in onClick for the next send.
                downTime = 31;
                mTimer.cancel();
                mTimer = null;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // Detaching the listener keeps the shared receiver from writing into this screen after it
        // is gone.
        if (MainActivity.mSMSBroadcastReceiver != null)
            MainActivity.mSMSBroadcastReceiver.setOnReceivedMessageListener(null);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Removes ticks already queued so none reach the views after destruction.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
