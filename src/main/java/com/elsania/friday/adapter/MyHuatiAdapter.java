/*
 * Binds a list of HuaTi topics to listview_my_huati rows and reuses recycled views through a
 * ViewHolder kept in each view's tag. Each row shows the title, a thumbnail or a default
 * background, and a red dot when the topic is unread. Two badges depend on the type and state
 * flags, and a creator badge appears when the topic's user id matches CacheData.user. A hint line
 * is formatted from the person and photo counts. The adapter sets no click handling.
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
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.StringUnit;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyHuatiAdapter extends BaseAdapter {


    private Context context;
    /**
     * Holds whichever holder was bound last; it is reassigned at the start of every getView call.
     */
    private ViewHolder viewHolder;
    private ArrayList<HuaTi> myHuatiList;
    private FinalBitmap finalBitmap;

    public MyHuatiAdapter(Context _context, ArrayList<HuaTi> _myGoToList, FinalBitmap _finalBitmap) {
        myHuatiList = _myGoToList;
        finalBitmap = _finalBitmap;
        context = _context;
    }

    @Override
    public int getCount() {
        return myHuatiList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the HuaTi object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HuaTi huati = myHuatiList.get(position);
        // A null convertView means a new row: inflate it, look up each child once and cache the
        // holder in the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_my_huati, null);
            viewHolder.create = (TextView) convertView.findViewById(R.id.my_huati_create);
            viewHolder.youjiang = (TextView) convertView.findViewById(R.id.my_huati_youjiang);
            viewHolder.end = (TextView) convertView.findViewById(R.id.my_huati_end);
            viewHolder.title = (TextView) convertView.findViewById(R.id.my_huati_title);
            viewHolder.hint = (TextView) convertView.findViewById(R.id.my_huati_hint);
            viewHolder.redCircle = (TextView) convertView.findViewById(R.id.my_huati_redCircle);
            viewHolder.huati_image = (ImageView) convertView.findViewById(R.id.my_huati_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Loads photo1 only when photo_num is positive and StringUnit.isNull reports photo1 as not
        // null; otherwise the photo_bg resource is set, which also replaces any image left over
        // from a recycled row.
        if (huati.getPhoto_num() > 0 && !StringUnit.isNull(huati.getPhoto1())) {
            finalBitmap.display(viewHolder.huati_image, huati.getPhoto1(), Global.basePhoto11, Global.basePhoto11);
        } else {
            viewHolder.huati_image.setImageResource(R.drawable.photo_bg);
        }

        // Every visibility below is set in both branches because a recycled row would otherwise
        // keep the previous topic's state.
        if (huati.isNotRead()) viewHolder.redCircle.setVisibility(View.VISIBLE);
        else viewHolder.redCircle.setVisibility(View.GONE);

        viewHolder.title.setText(huati.getTitle());
        if (huati.isType_text()) viewHolder.youjiang.setVisibility(View.VISIBLE);
        else viewHolder.youjiang.setVisibility(View.GONE);
        // A state of exactly 0 shows the end badge; any other value hides it.
        if (huati.getState() == 0) viewHolder.end.setVisibility(View.VISIBLE);
        else viewHolder.end.setVisibility(View.GONE);
        // Shows the creator badge only when the topic user's m_id passes StringUnit.isNull and
        // equals the cached current user's m_id; CacheData.user must be non-null whenever that
        // check is reached.
        if (!StringUnit.isNull(huati.getUser().getM_id()) && huati.getUser().getM_id().equals(CacheData.user.getM_id()))
            viewHolder.create.setVisibility(View.VISIBLE);
        else viewHolder.create.setVisibility(View.GONE);
        // The myhuati_hint format string receives person_num first and photo_num second, so its
        // placeholders must follow that order.
        String hint = String.format(context.getResources().getString(R.string.myhuati_hint), huati.getPerson_num(), huati.getPhoto_num());
        viewHolder.hint.setText(hint);
        return convertView;
    }

    static final class ViewHolder {
        TextView create;
        TextView youjiang, end;
        TextView title, hint;
        TextView redCircle;
        ImageView huati_image;
    }

}
