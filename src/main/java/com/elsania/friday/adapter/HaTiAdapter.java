/*
 * Binds a list of PhotoInfo posts to list rows. Each row shows the author, the time, an optional
 * category and location, a caption, the like count, the photo with its tag labels, and follow,
 * comment, chat-or-delete and like buttons. getView inflates a row and caches its child views once
 * per recycled row in a ViewHolder. On every call it then resets each view's content, visibility
 * and click listener from the item at that position, so nothing carries over between reused rows.
 * Actions pass through CheckLogin and then either start an activity or call RequestData with the
 * UICallback given to the constructor. The list passed in is held by reference, so the handlers'
 * deletions and like and follow changes edit the caller's list directly before
 * notifyDataSetChanged redraws.
 */
package com.elsania.friday.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.LabelInfoListActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.PhotoDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckDataValidity;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.deviceinfo.getDeviceInfo;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.CircleImageView;
import com.elsania.friday.widget.labelimage.LabelContainerImageView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("InflateParams")
public class HaTiAdapter extends BaseAdapter {

	/**
	 * Same object the caller passed in, not a copy; click handlers remove rows from it and change
	 * its items in place.
	 */
	private ArrayList<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
	private Context context;
	private FinalBitmap finalBitmap;
	/**
	 * Holder of the row bound most recently; it is reassigned on every getView call, and the
	 * listeners capture photoInfo rather than reading this field.
	 */
	private ViewHolder viewHolder;
	/**
	 * Handed to every RequestData call made by the row handlers.
	 */
	private UICallback callBack;
	
	public HaTiAdapter(Context _context,ArrayList<PhotoInfo> _photoInfoList,FinalBitmap _finalBitmap,UICallback _callBack) {
		context=_context;
		photoInfoList=_photoInfoList;
		finalBitmap=_finalBitmap;
		callBack=_callBack;
		
	}

