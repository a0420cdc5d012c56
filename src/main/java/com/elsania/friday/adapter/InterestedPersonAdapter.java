/*
 * Binds a caller-owned list of InterestedPerson entries to rows that show a head image, a sex
 * badge, a nickname, a follow-state button, an optional strip of three photos and a caption. The
 * caption's text depends on the activity class the Context belongs to. The constructor stores the
 * screen size in Global.ScreenSize and derives one photo side length from it, which getView uses
 * as the height of the photo strip. getView reuses recycled rows through a ViewHolder tag and
 * resets each view for the current entry. Photo taps open PhotoDetailInfoActivity. Taps on the
 * nickname, head image or caption go to OnHeadimgClick with the user id. The button passes the row
 * position back through PraiseAttentionInterFacer.doAttention.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.ActiveUserActivity;
import com.elsania.friday.activity.NearPersonActivity;
import com.elsania.friday.activity.NoticeNewFriendActivity;
import com.elsania.friday.activity.PhotoDetailInfoActivity;
import com.elsania.friday.activity.VListActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.OnHeadimgClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.deviceinfo.getDeviceInfo;
import com.elsania.friday.tool.unitconversion.DateTimeUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.PhotoNumView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 关注的人Adapter
 */
public class InterestedPersonAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor argument and kept by reference, so the adapter always shows the
	 * caller's current list.
	 */
	private ArrayList<InterestedPerson> InterestedPersonlist = new ArrayList<InterestedPerson>();
	private Context context;
	private FinalBitmap finalBitmap;
	/**
	 * Only x is ever set. It is the side of one photo, and getView uses it as the photo strip
	 * height.
	 */
	private Point ImageSize;
	private PraiseAttentionInterFacer callBack;
	private ViewHolder viewHolder;
	
	
	// 构造函数
	public InterestedPersonAdapter(Context _context,FinalBitmap _finalBitmap,ArrayList<InterestedPerson> _InterestedPersonlist,PraiseAttentionInterFacer _callBack ) {
		context = _context;
		finalBitmap = _finalBitmap;
		InterestedPersonlist = _InterestedPersonlist;
		// Writes a shared global that other code may read. The photo size below depends on this
		// value being set first.
		Global.ScreenSize = getDeviceInfo.getDisplayMetrics(_context);
		// The x of this point becomes one photo side: screen width minus the x returned by
		// ImageUnit.PxToPx(context, 96.0, 0.0), divided by 3. For example, a width of 1080 with a
		// margin result of 96 gives (1080 - 96) / 3 = 328. y stays 0.
		ImageSize = new Point();
		callBack = _callBack;  
		// 每张照片的边长：屏幕宽度减去边距后三等分
		ImageSize.x = Math.round((Global.ScreenSize.x - ImageUnit.PxToPx(_context, 96.0, 0.0).x ) / 3) ;
	}
	
	@Override
	public int getCount() {
		// Unlike InterestedAdapter, there is no cap; every entry gets a row.
		return InterestedPersonlist.size();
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
		final InterestedPerson  attentionPerson=InterestedPersonlist.get(position);
		// A final copy of position so the button listener can capture it.
		final int myPostion = position;

		if (convertView == null) { 
			viewHolder = new ViewHolder();
			//缓存没有，重新加载布局
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_interested_person, null);
			viewHolder.photo_layout = (LinearLayout) convertView.findViewById(R.id.item_photo_layout);
			viewHolder.photo_top_layout = (LinearLayout) convertView.findViewById(R.id.item_photo_layout_top);
			viewHolder.headimg_url = (ImageView) convertView.findViewById(R.id.item_photo_m_headimg_url);
			viewHolder.sex = (TextView) convertView.findViewById(R.id.item_photo_sex);
			viewHolder.item_photo1 = (PhotoNumView) convertView.findViewById(R.id.item_photo1);
			viewHolder.item_photo2 = (PhotoNumView) convertView.findViewById(R.id.item_photo2);
			viewHolder.item_photo3 = (PhotoNumView) convertView.findViewById(R.id.item_photo3);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.item_photo_m_nickname);
			viewHolder.photo_type = (TextView) convertView.findViewById(R.id.item_photo_type);
			// 关注按钮
			viewHolder.attention_button =  (ImageView)convertView.findViewById(R.id.item_photo_attention_button);
			convertView.setTag(viewHolder);
		}else {
			
			//缓存有，直接取
			viewHolder = (ViewHolder) convertView.getTag();
		}
			// A new LayoutParams is built on each bind, giving the photo row a height equal to one
			// computed photo side and the full width.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImageSize.x);
			viewHolder.photo_layout.setLayoutParams(layoutParams);
			// 显示头像
			
			if(attentionPerson.getUser().getM_headimg_url() != null) {
				if(attentionPerson.getUser().getM_headimg_url().length() > 0) {
					finalBitmap.display(viewHolder.headimg_url, attentionPerson.getUser().getM_headimg_url() , Global.baseheadimg, Global.baseheadimg);
				}else {
					viewHolder.headimg_url.setImageBitmap(Global.baseheadimg);
				}
			} else {
				viewHolder.headimg_url.setImageBitmap(Global.baseheadimg);
			}
			
			// "1" and "0" each get their own icon-font glyph and background, and any other value
			// hides the badge. getM_sex must not return null, or equals throws.
			if (attentionPerson.getUser().getM_sex().equals("1")) {				
				viewHolder.sex.setVisibility(View.VISIBLE);
				FontICO.setIcoFontToText(this.context, viewHolder.sex, "\uf222");
				viewHolder.sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_boy);
			} else if (attentionPerson.getUser().getM_sex().equals("0")) {				
				viewHolder.sex.setVisibility(View.VISIBLE);
				FontICO.setIcoFontToText(this.context, viewHolder.sex, "\uf221");
				viewHolder.sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_girl);
			} else {
				viewHolder.sex.setVisibility(View.GONE);
			}
			
			// Requires CacheData.user to be set. Your own row keeps the button's space but makes
			// it invisible.
			if(attentionPerson.getUser().getM_id().equals(CacheData.user.getM_id())){
				
				viewHolder.attention_button.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.attention_button.setVisibility(View.VISIBLE);
				// Status 2 selects attention_all_man, status 1 selects attentioned_man, and any
				// other status selects attention_man.
				if(attentionPerson.getUser().getAttentionStatus() == 2 || attentionPerson.getUser().getAttentionStatus() == 2){ 
					viewHolder.attention_button.setImageResource(R.drawable.attention_all_man);
				}else if(attentionPerson.getUser().getAttentionStatus() == 1 || attentionPerson.getUser().getAttentionStatus() == 1){
					viewHolder.attention_button.setImageResource(R.drawable.attentioned_man);
				}else{
					viewHolder.attention_button.setImageResource(R.drawable.attention_man);
				}
			}
			String p1 = attentionPerson.getPhoto_uri1(); 
			// 判断如果没有相册就隐藏相册布局
			if(StringUnit.isNull(attentionPerson.getPhoto_uri1())) {
				
				viewHolder.photo_top_layout.setVisibility(View.GONE);
			} else {
			
				
				viewHolder.photo_top_layout.setVisibility(View.VISIBLE);
				
				// All three slots use Global.basePhoto11 as both loading and failure image. The
				// second and third URIs are passed to FinalBitmap without checking.
				finalBitmap.display(viewHolder.item_photo1.getImageView(), p1, Global.basePhoto11, Global.basePhoto11);				
				finalBitmap.display(viewHolder.item_photo2.getImageView(), attentionPerson.getPhoto_uri2(), Global.basePhoto11, Global.basePhoto11);
				finalBitmap.display(viewHolder.item_photo3.getImageView(), attentionPerson.getPhoto_uri3(), Global.basePhoto11, Global.basePhoto11);
				
				viewHolder.item_photo1.setPhoto_num(attentionPerson.getPhoto_num1());
				viewHolder.item_photo2.setPhoto_num(attentionPerson.getPhoto_num2());
				viewHolder.item_photo3.setPhoto_num(attentionPerson.getPhoto_num3());
				// Each slot opens PhotoDetailInfoActivity with its own photo id under the extra
				// key "p_id". Listeners are replaced on every bind in this branch, so a recycled
				// row opens the current entry's photos.
				viewHolder.item_photo1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(context, PhotoDetailInfoActivity.class);
						intent.putExtra("p_id", attentionPerson.getPhoto1_id());
						context.startActivity(intent);
						
					}
				});
				viewHolder.item_photo2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(context, PhotoDetailInfoActivity.class);
						intent.putExtra("p_id", attentionPerson.getPhoto2_id());
						context.startActivity(intent);
						
					}
				});
				viewHolder.item_photo3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(context, PhotoDetailInfoActivity.class);
						intent.putExtra("p_id", attentionPerson.getPhoto3_id());
						context.startActivity(intent);
						
					}
				});
			}
			
			// 显示昵称
			viewHolder.nickname.setText(attentionPerson.getUser().getM_nickname());
			
			// Set or cleared on every bind so a recycled row does not keep the previous user's
			// icon.
			if(attentionPerson.getUser().isV() ){
				viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
				viewHolder.nickname.setCompoundDrawablePadding(6);
			}else{
				viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			
	
			// 显示照片标签
			if(context instanceof NoticeNewFriendActivity) {
				String text = DateTimeUnit.formatDateTime(attentionPerson.getPhoto_type());
				viewHolder.photo_type.setText(text + "关注了你");
			} else if(context instanceof VListActivity || context instanceof ActiveUserActivity) {
				if(attentionPerson.getUser().isV()){
					viewHolder.photo_type.setText(attentionPerson.getUser().getV_hint());
				}else{
					viewHolder.photo_type.setText(attentionPerson.getUser().getM_content());
				}
			} else if(context instanceof NearPersonActivity) {
				// The distance string is parsed as an integer. "2500" is over 1000, so it becomes
				// 2500 / 1000f, shown as "2.5" with the larger unit. "800" and "1000" keep the
				// number with the smaller unit.
				String text = "0";
				int distance = 0;
				if(attentionPerson.getDistance() != null) {
					try{
						distance = Integer.parseInt(attentionPerson.getDistance());
						if(distance > 1000) {
							text = distance / 1000f + "公里";
						} else {
							text = distance + "米";
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				// A null, non-numeric, zero or negative distance leaves distance at 0 or below and
				// hides the caption. A parse failure is caught and only printed.
				if(distance > 0) {					
					viewHolder.photo_type.setVisibility(View.VISIBLE);
					viewHolder.photo_type.setText(text);
				} else {
					viewHolder.photo_type.setVisibility(View.GONE);
				}
					
			} else {
				viewHolder.photo_type.setText(attentionPerson.getPhoto_type());
			}
	
			// All three views get fresh OnHeadimgClick listeners for the same user id on each
			// bind.
			viewHolder.nickname.setOnClickListener(new OnHeadimgClick(attentionPerson.getUser().getM_id(), context));
			viewHolder.headimg_url.setOnClickListener(new OnHeadimgClick(attentionPerson.getUser().getM_id(), context));
			viewHolder.photo_type.setOnClickListener(new OnHeadimgClick(attentionPerson.getUser().getM_id(), context));
			
			// Passes the row position, not the entry, so the callback must index the same list
			// this adapter displays.
			viewHolder.attention_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						callBack.doAttention(myPostion);
				}
			});
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views; one instance per inflated row, reached through the row's tag.
	 */
	static final class ViewHolder {
		LinearLayout photo_layout;
		LinearLayout photo_top_layout;
		ImageView headimg_url;
		TextView sex;
		PhotoNumView item_photo1;
		PhotoNumView item_photo2;
		PhotoNumView item_photo3;
		TextView nickname;
		TextView photo_type;
		ImageView  attention_button;
	}
	
}
