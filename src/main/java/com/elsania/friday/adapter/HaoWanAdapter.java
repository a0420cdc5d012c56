/*
 * Backs a mixed feed in which each item's type picks the custom view that renders it: 0 a photo
 * card, 2 a topic card, 6 a shop card, 11 and 13 a VView, and 1, 4, 5, 10 and 12 an advert card.
 * Each call builds a new view and fills it through that view's setData, so recycled rows are never
 * reused. Clicks inside the item views reach the outside through the callbacks given to the
 * constructor, and only the photo card also receives the comment callback.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elsania.friday.activity.CommentInputActivity;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.widget.AdvertInfoView;
import com.elsania.friday.widget.FindShopInfoView;
import com.elsania.friday.widget.HuaTiInfoView;
import com.elsania.friday.widget.PhotoInfoView;
import com.elsania.friday.widget.VView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class HaoWanAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HaoWan> myList;
	private FinalBitmap finalBitmap;
	private LayoutInflater inflater;
	private PraiseAttentionInterFacer callBack;
	private CommentInputActivity.CommentBackInterfacer commentCallback;

	public HaoWanAdapter(Context _context, ArrayList<HaoWan> _myList,
			FinalBitmap _finalBitmap, PraiseAttentionInterFacer _callBack,
			CommentInputActivity.CommentBackInterfacer _commentCallback) {
		context = _context;
		myList = _myList;
		finalBitmap = _finalBitmap;
		callBack = _callBack;
		commentCallback = _commentCallback;
		// Created once here and handed to every item view, so the views do not each look up an
		// inflater.
		inflater = LayoutInflater.from(_context);
	}

	public int getCount() {
		return myList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each listed type overwrites convertView with a freshly built view. Any other type, such as 3
	 * or 7, matches no case and returns convertView exactly as it came in.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		HaoWan haowan = myList.get(position);
		int type = haowan.getType();
		switch (type) {
		// The photo card is the only view given commentCallback, and its arguments put callBack
		// before position, unlike the other views.
		case 0:
			convertView = new PhotoInfoView(context, inflater, finalBitmap,
					haowan, callBack, position, commentCallback);
			((PhotoInfoView) convertView).setData();
			break;
		case 1:
			// The advert card serves types 1, 4, 5, 10 and 12 with the same arguments. Any
			// difference between those types must come from setData reading the item itself.
			convertView = new AdvertInfoView(context, inflater, finalBitmap,
					haowan, position, callBack);
			((AdvertInfoView) convertView).setData();
			break;
		case 2:
			convertView = new HuaTiInfoView(context, inflater, finalBitmap,
					haowan, position, callBack);
			((HuaTiInfoView) convertView).setData();
			break;
		case 4:
			convertView = new AdvertInfoView(context, inflater, finalBitmap,
					haowan, position, callBack);
			((AdvertInfoView) convertView).setData();
			break;
		case 5:
			convertView = new AdvertInfoView(context, inflater, finalBitmap,
					haowan, position, callBack);
			((AdvertInfoView) convertView).setData();
			break;
		case 6:
			convertView = new FindShopInfoView(context, inflater, finalBitmap,
					haowan, position, callBack);
			((FindShopInfoView) convertView).setData();
			break;
		case 10:
			convertView = new AdvertInfoView(context, inflater, finalBitmap,
					haowan, position, callBack);
			((AdvertInfoView) convertView).setData();
			break;
		case 11:
			// Types 11 and 13 share VView and are built the same way.
			convertView = new VView(context, inflater, finalBitmap,
					haowan, position, callBack);
			((VView) convertView).setData();
			break;
		case 12:
			convertView = new AdvertInfoView(context, inflater, finalBitmap,
					haowan, position, callBack);
			((AdvertInfoView) convertView).setData();
			break;
		case 13:
			convertView = new VView(context, inflater, finalBitmap,
					haowan, position, callBack);
			((VView) convertView).setData();
			break;
		}
		return convertView;
	}

}
