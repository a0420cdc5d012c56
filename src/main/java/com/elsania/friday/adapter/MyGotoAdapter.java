/*
 * Turns a list of GoTo entries into list rows and adds one extra row at the end. Entries that have
 * gone_text use the listview_my_goto_2 layout. They show that text and a label image, and tapping
 * them opens ShopDetailInfoActivity for the entry's shop. Every other entry, and the trailing row,
 * uses listview_my_goto_1, which shows an icon and either the entry's month and day or a fixed
 * label. Each getView call inflates a fresh view and fills the shared viewHolder field for that
 * call only.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.GoTo;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyGotoAdapter extends BaseAdapter {


    private Context context;
    /**
     * Overwritten with a new holder on every getView call and never stored as a tag, so it only
     * means anything inside the current call.
     */
    private ViewHolder viewHolder;
    private ArrayList<GoTo> myGoToList = new ArrayList<GoTo>();
    private FinalBitmap finalBitmap;

    public MyGotoAdapter(Context _context, ArrayList<GoTo> _myGoToList, FinalBitmap _finalBitmap) {
        myGoToList = _myGoToList;
        finalBitmap = _finalBitmap;
        context = _context;
    }

    @Override
    public int getCount() {
        // Reserves one trailing row after the entries, so an empty list still yields a count of 1.
        return myGoToList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the GoTo, so callers of getItem get an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoTo mygoto = null;
        // Positions 0 to size-1 map to entries; the trailing position leaves mygoto null.
        if (position < getCount() - 1)
            mygoto = myGoToList.get(position);
        viewHolder = new ViewHolder();
        // The layout is chosen per row: a non-null gone_text picks layout 2, and anything else,
        // including the trailing row, picks layout 1, whose holder fields are ico and gonedate.
        if (mygoto != null && mygoto.getGone_text() != null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_my_goto_2, null);
            viewHolder.headimg = (ImageView) convertView.findViewById(R.id.my_goto_2_headimg);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.my_goto_2_nickname);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_my_goto_1, null);
            viewHolder.ico = (TextView) convertView.findViewById(R.id.my_goto_1_ico);
            viewHolder.gonedate = (TextView) convertView.findViewById(R.id.my_goto_1_gonedate);
        }
        // Checked first because mygoto is null on the trailing row and the next branch
        // dereferences it.
        if (position == getCount() - 1) {
            viewHolder.gonedate.setText("开启我的生活印迹");
            FontICO.setIcoFontToText(context, viewHolder.ico, "\uf21d");
        } else if (mygoto.getGone_text() == null) {
            // gone_date must hold at least 8 characters; for "20150312", characters 4–5 give "03"
            // and 6–7 give "12", producing "03月12日".
            viewHolder.gonedate.setText(mygoto.getGone_date().substring(4, 6) + "月" + mygoto.getGone_date().substring(6, 8) + "日");
            FontICO.setIcoFontToText(context, viewHolder.ico, "\uf21d");
        } else {
            viewHolder.nickname.setText(mygoto.getGone_text());
            // Global.baseheadimg fills both placeholder slots of FinalBitmap.display while the
            // label image loads.
            finalBitmap.display(viewHolder.headimg, mygoto.getLabel_imgurl(), Global.baseheadimg, Global.baseheadimg);
            final GoTo gotoObject = myGoToList.get(position);
            // Only layout-2 rows get a click listener, so date rows and the trailing row do
            // nothing when tapped.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopDetailInfoActivity.class);
                    // The shop id is sent as a String extra by concatenating it with "".
                    intent.putExtra("shop_id", "" + gotoObject.getShop_id());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    static final class ViewHolder {
        ImageView headimg;
        TextView nickname;
        TextView gonedate;
        TextView ico;
    }

}
