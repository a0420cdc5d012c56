/*
 * Binds each comment on a photo's detail page to a row with the author's avatar, nickname with a
 * verified icon, a shortened time and the text. Tapping the avatar starts MyHomeActivity with the
 * author's id as the "m_id" extra. The follow button builds an OnElsaniaClick from this adapter, a
 * RequestData tied to the callback given at construction, the author and the row index, then calls
 * doElsania(2). The comment list passed in is kept by reference, so the caller's changes show
 * after notifyDataSetChanged.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.OnElsaniaClick;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 照片详情页评论适配器
 * 
 */
public class PhotoDetailCommentAdapter extends BaseAdapter {
	/**
	 * Comment list for the photo detail page. Tapping an avatar opens that user's home page, and
	 * the button toggles attention through OnElsaniaClick.
	 */
	private ArrayList<Comment> commentList = new ArrayList<Comment>();
	private Context context;
	private FinalBitmap finalBitmap;
	private PhotoDetailCommentAdapter adapter;
	/**
	 * Passed to RequestData.getRequestData on each follow tap, tying those requests to the screen
	 * that built this adapter.
	 */
	private UICallback callback;

	public PhotoDetailCommentAdapter(Context _context, ArrayList<Comment> _commentList, FinalBitmap _finalBitmap, UICallback _callback) {
		super();
		this.context = _context;
		this.commentList = _commentList;
		this.finalBitmap = _finalBitmap;
		this.callback = _callback;
		// This reference is kept because inside the anonymous listeners "this" is the listener,
		// while OnElsaniaClick needs the adapter.
		adapter = this;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the index itself, not the Comment; code needing the comment must read the list.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * One holder field shared by all binds and reassigned at the start of each getView; the click
	 * listeners read only captured locals, never this field.
	 */
	private ViewHolder viewHolder;

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final Comment comment = commentList.get(position);
		final int myPosition = position;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_photo_detail_comment, null);
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.photo_detail_commment_nickName);
			viewHolder.datetime = (TextView) convertView.findViewById(R.id.photo_detail_commment_datetime);
			viewHolder.content = (TextView) convertView.findViewById(R.id.photo_detail_commment_content);
			viewHolder.m_headimg_url = (ImageView) convertView.findViewById(R.id.photo_detail_commment_headimg);
			viewHolder.attention_button = (ImageView) convertView.findViewById(R.id.photo_detail_commment_attention_button);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // 加载图像
		if (comment.getUser().getM_headimg_url() != null && !comment.getUser().getM_headimg_url().isEmpty()) {
			// FinalBitmap loads the avatar from its URL; a null or empty URL shows the local
			// placeholder instead, which also replaces an avatar left by a recycled row.
			finalBitmap.display(viewHolder.m_headimg_url, comment.getUser().getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
		} else {
			viewHolder.m_headimg_url.setImageResource(R.drawable.headimg_bg);
		}
		viewHolder.nickName.setText(comment.getUser().getM_nickname());
		if (comment.getUser().isV()) {
			viewHolder.nickName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
			viewHolder.nickName.setCompoundDrawablePadding(6);
		} else {
			// Clears the verified icon so a recycled row from a verified author does not keep it.
			viewHolder.nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		String data = comment.getC_datetime();
		try {
			// Keeps characters 5 to 15; for a value in yyyy-MM-dd HH:mm:ss form this drops the
			// year and seconds, leaving MM-dd HH:mm. A shorter or null value throws, the error is
			// printed, and the unshortened value is used.
			data = comment.getC_datetime().substring(5, 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewHolder.datetime.setText(data);
		viewHolder.content.setText(comment.getC_content());
		// The current user's own comments hide the follow button; INVISIBLE rather than GONE keeps
		// its space, so row layout stays the same.
		if (comment.getUser().getM_id().equals(CacheData.user.getM_id())) {
			viewHolder.attention_button.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.attention_button.setVisibility(View.VISIBLE);
			// The icon follows the author's isAttention flag, so it changes only once that flag is
			// updated and the list redrawn.
			if (comment.getUser().isAttention()) {
				viewHolder.attention_button.setImageResource(R.drawable.attentioned_man);
			} else {
				viewHolder.attention_button.setImageResource(R.drawable.attention_man);
			}
		}
		// Listeners are set on every bind so a recycled row acts on the comment it now shows,
		// which the anonymous classes capture.
		viewHolder.m_headimg_url.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentMyHome = new Intent(context, MyHomeActivity.class);
				intentMyHome.putExtra("m_id", comment.getUser().getM_id());
				PhotoDetailCommentAdapter.this.context.startActivity(intentMyHome);
			}

		});
		viewHolder.attention_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row position is passed so OnElsaniaClick knows which row it acts on.
				new OnElsaniaClick(context, adapter, RequestData.getRequestData(context, callback), comment.getUser(), myPosition).doElsania(2);
			}

		});
		return convertView;
	}

	final static class ViewHolder {
		private LinearLayout main_layout;
		private TextView nickName, datetime, content;
		private ImageView m_headimg_url, attention_button;
	}

}
