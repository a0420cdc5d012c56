/*
 * Feeds a list widget with at most three rows, each built from an element of a caller-supplied
 * ArrayList of My: a head image loaded through FinalBitmap, a nickname, a sign line and a
 * follow-state button. The list is kept by reference, not copied. Rows reuse recycled views
 * through a ViewHolder stored in each row's tag. Tapping the button sends a follow or unfollow
 * request through RequestData, using the UICallback given at construction.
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
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 用户列表
 *
 */
public class InterestedAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This empty list is replaced by the constructor argument, so a null argument makes getCount
	 * throw.
	 */
	private ArrayList<My> myList=new ArrayList<My>();
	private FinalBitmap finalBitmap;
	/**
	 * Reassigned on every getView call, so it refers only to the row being bound during that call.
	 */
	private ViewHolder viewHolder;
	private UICallback callBack;
	
	//定义构造函数
	public InterestedAdapter(Context _context,ArrayList<My> _myList,FinalBitmap _finalBitmap , UICallback _callBack ){
		context=_context;
		myList=_myList;
		finalBitmap=_finalBitmap;		
		callBack =_callBack;
	}
	
	// 最多显示3项
	@Override
	public int getCount() {
		// Caps the rows at three. For a list of 5, getCount returns 3 and getView is asked only
		// for positions 0 to 2.
		if(myList.size() <= 3 ) {
			return myList.size();
		} else {
			return 3;
		}
		
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer, not the list element; getItemId uses the
		// same mapping.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Read before the recycling branch and made final so the click listener below can capture
		// it.
		final My my = myList.get(position);
		if(convertView == null) {//view没被缓存过
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.listview_item_interested, null);
			viewHolder.headimg=(ImageView)convertView.findViewById(R.id.myttention_headimg);
			viewHolder.nickname=(TextView)convertView.findViewById(R.id.myttention_nickname);
			viewHolder.sign=(TextView)convertView.findViewById(R.id.myttention_Introduction);
			viewHolder.attention_button=(ImageView)convertView.findViewById(R.id.myttention_attention_button);
			
			// Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		
		
		// Global.baseheadimg serves as both the loading image and the failure image.
		finalBitmap.display(viewHolder.headimg, my.getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
		viewHolder.nickname.setText(my.getM_nickname());
		// Reset to VISIBLE first because a recycled row may still have the sign hidden from an
		// earlier element.
		viewHolder.sign.setVisibility(View.VISIBLE);
		if(my.isV()){
			// The left drawable is set here and cleared in the else branch on every bind, so a
			// recycled row never keeps the previous element's icon.
			viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
			viewHolder.nickname.setCompoundDrawablePadding(6);
			viewHolder.sign.setText(my.getV_hint());
		}else{
			viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// Only the literal text "null" hides the line; an empty string is shown as empty text.
			if(my.getM_content().equals("null")){
				viewHolder.sign.setVisibility(View.GONE);;
			}else {
				viewHolder.sign.setText(my.getM_content());
			} 
		}
		
		// 如果是自己就隐藏关注按钮
		if(my.getM_id().equals(CacheData.user.getM_id())){
			viewHolder.attention_button.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.attention_button.setVisibility(View.VISIBLE);
			// Both flags true selects attention_all_man, isAttention alone selects
			// attentioned_man, and anything else selects attention_man. isAttentionMe on its own
			// does not change the image.
			if(my.isAttentionMe() && my.isAttention()){ 
				viewHolder.attention_button.setImageResource(R.drawable.attention_all_man);
			}else if(my.isAttention()){
				viewHolder.attention_button.setImageResource(R.drawable.attentioned_man);
			}else{
				viewHolder.attention_button.setImageResource(R.drawable.attention_man);
			}
		}
		
		viewHolder.attention_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends "0" when the element is already followed and "1" otherwise. The element is
				// read from myList at click time, not at bind time.
				RequestData.getRequestData(context, callBack).doAttention(my.isAttention() ? "0":"1", my.getM_id(), myList.get(position));
			}
		});
		
		

		return convertView;
	}
	/**
	 * Holds the row's child views; one instance is created per inflated row and reached through
	 * the row's tag.
	 */
	static final class ViewHolder {
		ImageView headimg;
		TextView nickname;		
		TextView sign;
		ImageView attention_button;
	}

}
