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
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.Notice;
import com.elsania.friday.objectclass.SysNotice;
import com.elsania.friday.tool.unitconversion.DateTimeUnit;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Lists notices for one notice type. Assumes unread notices come before read ones, so one header
 * at the first read row splits the two groups.
 */
public  class ShowNoticeAdapter extends BaseAdapter {
	private ArrayList<SysNotice> messageList = new ArrayList<SysNotice>();// 消息
	private FinalBitmap finalBitmap;
	private ViewHolder viewHolder;
	private Context context;
	private int noReadNum=0;
	private int noticeType=0;
	/**
	 * _UiCallback is taken but never stored. noReadNum is worked out here, and again by the screen
	 * through getNoReadNum whenever the list changes.
	 */
	public  ShowNoticeAdapter(Context _context,ArrayList<SysNotice> _messageList,
			 FinalBitmap _finalBitmap,UICallback _UiCallback,int _noticeType) {
		this.context = _context;
		this.messageList = _messageList;
		this.finalBitmap = _finalBitmap;
		noticeType=_noticeType;
		getNoReadNum();
	}

	/**
	 * Sets noReadNum to the index of the first read notice. Example: flags [unread, unread, read]
	 * give 2. If the first one is read it is 0; if none are, the list's size.
	 */
	public void getNoReadNum(){
		noReadNum=messageList.size();
		for(int i=0;i<messageList.size();i++){
			if(messageList.get(i).isReaded()){
				noReadNum=i;
				break;
			}
		}
	}
	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the notice.
		return position;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}


	// 对ListView的每一项内容进行设置
	//以下方法为自定义布局，每一项内容都显示一个新列表
	public View getView(int position, View convertView, ViewGroup parent) {
      
		final Notice message = messageList.get(position);
		// A new row is inflated on every call and convertView is not reused, so no state carries
		// over between rows.
		viewHolder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.listview_show_notice, null);
		viewHolder.content = (TextView) convertView.findViewById(R.id.shownotice_notice_content);
		viewHolder.time = (TextView) convertView.findViewById(R.id.shownotice_notice_datetime);
		viewHolder.nickname = (TextView) convertView.findViewById(R.id.shownotice_nickname);
		viewHolder.notice_type = (TextView) convertView.findViewById(R.id.shownotice_notice_type);
		viewHolder.small_title = (TextView) convertView.findViewById(R.id.show_notice_small_title);
		viewHolder.headimg_url = (ImageView) convertView.findViewById(R.id.shownotice_headimg);
		viewHolder.photo = (ImageView) convertView.findViewById(R.id.shownotice_photo);
		// Row 0 always gets a header: "已读" when the list starts with read notices (noReadNum 0),
		// otherwise "未读". Any later row gets "已读" only where the read block begins.
		if(position==0){
			if(noReadNum==0){
				viewHolder.small_title.setVisibility(View.VISIBLE);
				viewHolder.small_title.setText("已读");
			}else{
				viewHolder.small_title.setVisibility(View.VISIBLE);
				viewHolder.small_title.setText("未读");
			}
		}else{
			if(position==noReadNum){
				viewHolder.small_title.setVisibility(View.VISIBLE);
				viewHolder.small_title.setText("已读");
			}else{
				viewHolder.small_title.setVisibility(View.GONE);	
			}
		}
		if(message.getComment_content()==null||message.getComment_content().equals("")){
			viewHolder.content.setVisibility(View.GONE);
		}else if(message.getComment_content().equals("")){
			viewHolder.content.setVisibility(View.GONE);
		}else{
			viewHolder.content.setText(message.getComment_content());	
		}
		
		
		
		viewHolder.notice_type.setText(message.getContent());
		// The literal text "null" is treated as no comment.
		if (message.getComment_content().equals("null")) {
			viewHolder.content.setVisibility(View.GONE);
		}else{
			viewHolder.content.setText(message.getComment_content());	
		}
		
		
		
		// noticeType 2 and 3 add a suffix after the time. For type 3, an "@" anywhere in the
		// comment picks the mention wording.
		if(noticeType==2){
			viewHolder.time.setText(DateTimeUnit.formatDateTime(message.getDateTime())+"喜欢了你");
	    }
		else if(noticeType==3){
			if(message.getComment_content().contains("@")){
			  viewHolder.time.setText(DateTimeUnit.formatDateTime(message.getDateTime())+"评论里@你");
			}else{
			  viewHolder.time.setText(DateTimeUnit.formatDateTime(message.getDateTime())+"评论你");	
			}
		}else{
			viewHolder.time.setText(DateTimeUnit.formatDateTime(message.getDateTime()));
		}
		

		viewHolder.nickname.setText(message.getUser().getM_nickname());
		if(message.getUser().isV()==true){
			viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
	        viewHolder.nickname.setCompoundDrawablePadding(6);
		}else{
			viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}
		
		
		// Image loading failures, including OutOfMemoryError, are swallowed so the row is still
		// returned.
		try {
			finalBitmap.display(viewHolder.headimg_url,message.getUser().getM_headimg_url(), Global.baseheadimg,Global.baseheadimg);
			if(message.getPhoto_url()==null || message.getPhoto_url().equals("null")){
				viewHolder.photo.setVisibility(View.GONE);
			}else{
				finalBitmap.display(viewHolder.photo,getSmallPhotoPath(message.getPhoto_url()),Global.basePhoto11,Global.basePhoto11);
			}
		} catch (OutOfMemoryError e) {
		}catch(Exception e){
			
		}
	
		
		return convertView;
	}
    /**
     * Inserts "_300" before the last dot, e.g. "a/b.jpg" becomes "a/b_300.jpg". A path with no dot
     * makes substring throw, and getView's catch then leaves the photo unset.
     */
    private  String getSmallPhotoPath(String photo_path){
    	String imagePath="";
    	int position=photo_path.lastIndexOf(".");
    	imagePath = photo_path.substring(0, position)+"_300"+photo_path.substring(position);
		return imagePath;	
    }
	static final class ViewHolder {
		TextView content,time,nickname,notice_type;
		TextView small_title;
		ImageView headimg_url,photo;
	}

	

}
