/*
 * Shows a list of topics with title, person and photo counts, status badges, a follow icon and up
 * to three photo thumbnails. Rows reuse a view holder stored as the row's tag. The photo strip's
 * height is computed once in the constructor as a third of the screen width less a converted
 * margin. Tapping a thumbnail opens PhotoDetailInfoActivity for that photo. Tapping the follow
 * icon first passes through CheckLogin; then it sends a follow or unfollow request, stores a newly
 * followed topic in the local database, flips the topic's flag and redraws the list.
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
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.activity.PhotoDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.HistoryHuati;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.PhotoNumView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class HuaTiListAdapter extends BaseAdapter {
	private Context context;
	private FinalBitmap finalBitmap;
	private ArrayList<HuaTi> HuaTiList = new ArrayList<HuaTi>();
	private ViewHolder viewHolder;
	/**
	 * Handed to RequestData for follow requests; it is null when the three-argument constructor is
	 * used.
	 */
	private UICallback callBack;
	/**
	 * Only x is read, as the height of each row's photo strip.
	 */
	private Point ImageSize;
	private LayoutInflater inflater;
	public HuaTiListAdapter(final Context _context,
			ArrayList<HuaTi> _HuaTiList, FinalBitmap _finalBitmap) {
		// Delegates with a null callback, so follow requests then get a null UICallback.
		this(_context, _HuaTiList, _finalBitmap, null);
	}
	public HuaTiListAdapter(final Context _context,
			ArrayList<HuaTi> _HuaTiList, FinalBitmap _finalBitmap,
			UICallback _callBack) {
		context = _context;
		HuaTiList = _HuaTiList;
		finalBitmap = _finalBitmap;
		callBack = _callBack;
		inflater = LayoutInflater.from(context);
		// If the calculation throws, the exception is dropped and ImageSize.x stays 0.
		try {
			ImageSize = new Point();
			// Example: with a 1080-pixel screen width and a PxToPx x of 96, x = round((1080 - 96)
			// / 3) = 328.
			ImageSize.x = Math.round((Global.ScreenSize.x - ImageUnit.PxToPx(
					_context, 96.0, 0.0).x) / 3);
		} catch (Exception e) {
		}
	}

	public int getCount() {
		return HuaTiList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final HuaTi huaTi = HuaTiList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.listview_huati_list, null);
			viewHolder.create = (TextView) convertView
					.findViewById(R.id.huati_list_create);
			viewHolder.youjiang = (TextView) convertView
					.findViewById(R.id.huati_list_youjiang);
			viewHolder.end = (TextView) convertView
					.findViewById(R.id.huati_list_end);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.huati_list_title);
			viewHolder.hint = (TextView) convertView
					.findViewById(R.id.huati_list_hint);
			viewHolder.line = convertView
					.findViewById(R.id.huati_list_line);
			viewHolder.photo1 = (PhotoNumView) convertView
					.findViewById(R.id.huati_list_photo1);
			viewHolder.photo2 = (PhotoNumView) convertView
					.findViewById(R.id.huati_list_photo2);
			viewHolder.photo3 = (PhotoNumView) convertView
					.findViewById(R.id.huati_list_photo3);
			viewHolder.photo_layout = (LinearLayout) convertView
					.findViewById(R.id.huati_list_photo_layout);
			viewHolder.attention = (ImageView) convertView
					.findViewById(R.id.huati_list_attention);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Applied on every bind, so new and recycled rows alike get the same strip height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ImageSize.x);
		
		viewHolder.photo_layout
				.setLayoutParams(layoutParams);
		viewHolder.title.setText(huaTi.getTitle());
		String hint = String.format(context.getResources().getString(
				R.string.myhuati_hint), huaTi.getPerson_num(), huaTi
				.getPhoto_num());
		viewHolder.hint.setText(hint);
		// isMy is true only when a non-empty user id is cached and it equals the topic creator's
		// id. In that case the follow icon is hidden.
		boolean isMy = false;
		if (CacheData.user.getM_id() != null
				&& !CacheData.user.getM_id().equals("")
				&& huaTi.getUser().getM_id().equals(CacheData.user.getM_id())) {
			isMy = true;
		}
		// Reset to visible first, because a recycled row may have hidden the icon for an earlier
		// own topic.
		viewHolder.attention.setVisibility(View.VISIBLE);
		if (isMy) {
			viewHolder.attention.setVisibility(View.GONE);
		} else if (huaTi.isAttention()) {
			viewHolder.attention.setImageResource(R.drawable.attentioned);
		} else {
			viewHolder.attention.setImageResource(R.drawable.attention);
		}

		// 设置有奖
		if (huaTi.isType_text()) {
			viewHolder.youjiang.setVisibility(View.VISIBLE);
		} else {
			viewHolder.youjiang.setVisibility(View.GONE);
		}

		if (huaTi.getState() == 0) {// 设置结束
			viewHolder.end.setVisibility(View.VISIBLE);
		} else {
			viewHolder.end.setVisibility(View.GONE);
		}
		// Compares the ids directly, without the null and empty checks used for isMy.
		if (huaTi.getUser().getM_id().equals(CacheData.user.getM_id())) {// 设置自己创建
			viewHolder.create.setVisibility(View.VISIBLE);
		} else {
			viewHolder.create.setVisibility(View.GONE);
		}

		// 如果我的风格列表没有图片当前线也隐藏
		if (huaTi.getPhoto1() == null) {
			viewHolder.photo_layout.setVisibility(View.GONE);
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.photo_layout.setVisibility(View.VISIBLE);
			if (huaTi.getPhoto1() != null) {
				finalBitmap.display(viewHolder.photo1.getImageView(), huaTi.getPhoto1(),Global.basePhoto11, Global.basePhoto11);
				viewHolder.photo1.setPhoto_num(huaTi.getPhoto_num1());
				// Listeners are set again on each bind so that a recycled thumbnail opens the
				// current topic's photo, which it reaches through the final huaTi.
				viewHolder.photo1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(context,PhotoDetailInfoActivity.class);
						intent.putExtra("p_id", huaTi.getPhoto_id1());
						intent.putExtra("isComment", false);
						context.startActivity(intent);
					}
				});
			}

			if (huaTi.getPhoto2() != null) {
				// Made visible again because a recycled row may have left this slot INVISIBLE.
				viewHolder.photo2.setVisibility(View.VISIBLE);
				finalBitmap.display(viewHolder.photo2.getImageView(),
						huaTi.getPhoto2(),
						Global.basePhoto11, Global.basePhoto11);
				viewHolder.photo2.setPhoto_num(huaTi.getPhoto_num2());
				viewHolder.photo2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(context,PhotoDetailInfoActivity.class);
						intent.putExtra("p_id", huaTi.getPhoto_id2());
						intent.putExtra("isComment", false);
						context.startActivity(intent);
					}
				});
			} else {
				// A missing photo clears the bitmap and hides the slot, which keeps its space.
				viewHolder.photo2.getImageView().setImageBitmap(null);
				viewHolder.photo2.setVisibility(View.INVISIBLE);
			}

			if (huaTi.getPhoto3() != null) {
				viewHolder.photo3.setVisibility(View.VISIBLE);
				finalBitmap.display(viewHolder.photo3.getImageView(),
						huaTi.getPhoto3(), Global.basePhoto11,
						Global.basePhoto11);
				viewHolder.photo3.setPhoto_num(huaTi.getPhoto_num3());
				viewHolder.photo3.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Intent intent = new Intent(context,PhotoDetailInfoActivity.class);
						intent.putExtra("p_id", huaTi.getPhoto_id3());
						intent.putExtra("isComment", false);
						context.startActivity(intent);
					}
				});
			} else {
				viewHolder.photo3.getImageView().setImageBitmap(null);
				viewHolder.photo3.setVisibility(View.INVISIBLE);
			}

		}

		// Rebound on every call, so the click acts on the topic and position of the latest bind.
		viewHolder.attention.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// loginBack runs the toggle once CheckLogin lets it through; cancelLogin does
				// nothing, so a declined login leaves the state unchanged.
				CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {

					public void loginBack() {
						// Reads the flag from the list at the captured position. That is the same
						// object as huaTi as long as the list has not changed since the bind.
						if (!HuaTiList.get(position).isAttention()) {
							Toast.makeText(context, "成功关注活动", Toast.LENGTH_SHORT)
									.show();
							RequestData.getRequestData(context, callBack)
									.doAttentionHuati("" + huaTi.getId());

							// 保存至缓存数据库
							SaveOrGetObjectFromDB db = SaveOrGetObjectFromDB
									.getObjectToDB(context);

							// Records the followed topic locally, marked as new. Its newest photo
							// id is the first photo's id, or 0 when that id is null or empty.
							HistoryHuati tempHuati = new HistoryHuati();
							tempHuati.setHuati_id(huaTi.getId());
							if (huaTi.getPhoto_id1() != null
									&& huaTi.getPhoto_id1().length() > 0) {
								// parseInt throws NumberFormatException if the id is not a decimal
								// integer.
								tempHuati.setNew_photo_id(Integer
										.parseInt(huaTi
												.getPhoto_id1()));
							} else {
								tempHuati.setNew_photo_id(0);
							}
							tempHuati.setNew(true);

							db.saveMyHuatiID(tempHuati);

						} else {
							Toast.makeText(context, "成功取消活动",
									Toast.LENGTH_SHORT).show();
							RequestData.getRequestData(context, callBack)
									.doNotAttentionHuati("" + huaTi.getId());

						}
						// The flag is flipped locally right after the request call, and
						// notifyDataSetChanged redraws the icon from it.
						huaTi.setAttention(
								!HuaTiList.get(position).isAttention());
						notifyDataSetChanged();
					}

					public void cancelLogin() {

					}
				}, false);
			}
		});
		return convertView;
	}

	/**
	 * One holder per inflated row, reached through the row's tag.
	 */
	static final class ViewHolder {
		TextView create, youjiang, end, title, hint;
		PhotoNumView photo1, photo2, photo3;
		ImageView attention;
		LinearLayout photo_layout;
		View line;
	}
}
