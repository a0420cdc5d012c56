/*
 * Shows the user's chat conversations, one row per Chat. Each row has the other party's nickname
 * and head image, the last message and its time, a photo and a marker for new messages. Rows sit
 * in a SwipeListView, and the row's delete button removes the chat from the shared list and
 * refreshes the view. It then asks the server to delete the chat through RequestData with the
 * supplied UICallback and closes any open swipe items.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.Chat;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.widget.CircleImageView;
import com.elsania.friday.widget.swipelistview.SwipeListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ShowMessageAdapter extends BaseAdapter {

    private Context context = null;
    private ArrayList<Chat> messageList = new ArrayList<Chat>();
    private FinalBitmap finalBitmap;
	private ViewHolder viewHolder;
    /**
     * Kept so a delete can close any row left open by a swipe.
     */
    private SwipeListView mSwipeListView;
    /**
     * Passed to RequestData for the delete request; the adapter itself never calls it.
     */
    private UICallback UiCallback;

    public ShowMessageAdapter(Context _context, ArrayList<Chat> _messageList, FinalBitmap _finalBitmap,SwipeListView _mSwipeListView,UICallback _UiCallback) {
    	this.context = _context;
    	this.messageList = _messageList;
        this.finalBitmap = _finalBitmap;
        this.mSwipeListView = _mSwipeListView;
        this.UiCallback = _UiCallback;
	}
    
	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Chat message = messageList.get(position);
		// Copied into a final local so the delete listener can remove this row's entry from the
		// list.
		final int myposition = position;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_showmessage, null);
			
			viewHolder.content = (TextView)convertView.findViewById(R.id.showmessage_content);
			viewHolder.showmessage_new = (TextView)convertView.findViewById(R.id.showmessage_new);
			viewHolder.time = (TextView)convertView.findViewById(R.id.showmessage_datetime);
			viewHolder.delete_button = (TextView)convertView.findViewById(R.id.showmessage_delete_button);
			viewHolder.headimg_url = (CircleImageView)convertView.findViewById(R.id.showmessage_headimg);
			viewHolder.nickname = (TextView)convertView.findViewById(R.id.showmessage_nickname);
			viewHolder.showmessage_photo = (ImageView)convertView.findViewById(R.id.showmessage_photo);
			viewHolder.front = (RelativeLayout)convertView.findViewById(R.id.front);
			
			// Applied once when the row is inflated; recycled rows keep this background.
			viewHolder.headimg_url.setBackgroundColor(context.getResources().getColor(R.color.layout_background_color));
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.content.setText(message.getLast_chatContent());
		viewHolder.time.setText(message.getLast_chatContent_time());
		viewHolder.nickname.setText(message.getShe_nickname());
		// When StringUnit.isNull reports the URL, FinalBitmap is skipped and the default head
		// image is set directly; otherwise the same bitmap serves as the loading and failure
		// placeholder.
		if(StringUnit.isNull(message.getShe_headimg_url())){
			viewHolder.headimg_url.setImageBitmap(Global.baseheadimg);
		}else{
			finalBitmap.display(viewHolder.headimg_url, message.getShe_headimg_url(), Global.baseheadimg, Global.baseheadimg);
		}
		finalBitmap.display(viewHolder.showmessage_photo, message.getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
		// Both branches set visibility, so a recycled row does not keep the marker of the chat it
		// showed before.
		if(message.isNew()){
			viewHolder.showmessage_new.setVisibility(View.VISIBLE);
		}else{
			viewHolder.showmessage_new.setVisibility(View.GONE);
		}
		// The local list shrinks and the view refreshes first, so the row disappears without
		// waiting for the server; the request uses the chat id captured with the row, not the
		// position.
		viewHolder.delete_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messageList.remove(myposition);
				notifyDataSetChanged();
				RequestData.getRequestData(context, UiCallback).doDeleteChatObject(message.getChat_id());
            	// Swipe state belongs to row views, which are reused after the refresh, so any
            	// open items are closed.
            	mSwipeListView.closeOpenedItems();
			}
		});
		
		viewHolder.front.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		return convertView;
	}

    static final class ViewHolder {
    	TextView content;
    	TextView message_num;
    	TextView time;
    	TextView nickname;
    	TextView delete_button;
    	ImageView showmessage_photo;
    	TextView showmessage_new;
    	CircleImageView headimg_url;
    	RelativeLayout front;
    }
}
