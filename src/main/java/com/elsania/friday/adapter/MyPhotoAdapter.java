/*
 * Binds a list of PhotoInfo posts into list rows, each showing a grid of one to nine images, a
 * caption, time, a location or shop card, a comment preview, a topic tag and action buttons.
 * getView either inflates a row and caches its subviews in a ViewHolder stored as the row's tag,
 * or reuses that holder, then rebuilds the image grid from a layout chosen by photo count. Taps
 * open detail, shop, label, city or topic screens. The comment, private-chat/delete and praise
 * buttons first pass through CheckLogin, and server calls go through RequestData with the optional
 * UICallback. Delete and praise change the shared list in place and call notifyDataSetChanged so
 * the rows rebind.
 */
package com.elsania.friday.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.HuaTiActivity;
import com.elsania.friday.activity.LabelInfoListActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.activity.PhotoDetailInfoActivity;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.OnPhotoClick;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.ItemLinkMovementMothod;
import com.elsania.friday.tool.MyClickableSpan;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

/**
 * 我的照片adapter
 */
public class MyPhotoAdapter extends BaseAdapter
{
	/**
	 * Used for inflating, reading resources and colors, getting the clipboard service and starting
	 * every activity launched from a row.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Stays null when the three-argument constructor is used; it is handed to RequestData for shop
	 * lookup, private-chat checks, deletion and praise.
	 */
	private UICallback callBack;
	/**
	 * Holds the holder of the row currently being bound; each getView call replaces it, so it is
	 * only meaningful inside that call.
	 */
	private ViewHolder viewHolder;
	private FinalBitmap finalBitmap;
	/**
	 * The constructors replace this empty list with the caller's own list object, so the removal
	 * done by the delete handler is also visible to the caller.
	 */
	private ArrayList<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
	/**
	 * Builds an adapter without a UICallback; RequestData calls made from rows then receive a null
	 * callback.
	 */
	public MyPhotoAdapter(Context _context, ArrayList<PhotoInfo> _photoInfoList, FinalBitmap _finalBitmap)
	{
		context = _context;
		photoInfoList = _photoInfoList;
		finalBitmap = _finalBitmap;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Same as the other constructor, but also keeps the callback that RequestData results are
	 * reported to.
	 */
	public MyPhotoAdapter(Context _context, ArrayList<PhotoInfo> _photoInfoList, FinalBitmap _finalBitmap, UICallback _callBack)
	{
		context = _context;
		photoInfoList = _photoInfoList;
		finalBitmap = _finalBitmap;
		callBack = _callBack;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount()
	{
		return photoInfoList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, boxed as an Integer, rather than the PhotoInfo; code that
		// needs the post must index photoInfoList directly.
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Declared final so that every anonymous listener below captures the post of this row as
		// it was at bind time.
		final PhotoInfo photoInfo = photoInfoList.get(position);

		// First use of this row view: inflate it once, look up every subview a single time and
		// store the holder as the view's tag, so later binds skip findViewById.
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_my_home_photo, null);
			viewHolder.creattime_ico = (TextView) convertView.findViewById(R.id.my_home_photo_sendtime_ico);
			viewHolder.creattime = (TextView) convertView.findViewById(R.id.my_home_photo_sendtime_text);
			viewHolder.position_text = (TextView) convertView.findViewById(R.id.my_home_photo_position_text);
			viewHolder.praise_num = (TextView) convertView.findViewById(R.id.my_home_photo_praise_num);
			viewHolder.private_chat = (TextView) convertView.findViewById(R.id.my_home_photo_private_chat_text);
			viewHolder.comment = (TextView) convertView.findViewById(R.id.my_home_photo_comment_text);
			viewHolder.huati_title = (TextView) convertView.findViewById(R.id.my_home_photo_huati_title);
			viewHolder.praise_ico = (TextView) convertView.findViewById(R.id.my_home_photo_praise_ico);
			viewHolder.position_ico = (TextView) convertView.findViewById(R.id.my_home_photo_position_ico);
			viewHolder.private_ico = (TextView) convertView.findViewById(R.id.my_home_photo_private_chat_ico);
			viewHolder.comment = (TextView) convertView.findViewById(R.id.my_home_photo_comment_ico);
			viewHolder.photo_text = (TextView) convertView.findViewById(R.id.my_home_photo_photo_text);
			viewHolder.praise_numtext = (TextView) convertView.findViewById(R.id.item_photo_praise_numtext);
			viewHolder.shop_name = (TextView) convertView.findViewById(R.id.my_home_photo_shop_name);
			viewHolder.shop_hint = (TextView) convertView.findViewById(R.id.my_home_photo_shop_hint);
			viewHolder.city = (TextView) convertView.findViewById(R.id.my_home_photo_city);

			viewHolder.shop_img = (ImageView) convertView.findViewById(R.id.my_home_photo_shop_img);
			viewHolder.item_photo_praise1 = (ImageView) convertView.findViewById(R.id.item_photo_praise1);
			viewHolder.item_photo_praise2 = (ImageView) convertView.findViewById(R.id.item_photo_praise2);
			viewHolder.item_photo_praise3 = (ImageView) convertView.findViewById(R.id.item_photo_praise3);
			viewHolder.item_photo_praise4 = (ImageView) convertView.findViewById(R.id.item_photo_praise4);
			viewHolder.item_photo_praise5 = (ImageView) convertView.findViewById(R.id.item_photo_praise5);
			viewHolder.item_photo_praise6 = (ImageView) convertView.findViewById(R.id.item_photo_praise6);
			viewHolder.item_photo_praise7 = (ImageView) convertView.findViewById(R.id.item_photo_praise7);

			viewHolder.comment_layout = (LinearLayout) convertView.findViewById(R.id.item_photo_comment_layout);
			viewHolder.comment_button = (LinearLayout) convertView.findViewById(R.id.my_home_photo_comment_button);
			viewHolder.private_chat_button = (LinearLayout) convertView.findViewById(R.id.my_home_photo_private_chat_button);
			viewHolder.praise_button = (LinearLayout) convertView.findViewById(R.id.my_home_photo_praise_button);
			viewHolder.postion_layout = (LinearLayout) convertView.findViewById(R.id.my_home_photo_postion_layout);
			viewHolder.praise_layout = (LinearLayout) convertView.findViewById(R.id.my_home_photo_praise_layout);

			viewHolder.photo_layout = (RelativeLayout) convertView.findViewById(R.id.my_home_photo_photo_layout);
			viewHolder.shop_layout = (RelativeLayout) convertView.findViewById(R.id.my_home_photo_shop_layout);

			viewHolder.huati_layout = (LinearLayout) convertView.findViewById(R.id.my_home_photo_huati_layout);

			convertView.setTag(viewHolder);
		}
		else
		{
			// Reused row: the views still show another post, so everything below must reset
			// visibility, text and listeners on every bind.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The photo count drives both the grid layout that is inflated and how many image slots
		// are looked up and loaded.
		int size = photoInfo.getPhotoList().size();

		View view = null;
		ImageView photo1 = null;
		ImageView photo2 = null;
		ImageView photo3 = null;
		ImageView photo4 = null;
		ImageView photo5 = null;
		ImageView photo6 = null;
		ImageView photo7 = null;
		ImageView photo8 = null;
		ImageView photo9 = null;

		// Only counts 1 to 9 select a layout, so a post is expected to carry between one and nine
		// photos for the grid steps below.
		switch(size){
		case 1:
			view = inflater.inflate(R.layout.photo_type_1, null);
			break;
		case 2:
			view = inflater.inflate(R.layout.photo_type_2, null);
			break;
		case 3:
			view = inflater.inflate(R.layout.photo_type_3, null);
			break;
		case 4:
			view = inflater.inflate(R.layout.photo_type_4, null);
			break;
		case 5:
			view = inflater.inflate(R.layout.photo_type_5, null);
			break;
		case 6:
			view = inflater.inflate(R.layout.photo_type_6, null);
			break;
		case 7:
			view = inflater.inflate(R.layout.photo_type_7, null);
			break;
		case 8:
			view = inflater.inflate(R.layout.photo_type_8, null);
			break;
		case 9:
			view = inflater.inflate(R.layout.photo_type_9, null);
			break;
		}

		// Slot k exists in the inflated layout only when the post has at least k photos; each
		// slot's OnPhotoClick receives its 1-based index and the whole photo list.
		if(size>0)
		{
			photo1 = (ImageView) view.findViewById(R.id.photo_type_image1);
			photo1.setOnClickListener(new OnPhotoClick(context, 1, photoInfo.getPhotoList()));
		}
		if(size>1)
		{
			photo2 = (ImageView) view.findViewById(R.id.photo_type_image2);
			photo2.setOnClickListener(new OnPhotoClick(context, 2, photoInfo.getPhotoList()));
		}
		if(size>2)
		{
			photo3 = (ImageView) view.findViewById(R.id.photo_type_image3);
			photo3.setOnClickListener(new OnPhotoClick(context, 3, photoInfo.getPhotoList()));
		}
		if(size>3)
		{
			photo4 = (ImageView) view.findViewById(R.id.photo_type_image4);
			photo4.setOnClickListener(new OnPhotoClick(context, 4, photoInfo.getPhotoList()));
		}
		if(size>4)
		{
			photo5 = (ImageView) view.findViewById(R.id.photo_type_image5);
			photo5.setOnClickListener(new OnPhotoClick(context, 5, photoInfo.getPhotoList()));
		}
		if(size>5)
		{
			photo6 = (ImageView) view.findViewById(R.id.photo_type_image6);
			photo6.setOnClickListener(new OnPhotoClick(context, 6, photoInfo.getPhotoList()));
		}
		if(size>6)
		{
			photo7 = (ImageView) view.findViewById(R.id.photo_type_image7);
			photo7.setOnClickListener(new OnPhotoClick(context, 7, photoInfo.getPhotoList()));
		}
		if(size>7)
		{
			photo8 = (ImageView) view.findViewById(R.id.photo_type_image8);
			photo8.setOnClickListener(new OnPhotoClick(context, 8, photoInfo.getPhotoList()));
		}
		if(size>8)
		{
			photo9 = (ImageView) view.findViewById(R.id.photo_type_image9);
			photo9.setOnClickListener(new OnPhotoClick(context, 9, photoInfo.getPhotoList()));
		}

		// The inflated grid fills photo_layout, whose height is set next according to the photo
		// count.
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The width is the screen width minus the x value that ImageUnit.PxToPx returns for 32.
		// For example, with a width of 1032, two or five photos give a height of 516, three give
		// round(1032 × 2/3) = 688, and any other count gives a square 1032.
		if(size==2||size==5)
		{
			double width = Global.ScreenSize.x-ImageUnit.PxToPx(context, 32, 0).x;
			int height = Math.round((float) width/(float) 2);
			viewHolder.photo_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		}
		else if(size==3)
		{
			double width = Global.ScreenSize.x-ImageUnit.PxToPx(context, 32, 0).x;
			int height = Math.round((float) width*((float) 2/(float) 3));
			viewHolder.photo_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		}
		else
		{
			double width = Global.ScreenSize.x-ImageUnit.PxToPx(context, 32, 0).x;
			int height = Math.round((float) width);
			viewHolder.photo_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		}

		// The grid is rebuilt on every bind, so the previous post's grid must be removed before
		// the new one is added.
		viewHolder.photo_layout.removeAllViews();
		viewHolder.photo_layout.addView(view);

		// URL choice per slot: a single photo uses the full URL; nine photos use the small URL for
		// slot 1; otherwise slot 1 uses the big URL. With four photos, all four slots load big
		// URLs.
		if(size>0)
		{
			String url1 = photoInfo.getPhotoList().get(0).getPhoto_bgurl();
			if(size==9)
				url1 = photoInfo.getPhotoList().get(0).getPhoto_smurl();
			if(size==1)
				url1 = photoInfo.getPhotoList().get(0).getPhoto_url();
			// Global.basePhoto11 is passed as both the loading and the failure image, so a slot
			// never shows the previous post's picture while the new one loads.
			finalBitmap.display(photo1, url1, Global.basePhoto11, Global.basePhoto11);
		}
		if(size>1)
		{
			// Slot 2 uses the big URL only for two or four photos; for three, or for five or more,
			// it uses the small URL.
			String url2 = photoInfo.getPhotoList().get(1).getPhoto_smurl();
			if(size==4||size==2)
				url2 = photoInfo.getPhotoList().get(1).getPhoto_bgurl();
			finalBitmap.display(photo2, url2, Global.basePhoto11, Global.basePhoto11);
		}
		if(size>2)
		{
			String url3 = photoInfo.getPhotoList().get(2).getPhoto_smurl();
			if(size==4)
				url3 = photoInfo.getPhotoList().get(2).getPhoto_bgurl();
			finalBitmap.display(photo3, url3, Global.basePhoto11, Global.basePhoto11);
		}
		if(size>3)
		{
			String url4 = photoInfo.getPhotoList().get(3).getPhoto_smurl();
			if(size==4)
				url4 = photoInfo.getPhotoList().get(3).getPhoto_bgurl();
			finalBitmap.display(photo4, url4, Global.basePhoto11, Global.basePhoto11);
		}
		if(size>4)
		{
			// Slots 5, 8 and 9 always use the small URL, whatever the count.
			finalBitmap.display(photo5, photoInfo.getPhotoList().get(4).getPhoto_smurl(), Global.basePhoto11, Global.basePhoto11);
		}
		if(size>5)
		{
			// Slots 6 and 7 switch to big URLs only in the seven-photo layout.
			String url6 = photoInfo.getPhotoList().get(5).getPhoto_smurl();
			if(size==7)
				url6 = photoInfo.getPhotoList().get(5).getPhoto_bgurl();
			finalBitmap.display(photo6, url6, Global.basePhoto11, Global.basePhoto11);
		}
		if(size>6)
		{
			String url7 = photoInfo.getPhotoList().get(6).getPhoto_smurl();
			if(size==7)
				url7 = photoInfo.getPhotoList().get(6).getPhoto_bgurl();
			finalBitmap.display(photo7, url7, Global.basePhoto11, Global.basePhoto11);
		}
		if(size>7)
		{
			finalBitmap.display(photo8, photoInfo.getPhotoList().get(7).getPhoto_smurl(), Global.basePhoto11, Global.basePhoto11);
		}
		if(size>8)
		{
			finalBitmap.display(photo9, photoInfo.getPhotoList().get(8).getPhoto_smurl(), Global.basePhoto11, Global.basePhoto11);
		}

		viewHolder.creattime.setText(photoInfo.getCreattime());
		// A label that is null, empty or the literal text "null" counts as absent. In that case
		// the position row shows only the city name and the label text is cleared.
		if(photoInfo.getP_labelText()==null||photoInfo.getP_labelText().equals("")||photoInfo.getP_labelText().equals("null"))
		{
			viewHolder.shop_layout.setVisibility(View.GONE);
			viewHolder.postion_layout.setVisibility(View.VISIBLE);
			viewHolder.position_text.setText("");
			String cityName = null;
			try {
				// JSONObject.getString throws when the city id has no entry; cityName then stays
				// null and the fixed default city name is shown instead.
				cityName = Global.cityObject2.getString(photoInfo.getCity_id());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(cityName!=null)
				viewHolder.city.setText(cityName);
			else
				viewHolder.city.setText("南昌");
		}
		else
		{
			// A label with shop id 0 is a plain place label, shown as "city·label". If the city
			// lookup fails, the city text is emptied and only the label remains.
			if(photoInfo.getP_shop_id()==0)
			{
				viewHolder.postion_layout.setVisibility(View.VISIBLE);
				viewHolder.shop_layout.setVisibility(View.GONE);
				try {
					viewHolder.city.setText(Global.cityObject2.getString(photoInfo.getCity_id())+"·");
				} catch (JSONException e) {
					e.printStackTrace();
					viewHolder.city.setText("");
				}
				viewHolder.position_text.setText(photoInfo.getP_labelText());
			}
			else
			{
				// A nonzero shop id switches to the shop card. Its image, name and hint are filled
				// only when the shop object is present.
				viewHolder.postion_layout.setVisibility(View.GONE);
				viewHolder.shop_layout.setVisibility(View.VISIBLE);
				if(photoInfo.getShop()!=null)
				{
					finalBitmap.display(viewHolder.shop_img, photoInfo.getShop().getHeadimg(), Global.baseheadimg, Global.baseheadimg);
					viewHolder.shop_name.setText(photoInfo.getShop().getNickName());
					// For example, an area name "X" with 12 sign-ins gives "X" followed by four
					// spaces and "12张签到照片".
					String sh = photoInfo.getShop().getArea_name()+"    "+photoInfo.getShop().getSignIn_num()+"张签到照片";
					viewHolder.shop_hint.setText(sh);
				}
				viewHolder.shop_layout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						Intent intent = new Intent(context, ShopDetailInfoActivity.class);
						// The shop id is passed as a String extra, built by concatenating it with
						// an empty string.
						intent.putExtra("shop_id", photoInfo.getP_shop_id()+"");
						context.startActivity(intent);
					}
				});
			}
		}

