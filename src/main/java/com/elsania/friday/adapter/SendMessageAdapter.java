/*
 * Builds chat rows from a Chat's message list, inflating the right-side layout for messages whose
 * sender id equals CacheData.user's id and the other layout otherwise. The Chat passed to the
 * constructor also supplies both head-image URLs, which FinalBitmap loads into each row.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.Chat;
import com.elsania.friday.objectclass.ChatContent;
import com.elsania.friday.requestdata.CacheData;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 聊天消息适配器
 */
public class SendMessageAdapter extends BaseAdapter {
	private ArrayList<ChatContent> messageList=new ArrayList<ChatContent>();
	private Context context;
	private ViewHolder viewHolder;
	private FinalBitmap finalBitmap;
	private Chat chat;

	public SendMessageAdapter(Context _context,FinalBitmap _finalBitmap,Chat _chat) {
		context = _context;
		finalBitmap=_finalBitmap;
		chat=_chat;
		// Replaces the empty list made at the field, so the rows follow whatever list the Chat
		// returns; a null Chat throws here.
		messageList=chat.getCharContentlist();
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the ChatContent, so callers must look messages up themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatContent message=messageList.get(position);
		// convertView is never reused: each call inflates a new view, so a row can switch layout
		// when the sender differs.
		viewHolder = new ViewHolder();
		View view;
		// Requires both the message's m_id and CacheData.user to be non-null; equals decides which
		// side the bubble sits on.
		if (message.getM_id().equals(CacheData.user.getM_id())) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listview_send_message_my, null);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.listview_send_message, null);
		}
		viewHolder.content = (TextView) view
				.findViewById(R.id.sendmessage_content);
		viewHolder.time = (TextView) view
				.findViewById(R.id.sendmessage_time);
		viewHolder.headimg_url = (ImageView) view
				.findViewById(R.id.send_message_headimg_url);
		viewHolder.content.setText(message.getContent());
		viewHolder.time.setText(message.getSendTime());
		if(message.getM_id().equals(CacheData.user.getM_id())){
			// Global.baseheadimg fills both default-image slots, so a placeholder shows while
			// loading and if loading fails.
			finalBitmap.display(viewHolder.headimg_url, chat.getMy_headimg_url(),Global.baseheadimg,Global.baseheadimg);
		}else{
			finalBitmap.display(viewHolder.headimg_url, chat.getShe_headimg_url(),Global.baseheadimg,Global.baseheadimg);
		}
		
		return view;
	}

	final static class ViewHolder {
		TextView content,time;
		ImageView headimg_url;
	}
}
