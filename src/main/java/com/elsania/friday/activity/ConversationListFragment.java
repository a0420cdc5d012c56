/*
 * Extends the chat SDK's conversation list with a header row of four entries (notice, new friend,
 * new comment, praise), each with an icon and an unread badge, plus a label shown only while
 * conversations exist. Badge numbers come from the shared CacheData.appMessage counters and are
 * filtered by the main user's display flags in FillHeadData. Tapping an entry opens the matching
 * notice screen, and a long press on a conversation row opens a context menu that deletes that
 * conversation and its invitation records, then updates the unread total from the host activity. A
 * connection-error bar is added above the list, and tapping it starts the chat login again.
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.easemob.util.NetUtils;
import com.elsania.friday.DemoHelper;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.database.InviteMessgeDao;
import com.elsania.friday.requestdata.CacheData;

import java.util.List;

/**
 * 会话列表fragment
 * 
 */
public class ConversationListFragment extends EaseConversationListFragment
		implements View.OnClickListener {

	private static final int result_openChat = 1;
	/**
	 * Request code shared by all four header entries when they open their screens.
	 */
	private static final int result_openNotice = 2;

	/**
	 * Base context of the host activity, set in onCreate and used to inflate the header and to
	 * start screens.
	 */
	private Context context;

	private View HeadView;
	private RelativeLayout notice_layout;
	private TextView notice_ico;
	private TextView notice_num;

	private RelativeLayout newFriend_layout;
	private TextView newFriend_ico;
	private TextView newFriend_num;

	private RelativeLayout NewComment_layout;
	private TextView NewComment_ico;
	private TextView NewComment_num;

	private RelativeLayout newPraise_layout;
	private TextView newPraise_ico;
	private TextView newPraise_num;

	private TextView newprivatechat_layout;

	private TextView errorText;

	@Override
	public void onResume() {
		super.onResume();
		// notice_num is only assigned once the header has been built, and appMessage is filled
		// elsewhere, so both are checked before the badge is updated; a count of 0 hides it.
		if (CacheData.appMessage != null && notice_num != null) {

			if (CacheData.appMessage.getNew_Notice_num() == 0) {
				notice_num.setVisibility(View.GONE);
			} else {
				notice_num.setVisibility(View.VISIBLE);
				notice_num.setText("" + CacheData.appMessage.getNew_Notice_num());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getBaseContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected void initView() {
		super.initView();
		LinearLayout error = (LinearLayout) View.inflate(getActivity(),
				R.layout.em_chat_neterror_item, null);
		// The error bar goes into the base class's error container; its text is chosen in
		// onConnectionDisconnected.
		errorItemContainer.addView(error);
		errorText = (TextView) error.findViewById(R.id.tv_connect_errormsg);
		// The header is built only while the list has no header view, so running initView again
		// does not add a second one, and the header fields keep their earlier values.
		if (conversationListView.getHeaderViewsCount() == 0) {
			HeadView = LayoutInflater.from(context).inflate(
					R.layout.include_show_message, null);
			notice_layout = (RelativeLayout) HeadView
					.findViewById(R.id.showmessage_notice_layout);
			notice_ico = (TextView) HeadView
					.findViewById(R.id.showmessage_notice_ico);
			notice_num = (TextView) HeadView
					.findViewById(R.id.showmessage_notice_num);

			newFriend_layout = (RelativeLayout) HeadView
					.findViewById(R.id.showmessage_newFriend_layout);
			newFriend_ico = (TextView) HeadView
					.findViewById(R.id.showmessage_newFriend_ico);
			newFriend_num = (TextView) HeadView
					.findViewById(R.id.showmessage_newFriend_num);
			
			NewComment_layout = (RelativeLayout) HeadView
					.findViewById(R.id.showmessage_NewComment_layout);
			NewComment_ico = (TextView) HeadView
					.findViewById(R.id.showmessage_NewComment_ico);
			NewComment_num = (TextView) HeadView
					.findViewById(R.id.showmessage_NewComment_num);
			
			newPraise_layout = (RelativeLayout) HeadView
					.findViewById(R.id.showmessage_newPraise_layout);
			newPraise_ico = (TextView) HeadView
					.findViewById(R.id.showmessage_newPraise_ico);
			newPraise_num = (TextView) HeadView
					.findViewById(R.id.showmessage_newPraise_num);

			newprivatechat_layout = (TextView) HeadView
					.findViewById(R.id.showmessage_newprivatechat_layout);

			// Each icon TextView gets its glyph through the icon font helper.
			FontICO.setIcoFontToText(context, notice_ico, "\uf027");
			FontICO.setIcoFontToText(context, newFriend_ico, "\uf234");
			FontICO.setIcoFontToText(context, NewComment_ico, "\uf040");
			FontICO.setIcoFontToText(context, newPraise_ico, "\uf004");

			// Adding the header moves every conversation down one row, which is why the
			// context-menu code subtracts 1 from positions.
			conversationListView.addHeaderView(HeadView);

			notice_layout.setOnClickListener(this);
			newFriend_layout.setOnClickListener(this);
			NewComment_layout.setOnClickListener(this);
			newPraise_layout.setOnClickListener(this);
			error.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// When the chat SDK reports no login, a logout is started first with empty
					// callbacks; loginToEase is then called in both cases, right after that call
					// returns.
					if (!EMChat.getInstance().isLoggedIn()) {
						DemoHelper.getInstance().logout(true, new EMCallBack() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onProgress(int arg0, String arg1) {

							}

							@Override
							public void onError(int arg0, String arg1) {

							}
						});
					}
					DemoHelper.getInstance().loginToEase();
				}
			});

		}
	}
	
	

	/**
	 * Each badge shows its count only when the count is nonzero and the main user's matching
	 * display flag is on; for example, a friend count of 3 with isShowfriendMessage false leaves
	 * the friend badge hidden. It needs CacheData.appMessage, the main user and the header views
	 * to exist.
	 */
	public void FillHeadData() {
		int Sys_size = CacheData.appMessage.getSysnotice_num();
		if (Sys_size != 0 && CacheData.user.getMainUser().isShowSysMessage()) {
			notice_num.setVisibility(View.VISIBLE);
			notice_num.setText("" + Sys_size);
		} else {
			notice_num.setVisibility(View.GONE);
		}
		int Friend_size = CacheData.appMessage.getFriend_num();
		if (Friend_size != 0 && CacheData.user.getMainUser().isShowfriendMessage()) {
			newFriend_num.setVisibility(View.VISIBLE);
			newFriend_num.setText("" + Friend_size);
		} else {
			newFriend_num.setVisibility(View.GONE);
		}
		
		int Commend_size = CacheData.appMessage.getCommend_num();
		if (Commend_size != 0 && CacheData.user.getMainUser().isShowCommentMessage()) {
			NewComment_num.setVisibility(View.VISIBLE);
			NewComment_num.setText("" + Commend_size);
		} else {
			NewComment_num.setVisibility(View.GONE);
		}
		
		int Praise_size = CacheData.appMessage.getPraise_num();
		if (Praise_size != 0 && CacheData.user.getMainUser().isShowPraiseMessage()) {
			newPraise_num.setVisibility(View.VISIBLE);
			newPraise_num.setText("" + Praise_size);
		} else {
			newPraise_num.setVisibility(View.GONE);
		}
	}

	@Override
	protected List<EMConversation> loadConversationList() {
		List<EMConversation> list = super.loadConversationList();
		// The private-chat label is shown only when at least one conversation was loaded.
		if (list.size() == 0) {
			newprivatechat_layout.setVisibility(View.GONE);
		} else {
			newprivatechat_layout.setVisibility(View.VISIBLE);
		}
		return list;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.showmessage_title_setting:

			startActivity(new Intent(context, ChatActivity.class).putExtra(
					"userId", "11010233"));

			break;
		// 系统通知
		case R.id.showmessage_notice_layout:
			// ShowNoticeActivity serves three entries, told apart by the noticeType extra: "0"
			// here, "3" for comments and "2" for praises.
			Intent intent = new Intent(context, ShowNoticeActivity.class);
			intent.putExtra("noticeType", "0");
			startActivityForResult(intent, result_openNotice);
			break;
		case R.id.showmessage_newFriend_layout:
			Intent newFriend = new Intent(context, NoticeNewFriendActivity.class);
			startActivityForResult(newFriend, result_openNotice);
			break;
		case R.id.showmessage_NewComment_layout:
			Intent NewComment = new Intent(context, ShowNoticeActivity.class);
			NewComment.putExtra("noticeType", "3");
			startActivityForResult(NewComment, result_openNotice);
			break;
		case R.id.showmessage_newPraise_layout:
			Intent newPraise = new Intent(context, ShowNoticeActivity.class);
			newPraise.putExtra("noticeType", "2");
			startActivityForResult(newPraise, result_openNotice);
			break;

		default:
			break;
		}
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		// Enables the long-press context menu on conversation rows.
		registerForContextMenu(conversationListView);
	}

	@Override
	protected void onConnectionDisconnected() {
		super.onConnectionDisconnected();
		// Picks the message by whether the device has any network: with one, the chat server is
		// reported unreachable; without one, the network is.
		if (NetUtils.hasNetwork(getActivity())) {
			errorText.setText(R.string.can_not_connect_chat_server_connection);
		} else {
			errorText.setText(R.string.the_current_network);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		boolean deleteMessage = false;
		// Only the delete_conversation item asks the SDK to remove the messages as well, and only
		// it marks the selection handled.
		if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = true;
			handled = true;
		}
		// Position 0 is the header row and holds no conversation, so it goes to the base class;
		// row 1 maps to conversation 0.
		if (((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position < 1) {
			return super.onContextItemSelected(item);
		}
		EMConversation tobeDeleteCons = conversationListView
				.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 1);
		// 删除此会话
		EMChatManager.getInstance().deleteConversation(
				tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(),
				deleteMessage);
		// Invitation records stored under the same user name are removed as well.
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
		inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
		// refresh reloads the list, and the unread total is then read back from the host, which
		// the cast requires to be a ShowMessageActivity.
		refresh();

		// 更新消息未读数
		CacheData.appMessage
				.setNew_Char_num(((ShowMessageActivity) getActivity())
						.getUnreadMsgCountTotal());
		// Unhandled items still go to the base class after the deletion above.
		return handled ? true : super.onContextItemSelected(item);
	}
}