		// A viewer who is not logged in, or who is not the author, sees the chat icon and label.
		// The author sees the delete icon and text. The handler at the private_chat_button repeats
		// this test to choose between chat and delete.
		if(CacheData.user.getM_id()==null || !photoInfo.getM_id().equals(CacheData.user.getM_id()))
		{
			FontICO.setIcoFontToText(context, viewHolder.private_ico, "\uf086");
			viewHolder.private_chat.setText(context.getResources().getString(R.string.private_chat));
		}
		else
		{
			FontICO.setIcoFontToText(context, viewHolder.private_ico, "\uf1f8");
			viewHolder.private_chat.setText(context.getResources().getString(R.string.menu_del));
		}
		// A count of 0 shows only the label; a count of 7 shows "赞  7".
		viewHolder.praise_num.setText("赞  "+(photoInfo.getPhoto_praiseNum()==0?"":photoInfo.getPhoto_praiseNum()));
		// getPhoto_text must be non-null here; an empty caption hides the caption view.
		if(photoInfo.getPhoto_text().equals(""))
		{
			viewHolder.photo_text.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.photo_text.setVisibility(View.VISIBLE);
			// The length is tested after trim, but the cut is made on the untrimmed text. Because
			// a trimmed length of at least 100 implies an untrimmed length of at least 100,
			// substring(0, 100) stays in range.
			if(photoInfo.getPhoto_text().trim().length()<100)
				viewHolder.photo_text.setText(photoInfo.getPhoto_text());
			else
			{
				// A 150-character caption becomes its first 100 characters plus the 6-character
				// suffix, 106 in total, and the clickable span covers characters 100 to 106.
				String s = photoInfo.getPhoto_text().substring(0, 100);
				String str = s+"【阅读全文】";
				SpannableString msp = new SpannableString(str);

		        Intent openRenMing = new Intent(context,PhotoDetailInfoActivity.class);
				openRenMing.putExtra("p_id", photoInfo.getP_id());
				openRenMing.putExtra("isComment", false);
		        msp.setSpan(new MyClickableSpan(context, openRenMing), str.length()-6, str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        viewHolder.photo_text.setText(msp);
		        // Without a link-aware movement method, the ClickableSpan on the suffix would
		        // receive no touch events.
		        viewHolder.photo_text.setMovementMethod(ItemLinkMovementMothod.getInstance_2());
			}
		}
		// Icon glyphs are set through FontICO on every bind; the praise icon's color is then set
		// from isPraise.
		FontICO.setIcoFontToText(context, viewHolder.praise_ico, "\uf004");
		FontICO.setIcoFontToText(context, viewHolder.position_ico, "\uf041");
		FontICO.setIcoFontToText(context, viewHolder.comment, "\uf040");
		FontICO.setIcoFontToText(context, viewHolder.comment, "\uf040");
		FontICO.setIcoFontToText(context, viewHolder.creattime_ico, "\uf017");
		if(photoInfo.isPraise())
			viewHolder.praise_ico.setTextColor(context.getResources().getColor(R.color.focus_color));
		else
			viewHolder.praise_ico.setTextColor(context.getResources().getColor(R.color.button_text_color));

		/**	赞列表	*/
		viewHolder.praise_layout.setVisibility(View.GONE);

		/**	评论列表	*/
		if(photoInfo.getCommentList().size()>0)
		{
			// Comment rows are rebuilt from scratch on each bind, one single-line, end-ellipsized
			// TextView per comment.
			viewHolder.comment_layout.setVisibility(View.VISIBLE);
			viewHolder.comment_layout.removeAllViews();
			for(final Comment comment : photoInfo.getCommentList())
			{
				TextView tv = new TextView(context);

				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setSingleLine();
				tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				tv.setTextColor(context.getResources().getColor(R.color.title_text_color));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

				String replyNickName = "";
				if(StringUnit.isNull(comment.getReply_nickname()))
					replyNickName = "";
				else
					replyNickName = comment.getReply_nickname();

				// The first full-width colon inside the content is replaced by a space. For
				// example, nick "Ann", reply nick "Bo" and content "Bo：hi" give "Ann：Bo hi".
				SpannableString msp = new SpannableString(comment.getM_nickName()+"："+comment.getC_content().replaceFirst("：", " "));
				// Colors the nickname, its colon and, when a reply nickname exists, that nickname
				// plus one character. In the example this is 3+1+3 = 7, covering "Ann：Bo ". The
				// value is capped at the text length so setSpan never goes past the end.
				int lenght = comment.getM_nickName().length()+1+(replyNickName.length()>0 ? replyNickName.length()+1 : 0);
				if(lenght>msp.length())
					lenght = msp.length();
				if(lenght>0)
					msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.attention_text_color)), 0, lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(msp);
				// Tapping a comment opens the post detail with isGotoComment set, unlike the
				// caption and row taps, which set only isComment false.
				tv.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent intent = new Intent(context, PhotoDetailInfoActivity.class);
						intent.putExtra("p_id", photoInfo.getP_id());
						intent.putExtra("isComment", false);
						intent.putExtra("isGotoComment", true);
						context.startActivity(intent);
					}
				});

				viewHolder.comment_layout.addView(tv);
			}
		}
		else
		{
			viewHolder.comment_layout.setVisibility(View.GONE);
		}

		// An event id of 0 means no topic, and the tag is hidden. Otherwise the tag shows the
		// event name and opens the topic screen with the id under "key".
		if(photoInfo.getEventid()!=0)
		{
			viewHolder.huati_layout.setVisibility(View.VISIBLE);
			viewHolder.huati_title.setText(photoInfo.getEvent_name());
			viewHolder.huati_layout.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(context, HuaTiActivity.class);
					intent.putExtra("key", photoInfo.getEventid());
					context.startActivity(intent);
				}
			});
		}
		else
		{
			viewHolder.huati_layout.setVisibility(View.GONE);
		}

		// Long-pressing the caption offers to copy the caption, trimmed, to the clipboard after
		// confirmation; Cancel does nothing.
		viewHolder.photo_text.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(final View v) 
			{
				ShowMessageDialog smd = new ShowMessageDialog(context,R.style.dialogStyle,context.getResources().getString(R.string.copy_photo_content),"复制", new DialogCallBack()
				{
					@Override
					public void Ok()
					{
						ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						// copy the text of the row that was long-pressed
						cm.setText(photoInfo.getPhoto_text().trim());
					}
					@Override
					public void Cancel()
					{
					}
				}, "");

				smd.show();
				// Returning true consumes the long press, so the view does not report its click
				// on release.
				return true;
			}
		});

		// Posts with a nonzero shop id request shop info through RequestData. Posts without a
		// label open the label list in city mode, where the name extra is omitted if the city
		// lookup throws. Posts with a label open that label by p_p_id.
		viewHolder.postion_layout.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(photoInfo.getP_shop_id()!=0)
				{
					RequestData.getRequestData(context, callBack).getShopInfo(photoInfo.getP_shop_id());
				}
				else
				{
					Intent intent = new Intent(context, LabelInfoListActivity.class);
					if(StringUnit.isNull(photoInfo.getP_labelText()))
					{
						intent.putExtra("label_id", photoInfo.getCity_id());
						intent.putExtra("isCity", true);
						try
						{
							intent.putExtra("Label_name", Global.cityObject2.getString(photoInfo.getCity_id()));
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}

					}
					else
					{
						intent.putExtra("label_id", photoInfo.getP_p_id());
						intent.putExtra("Label_name", photoInfo.getP_labelText());
					}
					context.startActivity(intent);
				}
			}
		});

		// Acts only while MainActivity.instance exists. After CheckLogin succeeds, it opens the
		// detail screen with isComment true; cancelling the login does nothing.
		viewHolder.comment_button.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if(MainActivity.instance!=null)
					CheckLogin.checkLoginEd(context, new LoginBackInterfacer()
					{
						@Override
						public void loginBack()
						{
							Intent intent = new Intent(context, PhotoDetailInfoActivity.class);
							intent.putExtra("p_id", photoInfo.getP_id());
							intent.putExtra("isComment", true);
							context.startActivity(intent);
						}
						@Override
						public void cancelLogin() {}
					});
			}
		});
		// Acts only while MainActivity.instance exists, and passes an extra true flag to
		// CheckLogin. After login, the same author test as above chooses between a private-chat
		// status request and a delete confirmation.
		viewHolder.private_chat_button.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(MainActivity.instance!=null)
					CheckLogin.checkLoginEd(context, new LoginBackInterfacer()
					{
						@Override
						public void loginBack()
						{
							// Another user's post sends the author id and row position to
							// checkPrivateChatstatus.
							if(CacheData.user.getM_id()!=null && !photoInfo.getM_id().equals(CacheData.user.getM_id()))
								RequestData.getRequestData(context, callBack).checkPrivateChatstatus(photoInfoList.get(position).getM_id(), position);
							else
							{
								ShowMessageDialog smd = new ShowMessageDialog(context,R.style.dialogStyle,context.getResources().getString(R.string.tins_is_delete_photo),"是", new DialogCallBack()
								{
									@Override
									public void Ok()
									{
										// The delete request is sent with 0 as its second
										// argument, and the row is removed locally right away
										// without waiting for the server's answer.
										RequestData.getRequestData(context, callBack).doDeletePhoto(photoInfo.getP_id(), 0);
										// position is the index captured at bind time;
										// notifyDataSetChanged rebinds every row, so the listeners
										// of later rows pick up their shifted indices.
										photoInfoList.remove(position);
										notifyDataSetChanged();
									}
									@Override
									public void Cancel()
									{
									}
								}, "");
								smd.show();
							}
						}
						@Override
						public void cancelLogin() {}
					}, true);
			}
		});
		// Acts only while MainActivity.instance exists. RequestData.praise is called on the row's
		// post, the list refreshes, and the returned operation type is then sent with doPraise.
		viewHolder.praise_button.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(MainActivity.instance!=null)
					CheckLogin.checkLoginEd(context, new LoginBackInterfacer()
					{
						public void loginBack()
						{
							String opertionType = RequestData.getRequestData(context, callBack).praise(photoInfoList.get(position));
							notifyDataSetChanged();
							RequestData.getRequestData(context, callBack).doPraise(opertionType, photoInfo.getP_id(), photoInfoList.get(position));
						}
						public void cancelLogin()
						{
							// When login is cancelled, praise is still called and the list
							// refreshed, but no doPraise request is sent.
							RequestData.getRequestData(context, callBack).praise(photoInfoList.get(position));
							notifyDataSetChanged();
						}
					});
			}
		});
		// setOnClickListener keeps only the last listener, so for a labelled photo this handler is
		// the one that runs for the position row.
		if(!StringUnit.isNull(photoInfo.getP_labelText()))
		viewHolder.postion_layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same shop-or-label choice as the earlier position handler, minus the city
				// branch, since this one is only attached when a label is present.
				if(photoInfo.getP_shop_id()!=0)
				{
					RequestData.getRequestData(context, callBack).getShopInfo(photoInfo.getP_shop_id());
				}
				else
				{
					Intent intent=new Intent(context,LabelInfoListActivity.class);
					intent.putExtra("label_id", photoInfo.getP_p_id());
					intent.putExtra("Label_name", photoInfo.getP_labelText());
					context.startActivity(intent);
				}
			}
		});
		// The caption tap opens the post detail just like the row tap; it is set on the caption
		// itself because that view handles its own touches.
		viewHolder.photo_text.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent intent=new Intent(context,PhotoDetailInfoActivity.class);
				intent.putExtra("p_id", photoInfo.getP_id());
				intent.putExtra("isComment", false);
				context.startActivity(intent);
			}
		});
		// Opens the label list in city mode for the post's city; if the city lookup throws, the
		// name extra is left out and the screen still opens.
		viewHolder.city.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent intent=new Intent(context,LabelInfoListActivity.class);
				intent.putExtra("label_id", photoInfo.getCity_id());
				intent.putExtra("isCity", true);
				try
				{
					intent.putExtra("Label_name", Global.cityObject2.getString(photoInfo.getCity_id()));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				context.startActivity(intent);
			}
		});

		// A tap anywhere else on the row opens the post detail without jumping to comments.
		convertView.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent intent=new Intent(context,PhotoDetailInfoActivity.class);
				intent.putExtra("p_id", photoInfo.getP_id());
				intent.putExtra("isComment", false);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	
	/**
	 * Caches a row's subviews, so a reused row view is bound without repeated findViewById
	 * lookups; each holder is stored as its row view's tag.
	 */
	static final class ViewHolder
	{
		TextView creattime_ico;
		TextView creattime;
		TextView position_text;
		TextView praise_num;
		TextView private_chat;
		TextView comment;
		TextView huati_title;
		TextView praise_ico;
		TextView position_ico;
		TextView private_ico;
		TextView photo_text;
		TextView praise_numtext;
		TextView shop_name;
		TextView shop_hint;
		TextView city;

		ImageView m_headimg_url;
		ImageView shop_img;
		ImageView item_photo_praise1;
		ImageView item_photo_praise2;
		ImageView item_photo_praise3;
		ImageView item_photo_praise4;
		ImageView item_photo_praise5;
		ImageView item_photo_praise6;
		ImageView item_photo_praise7;
		
		/**
		 * Receives the generated comment TextViews and is cleared on each bind.
		 */
		LinearLayout comment_layout;
		/**
		 * 评论按钮
		 */
		LinearLayout comment_button;
		/**
		 * 私信按钮 删除
		 */
		LinearLayout private_chat_button;
		
		LinearLayout praise_button;
		LinearLayout postion_layout;
		LinearLayout praise_layout;
		LinearLayout huati_layout;
		
		/**
		 * Holds exactly one child after each bind: the grid inflated for that post's photo count.
		 */
		RelativeLayout photo_layout;
		RelativeLayout shop_layout;
	}
}
