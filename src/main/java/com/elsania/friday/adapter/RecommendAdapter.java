/*
 * Supplies the rows of a recommended photo feed, each a new PhotoInfoViewOld built from one
 * PhotoInfo with the shared FinalBitmap, inflater, callbacks, row index and a view type. The row
 * view receives a PraiseAttentionInterFacer for praise, follow and delete or chat actions, and a
 * CommentBackInterfacer for comment updates. The first constructor takes both callbacks from the
 * caller; the second builds them itself around a UICallback, routing each action through
 * OnElsaniaClick.
 */
package com.elsania.friday.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.activity.CommentInputActivity;
import com.elsania.friday.interfacer.OnElsaniaClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.widget.PhotoInfoViewOld;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 推荐适配器
 * 
 */
@SuppressLint("InflateParams")
public class RecommendAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so items it adds or removes appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
	private Context context;
	private FinalBitmap finalBitmap;
	private PraiseAttentionInterFacer callBack;
	private int view_type;
	private CommentInputActivity.CommentBackInterfacer commentCallback;
	private LayoutInflater inflater;

	public RecommendAdapter(Context _context, ArrayList<PhotoInfo> _photoInfoList, PraiseAttentionInterFacer _callBack, CommentInputActivity.CommentBackInterfacer _commentCallback, int _view_type) {
		super();
		this.context = _context;
		this.photoInfoList = _photoInfoList;
		// This constructor makes its own FinalBitmap; the UICallback constructor then replaces it
		// with the one it is given.
		this.finalBitmap = FinalBitmap.create(_context);
		this.callBack = _callBack;
		this.commentCallback = _commentCallback;
		this.view_type = _view_type;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * For the older feeds that hand over a UICallback: praise, follow and delete or chat go
	 * through OnElsaniaClick, and request results reach that callback.
	 */
	public RecommendAdapter(Context _context, ArrayList<PhotoInfo> _photoInfoList, FinalBitmap _finalBitmap, final UICallback _uiCallback) {
		// Runs the main constructor with null callbacks and view type 3, then overwrites the
		// FinalBitmap and both callbacks before returning, so no row ever receives the nulls.
		this(_context, _photoInfoList, null, null, 3);
		this.finalBitmap = _finalBitmap;
		// The action codes passed to doElsania are 1 in doPraise, 2 in doAttention and 3 in
		// doDeleteOrOpenChat; each call reads the PhotoInfo at the given position when the method
		// runs, not when the adapter was built.
		this.callBack = new PraiseAttentionInterFacer() {
			public void doPraise(int position) {
				new OnElsaniaClick(context, RecommendAdapter.this, RequestData.getRequestData(context, _uiCallback), photoInfoList.get(position), position).doElsania(1);
			}
			public void doAttention(int position) {
				new OnElsaniaClick(context, RecommendAdapter.this, RequestData.getRequestData(context, _uiCallback), photoInfoList.get(position), position).doElsania(2);
			}
			public void doDeleteOrOpenChat(int position) {
				new OnElsaniaClick(context, RecommendAdapter.this, RequestData.getRequestData(context, _uiCallback), photoInfoList.get(position), position).doElsania(3);
			}
		};
		// A finished comment only needs the feed redrawn, so this callback just calls
		// notifyDataSetChanged.
		this.commentCallback = new CommentInputActivity.CommentBackInterfacer() {
			public void NotifyDataSetChanged() {
				notifyDataSetChanged();
			}
		};
	}

	@Override
	public int getCount() {
		return photoInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the PhotoInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored: each call creates a new row view and fills it with setData, so no
	 * state carries over between rows, and every bind while scrolling creates a new view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final PhotoInfo photoInfo = photoInfoList.get(position);
		View convertView1 = new PhotoInfoViewOld(context, inflater,finalBitmap , photoInfo, callBack, position, commentCallback, view_type);
		((PhotoInfoViewOld)convertView1).setData();
		return convertView1;
	}

	class ViewHolder{
		private ImageView m_headimg_url,sex,shop_img,comment_button,attention_button;
		private TextView m_nickname,city, sign,huati_title,photo_text,position_text,private_chat_text,shop_hint,shop_name,praise_num;
		private RelativeLayout photo_layout,shop_layout;
		private LinearLayout postion_layout,huati_layout,comment_layout;
	}
}
