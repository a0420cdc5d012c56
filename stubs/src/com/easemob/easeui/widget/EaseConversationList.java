// Working replacement for EaseUI's EaseConversationList: a ListView of conversations. Each row
// (built in code) shows the other user's name, the last message, its time and the unread count.
// The name is the nickname from EaseUI's user profile provider when one is set, else the name
// that the last message carries (its "to" attribute when sent, "from" when received, as the app
// sets them), else the user name. getItem counts from the first conversation, not from a header.
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EaseConversationList extends ListView {

	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private final ConversationAdapter adapter = new ConversationAdapter();

	public EaseConversationList(Context context) {
		super(context);
	}

	public void init(List<EMConversation> conversationList) {
		conversations = conversationList;
		setAdapter(adapter);
	}

	public EMConversation getItem(int position) {
		return conversations.get(position);
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * EaseUI's list shows the profile provider's nickname, or else the user name. This stub adds a
	 * fallback between the two: the last message's "to" string attribute when that message was
	 * sent, or its "from" attribute when it was received. The fallback is used only when that
	 * attribute is non-empty.
	 */
	private static String displayName(EMConversation conversation) {
		String username = conversation.getUserName();
		EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
		if (provider != null) {
			EaseUser user = provider.getUser(username);
			if (user != null && !TextUtils.isEmpty(user.getNick())) {
				return user.getNick();
			}
		}
		EMMessage last = conversation.getLastMessage();
		if (last != null) {
			String name = last.direct == EMMessage.Direct.SEND
					? last.getStringAttribute("to", null) : last.getStringAttribute("from", null);
			if (!TextUtils.isEmpty(name)) {
				return name;
			}
		}
		return username;
	}

	private static String messageDigest(EMMessage message) {
		if (message == null) {
			return "";
		}
		if (message.getType() == EMMessage.Type.IMAGE) {
			return "[图片]";
		}
		return ((TextMessageBody) message.getBody()).getMessage();
	}

	private static String timeText(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.getDefault()).format(new Date(time));
	}

	private static class RowViews {
		TextView name;
		TextView message;
		TextView time;
		TextView unread;
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowViews views;
			if (convertView == null) {
				convertView = newRow(parent.getContext());
			}
			views = (RowViews) convertView.getTag();
			EMConversation conversation = conversations.get(position);
			EMMessage last = conversation.getLastMessage();
			views.name.setText(displayName(conversation));
			views.message.setText(messageDigest(last));
			views.time.setText(last != null ? timeText(last.getMsgTime()) : "");
			int unread = conversation.getUnreadMsgCount();
			if (unread > 0) {
				views.unread.setText(String.valueOf(unread));
				views.unread.setVisibility(View.VISIBLE);
			} else {
				views.unread.setVisibility(View.GONE);
			}
			return convertView;
		}

		private View newRow(Context context) {
			RowViews views = new RowViews();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(dp(12), dp(10), dp(12), dp(10));

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			views.name = new TextView(context);
			views.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			views.name.setTypeface(Typeface.DEFAULT_BOLD);
			views.name.setSingleLine(true);
			views.name.setEllipsize(TextUtils.TruncateAt.END);
			views.message = new TextView(context);
			views.message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			views.message.setTextColor(Color.GRAY);
			views.message.setSingleLine(true);
			views.message.setEllipsize(TextUtils.TruncateAt.END);
			texts.addView(views.name);
			texts.addView(views.message);
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			LinearLayout side = new LinearLayout(context);
			side.setOrientation(LinearLayout.VERTICAL);
			side.setGravity(Gravity.RIGHT);
			views.time = new TextView(context);
			views.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			views.time.setTextColor(Color.GRAY);
			views.unread = new TextView(context);
			views.unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			views.unread.setTextColor(Color.WHITE);
			views.unread.setGravity(Gravity.CENTER);
			views.unread.setMinWidth(dp(20));
			views.unread.setPadding(dp(5), 0, dp(5), 0);
			GradientDrawable badge = new GradientDrawable();
			badge.setColor(Color.RED);
			badge.setCornerRadius(dp(10));
			views.unread.setBackground(badge);
			side.addView(views.time);
			side.addView(views.unread);
			row.addView(side, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			row.setTag(views);
			return row;
		}
	}
}
