/*
 * Renders each FindshopInfo as a row with a shop head image, name and subtitle, followed by an
 * article body built at bind time from getArticleliset(). Each article entry becomes a child view
 * of the row's main layout. Entries containing "http:" become images, empty entries are skipped,
 * entries with a strong tag become centered bold headings, and the rest become body paragraphs.
 * The main layout is cleared before it is rebuilt, and tapping the title area opens
 * ShopDetailInfoActivity with the shop id.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.FindshopInfo;
import com.elsania.friday.widget.AutoHeigthImageView;
import com.elsania.friday.widget.CircleImageView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class RankingDatailAdapter extends BaseAdapter {
	
	private ArrayList<FindshopInfo> findshpList = new ArrayList<FindshopInfo>();
	private Context          context;
	private ViewHolder viewHolder;
	private FinalBitmap finalBitmap;
	
	public RankingDatailAdapter(Context _context,ArrayList<FindshopInfo> _findshpList,FinalBitmap _finalBitmap){
		this.findshpList = _findshpList;
		this.finalBitmap = _finalBitmap;
		this.context = _context;
	}
	
	@Override
	public int getCount() {
		return findshpList.size();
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
		final FindshopInfo findshop = findshpList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_rankingdetail_main, null);
			
			viewHolder.main_Layout = (LinearLayout)convertView.findViewById(R.id.rankingdetail_main_Layout);
			viewHolder.title_layout = (LinearLayout)convertView.findViewById(R.id.rankingdetail_main_title_layout);
			viewHolder.headimg = (CircleImageView)convertView.findViewById(R.id.rankingdetail_main_headimg);
			viewHolder.nickname = (TextView)convertView.findViewById(R.id.rankingdetail_main_nickname);
			viewHolder.title = (TextView)convertView.findViewById(R.id.rankingdetail_main_title);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Global.baseheadimg stands in while the head image loads and if it fails.
		finalBitmap.display(viewHolder.headimg, findshop.getS_headimg_url(), Global.baseheadimg, Global.baseheadimg);
		viewHolder.nickname.setText(findshop.getS_name());
		viewHolder.title.setText(findshop.getC_title_f());
		
		// A recycled row still holds the generated views of the item it showed before; without
		// clearing them, articles would pile up across binds.
		viewHolder.main_Layout.removeAllViews();
		
		// Entries are added in array order, so the article reads top to bottom as stored.
		for (int i = 0; i < findshop.getArticleliset().length; i++) {
			String text = findshop.getArticleliset()[i];
			
			// Any entry containing "http:" is treated as an image address, and double quotes are
			// stripped before it is loaded; the image keeps wrap-content size and is stretched to
			// its bounds with FIT_XY.
			if (text.contains("http:")) {
				AutoHeigthImageView imageView = new AutoHeigthImageView(context);
				LinearLayout.LayoutParams myLayoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(myLayoutParms);
		    	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				
	    		finalBitmap.display(imageView, text.replace("\"", ""), Global.basePhoto11, Global.basePhoto11);
	    		viewHolder.main_Layout.addView(imageView);
			} else if (!text.equals("")) {
				TextView textview = new TextView(context);
				textview.setTextColor(context.getResources().getColor(R.color.my_list_text_color));
				
		    	// Plain paragraphs are 16sp, with 3.4 px of added line spacing and a 1.3×
		    	// multiplier, a 40 px top margin and quotes removed.
		    	if (!text.contains("<strong>")) {
					LinearLayout.LayoutParams myLayoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					myLayoutParms.setMargins(0, 40, 0, 0);
					textview.setLayoutParams(myLayoutParms);
					
					textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					textview.setLineSpacing(3.4f, 1.3f);
			    	textview.setText(text.replace("\"", ""));
			    	
				} else {
					// Entries with "<strong>" become headings: all three tag spellings and quotes
					// are stripped, and the text is centered at 20sp with fake bold, 50 px above
					// and 40 px below. For example, <strong>Menu</strong> displays as Menu.
					LinearLayout.LayoutParams myLayoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					myLayoutParms.setMargins(0, 50, 0, 40);
					textview.setLayoutParams(myLayoutParms);
					
					textview.setText(text.replace("<strong>", "").replace("</strong>", "").replace("<strong >", "").replace("\"", ""));
					textview.setGravity(Gravity.CENTER);
					textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					textview.getPaint().setFakeBoldText(true);
		        }
				viewHolder.main_Layout.addView(textview);
			}
		}
		
		// The listener is rebound each time, so the click opens the shop of the item now shown;
		// the numeric id is turned into a String before it is put into the intent.
		viewHolder.title_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShopDetailInfoActivity.class);
				intent.putExtra("shop_id", ""+findshop.getShop().getId());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	static final class ViewHolder {
		LinearLayout main_Layout;
		LinearLayout title_layout;
		CircleImageView headimg;
		TextView nickname;
		TextView title;
	}
	
}
