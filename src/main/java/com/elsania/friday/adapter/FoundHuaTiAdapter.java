/*
 * Lists discovery topics, one row per HuaTi with a cover image, its title and a line counting
 * participants and photos. getView reuses rows through a ViewHolder on the view tag. The cover
 * either comes from FinalBitmap by URL or, when the topic has no cover, from the shared
 * Global.baseheadimg bitmap.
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
import com.elsania.friday.objectclass.HuaTi;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 发现话题adapter
 */
public class FoundHuaTiAdapter extends BaseAdapter{

    /**
     * The initial empty list is discarded by the constructor.
     */
    private ArrayList<HuaTi> huatiList = new ArrayList<HuaTi>();


    private ViewHolder viewHolder;
    private FinalBitmap finalBitmap;
    private Context context;
    public FoundHuaTiAdapter(
            Context _context,
            ArrayList<HuaTi> _huatiList,
            FinalBitmap _finalBitmap
    ){
        this.huatiList = _huatiList;
        this.finalBitmap = _finalBitmap;
        this.context = _context;
    }
    @Override
    public int getCount() {
        return huatiList.size();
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
        HuaTi huaTi = huatiList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_found_huati, null);
            viewHolder.image = (ImageView)convertView.findViewById(R.id.found_huati_image);
            viewHolder.title = (TextView)convertView.findViewById(R.id.found_huati_title);
            viewHolder.hint = (TextView)convertView.findViewById(R.id.found_huati_hint);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both null and empty cover URLs use the bitmap fallback, which also overwrites any image
        // left on a recycled row.
        if(huaTi.getCover_image()==null || huaTi.getCover_image().equals("")){
            viewHolder.image.setImageBitmap(Global.baseheadimg);
        }else {
            // Visibility is forced only in this branch; the fallback branch leaves it as it was.
            viewHolder.image.setVisibility(View.VISIBLE);
            finalBitmap.display(viewHolder.image,huaTi.getCover_image(), Global.basePhoto11,Global.basePhoto11);
        }
        viewHolder.title.setText(huaTi.getTitle());
        // Example: 5 participants and 12 photos give 已有5人互动 · 12张照片.
        viewHolder.hint.setText("已有"+huaTi.getPerson_num()+"人互动 · "+huaTi.getPhoto_num()+"张照片");
        return convertView;
    }

    static final class ViewHolder{
        ImageView image;
        TextView title;
        TextView hint;
    }
}
