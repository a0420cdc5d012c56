/*
 * Shows one private chat conversation, chosen by the "position" intent extra as an index into the
 * cached chat list in CacheData.appMessage, and lets the user send messages to the other party.
 * onCreate reads the chat, requests its full content and starts a 5-second polling timer, then
 * fills the list, binds listeners and builds the title menu. A send posts JSON parameters, adds a
 * local ChatContent to the chat's list at once and sets sendLock until request type 37 answers in
 * success or fail; the poll is skipped while the lock is held. Network replies come back through
 * success and fail, keyed by numeric request type. Leaving by the back button or back key cancels
 * the timer, marks the chat as read and returns result 2 with the position if anything changed.
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.SendMessageAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.Chat;
import com.elsania.friday.objectclass.ChatContent;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.DateUnit;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.widget.ResizeLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 私聊界面
 */
public class SendMessageActivity extends BaseActivity {
    private FinalBitmap finalBitmap;
    private RequestData requestData;
    private Chat chat;
    private SendMessageAdapter sendMessageAdapter;
    /**
     * Index into CacheData.appMessage.getCharList(); defaults to 0 when the extra is missing, and
     * is also used to rebuild send parameters and to remove the entry after deletion.
     */
    private int position;
    private PopupMenu popupMenu;
    /**
     * Created with the activity and cancelled both in updateDataByFinish and onDestroy; a
     * cancelled java.util.Timer cannot be scheduled again, so polling is started only once per
     * activity.
     */
    private Timer timer=new Timer();
    /**
     * Set true after a successful send (37) or privacy toggle (40); updateDataByFinish uses it to
     * choose between result code 2 and 0.
     */
    private boolean isChange=false;
    private final String mPageName = "sendMessage" ;
    /*内联View控件*/
    @ViewInject(id = R.id.sendmessage_title_layout)
    private LinearLayout title_layout;

    @ViewInject(id = R.id.sendmessage_content)
    private ResizeLayout sendmessage_content;

    @ViewInject(id = R.id.prohibit_private_chat_text)
    private TextView no_chat_text;

    @ViewInject(id = R.id.prohibit_private_chat_ico)
    private TextView no_chat_ico;

    @ViewInject(id = R.id.prohibit_private_chat_layout)
    private RelativeLayout no_chat_layout;

    @ViewInject(id = R.id.sendmessage_back)
    private TextView back;

    @ViewInject(id = R.id.sendmessage_title_text)
    private TextView title_text;

    @ViewInject(id = R.id.sendmessage_title_menu)
    private TextView title_menu;

    @ViewInject(id = R.id.sendmessage_send_button)
    private TextView send_button;

    @ViewInject(id = R.id.sendmessage_send_edit)
    private EditText send_edit;

    @ViewInject(id = R.id.sendmessage_listview)
    private ListView listview;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
    protected void onDestroy() {
        // Stops the polling task so it no longer fires requests or touches chat after the screen
        // is gone.
        timer.cancel();
        super.onDestroy();
    }
    protected void onCreate(Bundle savedInstanceState) {
        // Tag is assigned before super.onCreate so it is already set while the base class runs.
        Tag="SendMessage";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendmessage);
        FinalActivity.initInjectedView(this);
        finalBitmap=FinalBitmap.create(SendMessageActivity.this);
        position=getIntent().getIntExtra("position", 0);
        // Needs send_edit, so it must come after initInjectedView has filled the annotated fields.
        inputManager = (InputMethodManager) send_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        getData();
        // getData leaves chat null and calls finish when the cached list is empty; returning here
        // skips setup that would dereference chat.
        if (chat == null) {
            return;
        }
        initData();

