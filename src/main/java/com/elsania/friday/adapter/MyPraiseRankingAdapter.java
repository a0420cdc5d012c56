/*
 * Binds each Ranking in the supplied list to one list row with a title, a subtitle and a picture
 * loaded through FinalBitmap, and hides the row's label. Rows are recycled through a ViewHolder
 * kept in the view tag, so inflation and the size calculation run only for new rows. Each call
 * rebinds the text, the image and the click handler. Tapping a row's picture starts
 * RankingDetailInfoActivity with that ranking's id.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.activity.RankingDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.Ranking;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyPraiseRankingAdapter extends BaseAdapter {
	
	private ArrayList<Ranking> RankingList = new ArrayList<Ranking>();
	private Context          context;
	private ViewHolder viewHolder;
	private FinalBitmap finalBitmap;
	
	public MyPraiseRankingAdapter(Context _context,ArrayList<Ranking> _RankingList,FinalBitmap _finalBitmap){
		this.context = _context;
		this.RankingList = _RankingList;
		this.finalBitmap = _finalBitmap;
	}
	
	@Override
	public int getCount() {
		return RankingList.size();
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
		final Ranking ranking = RankingList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_mypraise_ranking, null);
			
            // Row height comes from the screen width: the picture is 32 px narrower than the
            // screen and two-thirds as tall, and the row adds 16 px. For example, a 1080 px wide
            // screen gives a 1048 × 698 picture and a 714 px row.
            Point ImageSize = new Point();
            ImageSize.x = Global.ScreenSize.x-32;
            ImageSize.y = (int) Math.floor(ImageSize.x*0.6666667f);
            
            // The item was inflated without a parent, so the layout's root params are not applied;
            // the AbsListView params set here fix the row height the list uses.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ImageSize.y + 16);
            convertView.setLayoutParams(layoutParams);

			viewHolder.label = (LinearLayout)convertView.findViewById(R.id.recommend_ranking_label);
			viewHolder.bigtitle = (TextView)convertView.findViewById(R.id.recommend_ranking_bigtitle);
			viewHolder.smmalltitle = (TextView)convertView.findViewById(R.id.recommend_ranking_smmalltitle);
			viewHolder.img = (ImageView)convertView.findViewById(R.id.recommend_ranking_img);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Set on every bind, so recycled rows hide the label too.
		viewHolder.label.setVisibility(View.GONE);
		viewHolder.bigtitle.setText(ranking.getT_title());
		viewHolder.smmalltitle.setText(ranking.getT_title_f());
		// Global.basePhoto32 is shown while the picture loads and if loading fails.
		finalBitmap.display(viewHolder.img, ranking.getT_imgurl(), Global.basePhoto32, Global.basePhoto32);
		
		// A new listener is attached on every bind and captures the final ranking, so a recycled
		// row opens the ranking it now shows.
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RankingDetailInfoActivity.class);
				
				intent.putExtra("ranking_id", ranking.getT_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	static final class ViewHolder {
		LinearLayout label;
		TextView     bigtitle;
		TextView     smmalltitle;
		ImageView   img;
	}
	
}