	@Override
	public int getCount() {
		return photoInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the PhotoInfo, so getItem callers receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoInfo photoInfo = photoInfoList.get(position);
		// The screen size is fetched once into the shared Global and reused by every later row for
		// the photo frame height and the label width.
		if (Global.ScreenSize == null) {
			Global.ScreenSize = getDeviceInfo.getDisplayMetrics(context);
		}
		// Copy of the position, read by the delete dialog to index the list as it was when this
		// row was bound.
		int _mpostion=position;
		// A new row inflates the layout and looks up each child once; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_recommend_photo, null);
			viewHolder.type_name = (TextView) convertView.findViewById(R.id.item_photo_type_name);
			viewHolder.m_nickname = (TextView) convertView.findViewById(R.id.item_photo_m_nickname);
			viewHolder.creattime = (TextView) convertView.findViewById(R.id.item_photo_creattime);
            viewHolder.attention_text = (TextView) convertView.findViewById(R.id.item_photo_attention_text);
            viewHolder.position_text = (TextView) convertView.findViewById(R.id.item_photo_position_text);
            viewHolder.praise_num = (TextView) convertView.findViewById(R.id.item_photo_praise_num);
            viewHolder.private_chat_text = (TextView) convertView.findViewById(R.id.item_photo_private_chat_text);
            viewHolder.comment= (TextView) convertView.findViewById(R.id.item_photo_comment_text);
            viewHolder.attention_ico= (TextView) convertView.findViewById(R.id.item_photo_attention_ico);
            viewHolder.praise_ico= (TextView) convertView.findViewById(R.id.item_photo_praise_ico);
            viewHolder.position_ico= (TextView) convertView.findViewById(R.id.item_photo_position_ico);
            viewHolder.private_chat_ico= (TextView) convertView.findViewById(R.id.item_photo_private_chat_ico);
            viewHolder.comment= (TextView) convertView.findViewById(R.id.item_photo_comment_ico);
            viewHolder.photo_text =(TextView) convertView.findViewById(R.id.item_photo_photo_text);
            viewHolder.praise_numtext =(TextView) convertView.findViewById(R.id.item_photo_praise_numtext);
            viewHolder.m_headimg_url = (CircleImageView) convertView.findViewById(R.id.item_photo_m_headimg_url);
            viewHolder.photo = (LabelContainerImageView) convertView.findViewById(R.id.item_photo_photo);
            viewHolder.attention_button = (LinearLayout) convertView.findViewById(R.id.item_photo_attention_button);
            viewHolder.comment_button = (LinearLayout) convertView.findViewById(R.id.item_photo_comment_button);
            viewHolder.private_chat_button = (LinearLayout) convertView.findViewById(R.id.item_photo_private_chat_button);
            viewHolder.praise_button= (LinearLayout) convertView.findViewById(R.id.item_photo_praise_button);
            viewHolder.postion_layout= (LinearLayout) convertView.findViewById(R.id.item_photo_postion_layout);
            viewHolder.praise_layout= (LinearLayout) convertView.findViewById(R.id.item_photo_praise_layout);
            viewHolder.photo_layout=  (RelativeLayout) convertView.findViewById(R.id.item_photo_photo_layout);
            viewHolder.huati_layout=  (LinearLayout) convertView.findViewById(R.id.item_photo_huati_layout);
            
            // The location icon is the same for every item, so it is set only when the row is
            // first created, unlike the other icons.
            FontICO.setIcoFontToText(context, viewHolder.position_ico, "\uf041");
            convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Label bitmaps are applied again and editing is switched off on each bind, so labels in
		// this row are read-only.
		viewHolder.photo.initiate(Global.labelBitmapleft,
                Global.dotBitmap, Global.labelBitmaprigth);
        viewHolder.photo.setEdit(false);
        
        // A recycled row may have this field hidden, so the non-null branch must also make it
        // visible again.
        if(photoInfo.getType_name()==null){
        	viewHolder.type_name.setVisibility(View.GONE);
        }else{
        	viewHolder.type_name.setText(photoInfo.getType_name());
        	viewHolder.type_name.setVisibility(View.VISIBLE);
        }
        viewHolder.m_nickname.setText(photoInfo.getM_nickname());
        viewHolder.creattime.setText(photoInfo.getCreattime());
        
    	// Own posts hide the follow button with INVISIBLE rather than GONE, keeping its space in
    	// the layout. For other authors, the text, icon and colours show the follow state when not
    	// yet followed and the cancel state when already followed.
    	if(photoInfo.getM_id().equals(CacheData.user.getM_id())){
      	   //如果是自己的就隐藏关注按钮
      	  viewHolder.attention_button.setVisibility(View.INVISIBLE);
         }else{
      	  viewHolder.attention_button.setVisibility(View.VISIBLE);
      	  if(!photoInfo.isAttention()){
      		viewHolder.attention_text.setText("关注");
    		FontICO.setIcoFontToText(context, viewHolder.attention_ico, "\uf067");
        	viewHolder.attention_button.setBackgroundColor(context.getResources().getColor(R.color.attention_text_color));
        	viewHolder.attention_text.setTextColor(context.getResources().getColor(R.color.focus_text_color));
        	viewHolder.attention_ico.setTextColor(context.getResources().getColor(R.color.focus_text_color));
      	  }else{
      		viewHolder.attention_text.setText("取消");
    		FontICO.setIcoFontToText(context, viewHolder.attention_ico, "\uf068");
        	viewHolder.attention_button.setBackgroundColor(context.getResources().getColor(R.color.background_color));
        	viewHolder.attention_text.setTextColor(context.getResources().getColor(R.color.button_text_color));
        	viewHolder.attention_ico.setTextColor(context.getResources().getColor(R.color.button_text_color));
      	  }
         }
        
        // The location row appears only when the text is non-null, non-empty and not the literal
        // string "null".
        if(photoInfo.getP_labelText() != null  && !photoInfo.getP_labelText().equals("") && !photoInfo.getP_labelText().equals("null")){
        	viewHolder.postion_layout.setVisibility(View.VISIBLE);
        	viewHolder.position_text.setText(photoInfo.getP_labelText());
        }else{
        	viewHolder.postion_layout.setVisibility(View.GONE);
        }
        
        //根据是否是自己发表的照片来确定聊天按钮的样式   是自己的照片  就把聊天按钮换成删除按钮
		if(CacheData.user.getM_id() != null && photoInfo.getM_id().equals(CacheData.user.getM_id())){
	        FontICO.setIcoFontToText(context, viewHolder.private_chat_ico, "\uf1f8");
	        viewHolder.private_chat_text.setText(context.getResources().getString(R.string.menu_del));
		}else{
	        FontICO.setIcoFontToText(context, viewHolder.private_chat_ico, "\uf086");
	        viewHolder.private_chat_text.setText(context.getResources().getString(R.string.private_chat));
		}
		
		// With zero likes only the word shows; with 5 likes the text becomes "赞 · 5".
		if(photoInfo.getPhoto_praiseNum() == 0 ){
			viewHolder.praise_num.setText("赞");
		}else{
			viewHolder.praise_num.setText("赞 · "+photoInfo.getPhoto_praiseNum());
		}
		
        // The height is the screen width minus 32; for example, 1080 − 32 gives a 1048-pixel frame
        // under a full-width row. This step is skipped if the screen size could not be read.
        if (viewHolder.photo_layout != null) {
            if (Global.ScreenSize != null) {
            	viewHolder.photo_layout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        Global.ScreenSize.x - 32));
            }
        }
        
        //赋值图片文字
        if(photoInfo.getPhoto_text().equals("")){
            viewHolder.photo_text.setVisibility(View.GONE);
        }else{
            viewHolder.photo_text.setVisibility(View.VISIBLE);
        	viewHolder.photo_text.setText(photoInfo.getPhoto_text());
        }
        
		// Global's default images are passed to FinalBitmap's display call as both the loading and
		// the failure bitmap for the avatar and the photo.
		finalBitmap.display(viewHolder.m_headimg_url,photoInfo.getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
		finalBitmap.display(viewHolder.photo, photoInfo.getPhoto_url(), Global.basePhoto11, Global.basePhoto11);
		FontICO.setIcoFontToText(context, viewHolder.praise_ico, "\uf004");
        FontICO.setIcoFontToText(context, viewHolder.comment,"\uf040");

		// The like icon's colour reflects the item's isPraise flag.
		if(photoInfo.isPraise()){
			viewHolder.praise_ico.setTextColor(context.getResources().getColor(R.color.focus_color));
		}else{
			viewHolder.praise_ico.setTextColor(context.getResources().getColor(R.color.button_text_color));
		}
		
		// The praise panel here, and the topic panel further down, are hidden for every row.
		viewHolder.praise_layout.setVisibility(View.GONE);
        
        //赋值面板标签
        if(photoInfo.getLabelList() != null && photoInfo.getLabelList().size()>0){
            // Labels are laid out against the photo's displayed width, which is the screen width
            // minus a 32 margin converted by ImageUnit. Rows without labels skip this call.
            viewHolder.photo.setAllLabelList(photoInfo.getLabelList(),Global.ScreenSize.x-ImageUnit.PxToPx(context,32.0,0.0).x);
        }
        
		viewHolder.huati_layout.setVisibility(View.GONE);
		
		// A long press on the caption offers to copy it, and confirming puts the trimmed caption
		// on the clipboard. Returning false leaves the event unconsumed.
		viewHolder.photo_text.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				ShowMessageDialog dialog = new ShowMessageDialog(context,R.style.dialogStyle,context.getResources().getString(R.string.copy_photo_content),"复制",new DialogCallBack() {
					@Override
					public void Ok() {
						//实例化剪贴板 
						 ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						//把字符串复制到剪贴板 
						 cm.setText(photoInfo.getPhoto_text().trim());
					}
					
					@Override
					public void Cancel() {
					}
				}, "");
					dialog.show();
				return false;
			}
		});
        
        // Tapping the photo opens its detail screen with isComment false, while the comment button
        // opens the same screen with true.
        viewHolder.photo.setOnOpertionListener(new LabelContainerImageView.LabelCallBack() {
            @Override
            public void onPhotoClick() {
                Intent intent = new Intent(context,
                        PhotoDetailInfoActivity.class);
                intent.putExtra("p_id", photoInfo.getP_id());
                intent.putExtra("isComment", false);//false表示点击的是图片
                context.startActivity(intent);
            }

            @Override
			public void onLabelClick(String _id,String _name,int _shop_id) {
            	//如果是商店标签就直接进入商店页面，否则进入标签页面
            	if(_shop_id != 0){
            		// Shop info is requested through RequestData with callBack rather than by
            		// starting a screen here.
            		RequestData.getRequestData(context, callBack).getShopInfo(_shop_id);
            	}else{
                    Intent intent = new Intent(context, LabelInfoListActivity.class);
                    intent.putExtra("label_id",_id);
                    intent.putExtra("Label_name",_name);
                    context.startActivity(intent);
            	}
			}

			// The editing hooks are empty because setEdit(false) keeps labels read-only in this
			// list.
			@Override
			public void editLabel(int position, String labelText) {
			}

			@Override
			public void addLabel(int position) {
			}

			@Override
			public void finishEdit(int position) {
			}
        });
        
		viewHolder.comment_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every button handler does nothing while MainActivity.instance is null; otherwise
				// its action runs in loginBack once CheckLogin calls it.
				if(MainActivity.instance != null){
					CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							Intent intent = new Intent(context,PhotoDetailInfoActivity.class);
	                        intent.putExtra("p_id", photoInfo.getP_id());
	                        intent.putExtra("isComment", true);
	                        context.startActivity(intent);						
						}
						@Override
						public void cancelLogin() {}
					});
				}
			}
		});
		
		viewHolder.private_chat_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MainActivity.instance != null){
					CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							// Another author's photo starts a chat and checks its status for that
							// author. Own photos show a delete confirmation instead, and so does a
							// null cached user id.
							if(CacheData.user.getM_id() != null && !photoInfo.getM_id().equals(CacheData.user.getM_id())){
				        		RequestData.getRequestData(context, callBack).addChat(photoInfoList.get(position));
				        		RequestData.getRequestData(context, callBack).checkPrivateChatstatus(photoInfoList.get(position).getM_id());
							}else{
								//弹出提示框确认是否删除
								ShowMessageDialog dialog = new ShowMessageDialog(context,R.style.dialogStyle,context.getResources().getString(R.string.tins_is_delete_photo),"删除",new DialogCallBack() {
									@Override
									public void Ok() {
										// The row is removed locally and redrawn before the server
										// delete is sent, using the position captured at bind
										// time.
										photoInfoList.remove(_mpostion);
										notifyDataSetChanged();
										RequestData.getRequestData(context, callBack).doDeletePhoto(photoInfo.getP_id(), 0); 
									}
									
									@Override
									public void Cancel() {
									}
								}, "");
								dialog.show();
							}
						}
						@Override
						public void cancelLogin() {}
					},true);
				}
			}
		});
			
		viewHolder.praise_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MainActivity.instance != null){
					CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							// When getQq_id, getWeibo_id and getWeixin_id are all empty according
							// to StringUnit.isNull, checkUserType runs instead of a like.
							if(StringUnit.isNull(CacheData.user.getQq_id()) && StringUnit.isNull(CacheData.user.getWeibo_id()) && StringUnit.isNull(CacheData.user.getWeixin_id())){
								CheckDataValidity.checkUserType(context);
							}else{
								// The operation type returned by praise is passed unchanged to
								// doPraise, and the list is redrawn between the two calls.
								String opertionType = RequestData.getRequestData(context, callBack).praise(photoInfoList.get(position));
								notifyDataSetChanged();
			                    RequestData.getRequestData(context, callBack).doPraise(opertionType, photoInfo.getP_id(), photoInfoList.get(position));
							}
						}
						@Override
						public void cancelLogin() {
							// Cancelling login still calls praise on the item and redraws, but
							// sends no doPraise.
							RequestData.getRequestData(context, callBack).praise(photoInfoList.get(position));
							notifyDataSetChanged();
						}
					});
				}
			}
		});
	
		viewHolder.attention_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MainActivity.instance != null){
					CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							// Sends "0" when the author is already followed and "1" otherwise. It
							// then flips the follow flag on every item by the same author, so all
							// of their rows update together.
							RequestData.getRequestData(context, callBack).doAttention(photoInfo.isAttention()?"0":"1", photoInfo.getM_id(), null);
				        	for(int i=0;i<photoInfoList.size();i++){
				        		if(photoInfoList.get(i).getM_id().equals(photoInfo.getM_id())){
				        			photoInfoList.get(i).setAttention(!photoInfoList.get(i).isAttention());
				        		}
				        	}
				        	notifyDataSetChanged();
						}
						@Override
						public void cancelLogin() {}
					});
				}
			}
		});
		
		viewHolder.m_nickname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The nickname and the avatar both open this author's home screen, keyed by m_id.
				Intent intentMyHome= new Intent(context, MyHomeActivity.class);
				intentMyHome.putExtra("m_id", photoInfo.getM_id());
				context.startActivity(intentMyHome);			
			}
		});
		
		viewHolder.m_headimg_url.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentMyHome= new Intent(context, MyHomeActivity.class);
				intentMyHome.putExtra("m_id", photoInfo.getM_id());
				context.startActivity(intentMyHome);			
			}
		});
		
		//位置点击  进入位置详情页面
		viewHolder.postion_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A nonzero shop id fetches shop info; otherwise the list is opened using
				// getP_p_id as the label id and the location text as the name.
				if(photoInfo.getP_shop_id()!=0){
					RequestData.getRequestData(context, callBack).getShopInfo(photoInfo.getP_shop_id());
				}else{
					Intent intent = new Intent(context,LabelInfoListActivity.class);
					intent.putExtra("label_id", photoInfo.getP_p_id());
					intent.putExtra("Label_name",photoInfo.getP_labelText());
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views in the convertView tag, so findViewById runs only when the row
	 * is inflated.
	 */
	static final class ViewHolder {
		TextView type_name;
		TextView m_nickname;
		TextView creattime;
        TextView attention_text;
        TextView position_text;
        TextView praise_num;
        TextView private_chat_text;
        TextView comment;
        TextView attention_ico;
        TextView position_ico;
        TextView praise_ico;
        TextView private_chat_ico;
        TextView photo_text;
        TextView praise_numtext;
		CircleImageView m_headimg_url;
		LabelContainerImageView photo;
		LinearLayout attention_button;
		LinearLayout comment_button;
		LinearLayout private_chat_button;
		LinearLayout postion_layout;
		LinearLayout praise_layout;
		LinearLayout huati_layout;
		LinearLayout praise_button;
		RelativeLayout photo_layout;
	}

}