        initListener();
        initPopupMenu();

    }

    private void getData()
    {
        requestData=RequestData.getRequestData(this,this);
        if(CacheData.appMessage.getCharList().size()>0)
        {
            // chat is the same object held in the cache, so messages appended to it later also
            // change the cached entry.
            chat=CacheData.appMessage.getCharList().get(position);
            requestData.getChatInfo("0",chat.getPhoto_id(),chat.getShe_id(),chat.getPhoto_parent_id(),position);
            // The first poll runs 5 seconds later, well after initData has created the adapter in
            // this same onCreate call.
            startChackNewChatContent();
        }
        else
        {
            // An empty cached list means the conversation no longer exists; the screen closes
            // instead of showing an empty chat.
            Toast.makeText(this,"私聊已经被删除，请刷新后重试",Toast.LENGTH_SHORT).show();
            finish();
        }

    }
    /**事件绑定*/
    private void initListener() {
        send_button.setOnClickListener(this);
        back.setOnClickListener(this);
        title_menu.setOnClickListener(this);
        send_button.setOnClickListener(this);
        send_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the edit box scrolls the list towards its end so the newest messages
                // stay visible above the keyboard.
                listview.setSelection(listview.getBottom());
            }
        });

        sendmessage_content.setListener(new ResizeLayout.Listener() {
            @Override
            public void onSoftKeyboardShown(int _softKeyboardHeight) {
                softKeyboardHeight=_softKeyboardHeight;
                // The reported value equal to the full screen height means the keyboard is hidden.
                // With a 1920 px screen, 1920 marks it hidden, 1100 (below 1152, i.e. 60%) marks
                // it shown and scrolls to the end, and 1500 changes nothing.
                if(softKeyboardHeight== Global.ScreenSize.y)
                {
                    isShowInputView = false;
                    // The handler has no case for 1, so only the flag update has an effect here.
                    myhandler.sendEmptyMessage(1);
                }
                else if(softKeyboardHeight<Global.ScreenSize.y*0.6)
                {
                    myhandler.sendEmptyMessage(0);
                    isShowInputView = true;
                }
            }
        });
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Touching the list closes the keyboard only when it is known to be open;
                        // returning false lets the list still scroll and receive clicks.
                        if (isShowInputView) {
                            inputManager.hideSoftInputFromWindow(send_edit.getWindowToken(), 0);
                        }
                        break;
                }
                return false;
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        send_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key-down sends, as the send button does: not while a send is pending
                // or the user is blacklisted. Returning true consumes it, so no newline is inserted.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(!sendLock&&CacheData.appMessage.getBlackstate()==1)
                    {
                        Toast.makeText(SendMessageActivity.this, getResources().getString(R.string.tins_blackstate),
                                Toast.LENGTH_SHORT).show();
                    }
                    else if(!sendLock&&!v.getText().toString().trim().equals("")&&!send_edit.getText().toString().trim().equals(""))
                    {
                        // Parameters are read from the edit box before it is cleared; clearing
                        // happens only when request 37 succeeds, so failed text stays in the box.
                        RequestData.getRequestData(SendMessageActivity.this, SendMessageActivity.this).PostChatContent(FormatChatContentParams());
                        ChatContent chatContent=new ChatContent();
                        chatContent.setContent(send_edit.getText().toString().trim());
                        // The local item gets the device's current time; it has no id until the 37
                        // reply sets it.
                        chatContent.setSendTime(DateUnit.dateToType(new Date().getTime(), DateUnit.formatter));
                        chatContent.setM_id(chat.getMy_id());
                        chat.getCharContentlist().add(chatContent);
                        sendMessageAdapter.notifyDataSetChanged();
                        listview.setSelection(listview.getBottom());
                        // Blocks further sends and the polling task until the post is answered.
                        sendLock=true;

                    }

                    // The keyboard is hidden on every Enter press, whether or not anything was
                    // sent.
                    inputManager.hideSoftInputFromWindow(send_edit.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }
    private InputMethodManager inputManager;
    /**
     * Updated only by the ResizeLayout listener; read by the list's touch handler to decide
     * whether to hide the keyboard.
     */
    private boolean isShowInputView;
    private int softKeyboardHeight;
    /**
     * True from the moment a message is posted until request 37 succeeds or fails.
     */
    private boolean sendLock=false;
    /**数据填充*/
    private void initData() {
        FontICO.setIcoFontToText(this, back, "\uf060");
        FontICO.setIcoFontToText(this, title_menu, "\uf142");
        // The title shows the other party's nickname.
        title_text.setText(chat.getShe_nickname());
        View photoView = LayoutInflater.from(SendMessageActivity.this.getBaseContext()).inflate(
                R.layout.include_sendmessage_photo, null);
        ImageView photo = (ImageView) photoView.findViewById(R.id.sendmessage_photo);
        finalBitmap.display(photo, chat.getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
        // The header with the chat's photo is added before setAdapter, which older ListView
        // versions require for header views.
        listview.addHeaderView(photoView);

        sendMessageAdapter=new SendMessageAdapter(this,finalBitmap,chat);
        listview.setAdapter(sendMessageAdapter);
        // getCount includes the header row, so this selects the last message, or the header when
        // there are none.
        listview.setSelection(listview.getCount()-1);
        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the photo the chat belongs to, with commenting turned off.
                Intent intent = new Intent(SendMessageActivity.this, PhotoDetailInfoActivity.class);
                intent.putExtra("p_id", chat.getPhoto_id());
                intent.putExtra("isComment", false);
                startActivity(intent);
            }
        });

    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendmessage_back:
                // The result must be set before finish, so updateDataByFinish runs first.
                updateDataByFinish();
                finish();
                break;
            case R.id.sendmessage_title_menu:
                popupMenu.show();
                break;
            case R.id.sendmessage_send_button: //发送内容
                // Empty or whitespace-only text and a pending send are ignored silently; the
                // blacklist message appears only when real text is waiting.
                if (!sendLock&&!send_edit.getText().toString().trim().equals("")) {
                    //判断黑名单
                    if(CacheData.appMessage.getBlackstate()==1)
                    {
                        Toast.makeText(this, getResources().getString(R.string.tins_blackstate),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same steps as the Enter-key path: post, add the local item, refresh, scroll,
                    // lock.
                    RequestData.getRequestData(this, this).PostChatContent(FormatChatContentParams());
                    ChatContent chatContent=new ChatContent();
                    chatContent.setContent(send_edit.getText().toString().trim());
                    chatContent.setSendTime(DateUnit.dateToType(new Date().getTime(),DateUnit.formatter));
                    chatContent.setM_id(chat.getMy_id());
                    chat.getCharContentlist().add(chatContent);
                    sendMessageAdapter.notifyDataSetChanged();
                    listview.setSelection(listview.getBottom());
                    sendLock=true;

                }

                break;
        }
    }

    /**
     * 网络请求处理
     */
    public void success(short requestType, Object extraInfos) {
        switch (requestType) {
            // Chat content from the initial request has arrived; the adapter is refreshed and the
            // list jumps to its last row.
            case 36:
                sendMessageAdapter.notifyDataSetChanged();
                listview.setSelection(listview.getCount()-1);
                break;
            case 37:
                // The server id of the sent message is written onto the last list item, which is
                // the locally added one because the poll is held back while sendLock is set.
                String chat_content_id=(String)extraInfos;
                if(chat!=null&&chat.getCharContentlist()!=null)
                {
                    if(chat.getCharContentlist().size()>0)
                    {
                        chat.getCharContentlist().get(chat.getCharContentlist().size()-1).setId(chat_content_id);
                    }
                    isChange=true;
                    send_edit.setText("");
                    sendLock=false;
                }

                break;
            case 39:
                // A poll has been answered; clearing lastLastId lets the next tick ask again even
                // if the newest id is unchanged.
                lastLastId="";
                sendMessageAdapter.notifyDataSetChanged();
                break;
            case 40:
                String result=(String)extraInfos;
                // Result "1" means private chat with the user is now forbidden; the third menu
                // item's title is switched to match, the same way initPopupMenu chooses it.
                if(result.equals("1"))//禁止私聊
                {
                    chat.setIsprivateChatMe(false);
                    popupMenu.getMenu().getItem(2).setTitle("禁止私聊");
                }
                else //允许私聊
                {
                    chat.setIsprivateChatMe(true);
                    popupMenu.getMenu().getItem(2).setTitle("允许私聊");
                }
                isChange=true;
                break;
            case 60:
                // The delete succeeded; the cached entry is removed only if the index is still in
                // range, and the screen closes.
                if(CacheData.appMessage.getCharList().size()>position)
                {
                    CacheData.appMessage.getCharList().remove(position);
                    finish();
                }
                break;

        }
    }
    public void fail(short requestType, Object extraInfos) {
        switch (requestType) {
            case 37:
                // Code "50003" shows the blocked-chat notice and drops the locally added message
                // again.
                if(((String)extraInfos).equals("50003"))
                {
                    no_chat_ico.setVisibility(View.VISIBLE);
                    FontICO.setIcoFontToText(this, no_chat_ico, "\uf06a");
                    chat.getCharContentlist().remove(chat.getCharContentlist().size()-1);
                    no_chat_layout.setVisibility(View.VISIBLE);
                }
                // Any failure releases the lock so the user can retry; the text is still in the
                // edit box.
                sendLock=false;
                break;
            case 39:
                lastLastId="";
                break;
            case 60:
                Toast.makeText(this,"删除失败！",Toast.LENGTH_SHORT).show();
                break;
        }
    }
    //通过Finis方法返回数据时更新数据
    private void updateDataByFinish()
    {
        // The timer is cancelled first so no poll starts after the chat is marked as read.
        timer.cancel();
        requestData.doAllChatContentIsReaded(chat.getPhoto_id(),chat.getShe_id(),chat.getPhoto_parent_id());
        if(isChange)
        {
            Intent intent=new Intent();
            intent.putExtra("position",position);
            // Result code 2 with the position tells the caller which cached chat to refresh; 0
            // means nothing changed.
            setResult(2,intent);
        }
        else
        {
            setResult(0);
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Runs the same bookkeeping as the back button; super then handles the key, which closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           updateDataByFinish();
        }
        return super.onKeyDown(keyCode, event);
    }


    //初始化弹出菜单

    private void initPopupMenu() {
        popupMenu = new PopupMenu(this, title_menu);
        popupMenu.inflate(R.menu.sendmessage);
        if(chat.isIsprivateChatMe())
        {
            // The third item's title reflects the current state, matching the titles success sets
            // for type 40.
            popupMenu.getMenu().getItem(2).setTitle("允许私聊");
        }
        else{
            popupMenu.getMenu().getItem(2).setTitle("禁止私聊");
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sendmessage_del: //删除私聊内容
                        // A chat without a real id (null, empty or the text "null") has nothing on
                        // the server to delete, so the screen simply closes; otherwise the result
                        // arrives as type 60.
                        if (chat != null && chat.getChat_id() != null && !chat.getChat_id().equals("") &&!chat.getChat_id().equals("null")) {
                            RequestData.getRequestData(SendMessageActivity.this, SendMessageActivity.this).doDeleteChatObject(chat.getChat_id());
                        } else {
                            finish();
                        }

                        break;
                    case R.id.sendmessage_to_home:
                        Intent intent=new Intent(SendMessageActivity.this,MyHomeActivity.class);
                        intent.putExtra("m_id",chat.getShe_id());
                        startActivity(intent);
                        break;
                    case R.id.sendmessage_prohibit_private_chat:
                        if(chat.isIsprivateChatMe())
                        {
                            // The flag decides the value sent: "1" when private chat is currently
                            // allowed, "0" otherwise; success case 40 then updates the flag and
                            // title.
                            requestData.doBlackList(chat.getShe_id(),"1");
                        }
                        else {
                            requestData.doBlackList(chat.getShe_id(),"0");
                        }
                        break;
                }
                return false;
            }
        });

    }
    /**
     * Builds the send request body from the cached chat at position (the same object as chat after
     * getData) plus the trimmed edit text, as a flat JSON object with four keys.
     */
    private String FormatChatContentParams()
    {
        HashMap<String,String> ChatParams=new HashMap<String,String>();
        ChatParams.put("photo_id",CacheData.appMessage.getCharList().get(position).getPhoto_id());
        ChatParams.put("pmid",CacheData.appMessage.getCharList().get(position).getPhoto_parent_id());
        ChatParams.put("rev_id",CacheData.appMessage.getCharList().get(position).getShe_id());
        ChatParams.put("chat_text",send_edit.getText().toString().trim());
        return StringUnit.simpleMapToJsonStr(ChatParams);
    }

    /**
     * Created while the activity is constructed, so messages are handled on the UI thread; only
     * message 0 does anything, scrolling the list to its end when the keyboard appears.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (msg.what) {
                case 0:  //键盘弹出时滚动到列表底部
                    listview.setSelection(listview.getBottom());
                    break;
            }
        }
    };
    /**
     * Id of the newest message already asked for by a pending poll; starts at "0" and is reset to
     * "" whenever a poll answers.
     */
    private String lastLastId="0";

    // 每5秒检查一次是否有新的私聊内容
    private void startChackNewChatContent()
    {
      TimerTask task=new TimerTask() {
          @Override
          public void run() {
              // Skipped while a send is pending, because the locally added message has no server
              // id yet and would be used as the poll key.
              if(!sendLock) {
                  if(chat.getCharContentlist().size()!=0) {
                      String lastId = chat.getCharContentlist().get(chat.getCharContentlist().size() - 1).getId();
                      // A request goes out only when the newest id differs from the one of the
                      // poll still waiting for its answer (39 clears it), so the same tail is not
                      // asked for twice at once. An empty list never polls.
                      if (!lastLastId.equals(lastId)) {
                          lastLastId = lastId;
                          requestData.getAutoChatContent(lastId, chat.getPhoto_id(), chat.getShe_id(), chat.getPhoto_parent_id(),position);
                      }
                  }
              }
          }
      };
     // The first check runs 5 seconds after opening and then every 5 seconds on the timer's own
     // thread, not the UI thread. updateDataByFinish and onDestroy cancel it.
     timer.schedule(task,5000,5000);
    }
}
