/*
 * Shows the outcome of a topic-creation check held in CacheData.createHuatiCan and lets the user
 * act on it. onCreate binds the injected views. initData then picks the texts and the visibility
 * of the to-shop row from the result code and tag, and initListener sends taps to onClick. The
 * apply button either reopens the application form (code 3) or opens a chat. The to-shop row
 * issues doCheckCreateHuati(2), and success handles request type 105 by replacing this screen with
 * one chosen from the result code read afresh.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CreateHuatiResultActivity extends BaseActivity {


    @ViewInject(id = R.id.create_huati_back)
    private ImageView back;

    @ViewInject(id = R.id.create_huati_result)
    private TextView result;
    @ViewInject(id = R.id.create_huati_result_text)
    private TextView result_text;
    @ViewInject(id = R.id.create_huati_result_title)
    private TextView result_title;

    /**
     * Hidden whenever the tag is "2"; otherwise tapping it sends a new check with argument 2.
     */
    @ViewInject(id = R.id.create_huati_result_toshop)
    private LinearLayout result_toshop;

    @ViewInject(id = R.id.create_huati_apply_button)
    private LinearLayout apply_button;
    @ViewInject(id = R.id.find_huati_apply_button_ico)
    private TextView apply_button_ico;
    @ViewInject(id = R.id.create_huati_apply_text)
    private TextView apply_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tag is assigned before super.onCreate so it is already set while BaseActivity's onCreate
        // runs.
        Tag = "CreateHuatiResult";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_huati_result);
        // afinal looks up each @ViewInject id in the content view, so this must follow
        // setContentView and come before initData and initListener, which use the fields.
        FinalActivity.initInjectedView(this);
        initData();
        initListener();
    }

    private void initListener() {
        apply_button.setOnClickListener(this);
        back.setOnClickListener(this);
        result_toshop.setOnClickListener(this);
    }

    private void initData() {
        FontICO.setIcoFontToText(this, apply_button_ico, "\uf086");
        // createHuatiCan must be filled before this screen starts, because it is read with no null
        // check. Codes 2 to 5 each set their own texts; any other code leaves the layout's
        // defaults.
        if (CacheData.createHuatiCan.getResult_code() == 2){
            result.setText(CacheData.createHuatiCan.getResult_text());
            // Tag "2" takes the getShop_ text and hides the to-shop row; any other tag takes the
            // getUser_ text and keeps the row.
            if (CacheData.createHuatiCan.getTag().equals("2")){
                String hint = CacheData.appInfo.getShop_Auditinghuati_text();
                // A server text that is null, empty or the literal string "null" is replaced by
                // the fixed rejection message, so the line is never blank.
                if (hint == null || hint.isEmpty() || hint.equals("null")){
                    hint = "您申请的活动不符合午逅规范，请重新申请";
                }
                result_text.setText(hint);
                result_toshop.setVisibility(View.GONE);
            }else {
                String hint = CacheData.appInfo.getUser_Auditinghuati_text();
                if (hint == null || hint.isEmpty() || hint.equals("null")){
                    hint = "您申请的活动不符合午逅规范，请重新申请";
                }
                result_text.setText(hint);
            }
            result_title.setText(getResources().getString(R.string.create_huati_return_hint1));
        }else if (CacheData.createHuatiCan.getResult_code() == 3){
            result.setText(CacheData.createHuatiCan.getResult_text());
            String hint = CacheData.createHuatiCan.getResult_hint();
            if (hint == null || hint.isEmpty() || hint.equals("null")){
                hint = "您申请的活动不符合午逅规范，请重新申请";
            }
            result_text.setText(hint);
            result_title.setText(getResources().getString(R.string.create_huati_return_hint2));

            // For code 3 the hint comes from createHuatiCan itself instead of appInfo, and the
            // apply label changes to the reapply string used by onClick.
            if (CacheData.createHuatiCan.getTag().equals("2")){
                result_toshop.setVisibility(View.GONE);
            }

            apply_text.setText(getResources().getString(R.string.apply_create_huati_replay));
        }else if (CacheData.createHuatiCan.getResult_code() == 4){
            result.setText("提交成功，正在审核中...");
            result_text.setText(CacheData.appInfo.getUser_Auditinghuati_text());
            result_title.setText(getResources().getString(R.string.create_huati_return_hint1));
        }else if (CacheData.createHuatiCan.getResult_code() == 5){
            result.setText("提交成功，正在审核中...");
            result_text.setText(CacheData.appInfo.getShop_Auditinghuati_text());
            result_title.setText(getResources().getString(R.string.create_huati_return_hint1));
            result_toshop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.create_huati_back:
                finish();
                break;
            case R.id.create_huati_apply_button:
                // Code 3 reopens the form with isShop set only for tag "2" and closes this screen;
                // every other code opens a chat with a fixed user id and nickname, leaving this
                // screen on the stack.
                if (CacheData.createHuatiCan.getResult_code() == 3){
                    intent= new Intent(this, CreateHuatiActivity.class);
                    if (CacheData.createHuatiCan.getTag().equals("2")) {
                        intent.putExtra("isShop", true);
                    }
                    intent.putExtra("result", "你已经拥有申请资格");
                    startActivity(intent);
                    finish();
                }else {
                    intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", "10000000");
                    intent.putExtra("nickname", "午逅君");
                    intent.putExtra("dr_state", false);
                    startActivity(intent);
                }
                break;
            case R.id.create_huati_result_toshop:
                RequestData.getRequestData(this,this).doCheckCreateHuati(2);
                break;
        }
    }

    @Override
    public void success(short requestType, Object extraInfos) {
        Intent intent;
        switch (requestType) {
            case 105:
                // Code 0 only shows a toast, code 1 opens the form in shop mode, and codes 2 and 3
                // start a new instance of this screen, whose initData renders the new result.
                if (CacheData.createHuatiCan.getResult_code() == 0){
                    Toast.makeText(this,CacheData.createHuatiCan.getResult_text(),Toast.LENGTH_SHORT).show();
                } else if (CacheData.createHuatiCan.getResult_code() == 1){
                    intent= new Intent(this,CreateHuatiActivity.class);
                    intent.putExtra("result",CacheData.createHuatiCan.getResult_text());
                    intent.putExtra("isShop",true);
                    startActivity(intent);
                }else if (CacheData.createHuatiCan.getResult_code() == 2){
                    intent= new Intent(this,CreateHuatiResultActivity.class);
                    startActivity(intent);
                }else if (CacheData.createHuatiCan.getResult_code() == 3){
                    intent= new Intent(this,CreateHuatiResultActivity.class);
                    startActivity(intent);
                }
                // Runs for every code, including 0 and unknown ones, so this screen always closes
                // after a 105 response.
                finish();
                break;
        }
    }

    @Override
    public void fail(short requestType, Object extraInfos) {
        // The switch has no cases, so a failed request shows nothing and leaves the screen as it
        // was.
        switch (requestType) {
        }
    }
}
