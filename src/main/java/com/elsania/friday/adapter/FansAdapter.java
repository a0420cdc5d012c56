/*
 * Shows a user's fan list, one row per My entry with an avatar, a sex badge, the nickname with an
 * optional V mark, an introduction and a follow button. getView reuses rows through a ViewHolder
 * on the view tag and sets each conditional view in both branches, so recycled rows carry nothing
 * over. Tapping the follow button sends a follow or unfollow request through RequestData with the
 * adapter's UICallback. It then flips the entry's attention flag locally and redraws without
 * waiting for the reply.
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
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.requestdata.RequestData;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 *  我的粉丝适配器
 */
public class FansAdapter extends BaseAdapter{

    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    private ArrayList<My> myList = new ArrayList<My>();

    private Context context;
    private UICallback callBack;
    private ViewHolder viewHolder;
    private FinalBitmap finalBitmap;

    public FansAdapter(
            Context _context,
            ArrayList<My> _myList,
            FinalBitmap _finalBitmap,
            UICallback _callBack
    ){
        context = _context;
        myList = _myList;
        finalBitmap = _finalBitmap;
        callBack = _callBack;
    }

    @Override
    public int getCount() {
        return myList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final My my = myList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_myfans, null);
            viewHolder.headimg = (ImageView)convertView.findViewById(R.id.myfins_headimg);
            viewHolder.sex = (TextView)convertView.findViewById(R.id.myfins_sex);
            viewHolder.nickname = (TextView)convertView.findViewById(R.id.myfins_nickname);
            viewHolder.Introduction = (TextView)convertView.findViewById(R.id.myfins_Introduction);
            viewHolder.attention_button = (ImageView)convertView.findViewById(R.id.myfins_attention_button);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null or empty avatar URL falls back to the headimg_bg drawable, so a recycled row
        // never shows a previous user's picture.
        if(my.getM_headimg_url() != null && !my.getM_headimg_url().isEmpty()){
            finalBitmap.display(viewHolder.headimg,my.getM_headimg_url());
        }else {
            viewHolder.headimg.setImageResource(R.drawable.headimg_bg);
        }
        // Sex "1" and "0" each show an icon-font glyph on a coloured circle; any other value hides
        // the badge entirely.
        if(my.getM_sex().equals("1")){
            viewHolder.sex.setVisibility(View.VISIBLE);
            FontICO.setIcoFontToText(context, viewHolder.sex, "\uf222");
            viewHolder.sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_boy);
        }else if(my.getM_sex().equals("0")){
            viewHolder.sex.setVisibility(View.VISIBLE);
            FontICO.setIcoFontToText(context, viewHolder.sex, "\uf221");
            viewHolder.sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_girl);
        }else{
            viewHolder.sex.setVisibility(View.GONE);
        }
        viewHolder.nickname.setText(my.getM_nickname());
        if(my.isV()){
            // The V icon is drawn to the left of the nickname; the else branch clears it for
            // recycled rows.
            viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
            viewHolder.nickname.setCompoundDrawablePadding(6);
        }else {
            viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The literal string "null" from the data is shown as an empty introduction.
        viewHolder.Introduction.setText(
                my.getM_content().equals("null")?
                        "":
                        my.getM_content()
        );

        viewHolder.attention_button.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        if(my.isAttentionMe() && my.isAttention()){
            viewHolder.attention_button.setImageResource(R.drawable.attention_all_man);
        }else if(my.isAttention()){
            viewHolder.attention_button.setImageResource(R.drawable.attentioned_man);
        }else {
            viewHolder.attention_button.setImageResource(R.drawable.attention_man);
        }
        viewHolder.attention_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so it is checked against the current list
                // size before use.
                if(myList.size()>position && position>=0){
                    // Sends "0" when the entry is already followed and "1" otherwise, the opposite
                    // of the current state.
                    RequestData.getRequestData(context,callBack).doAttention(
                            my.isAttention()?"0":"1",
                            my.getM_id(),
                            myList.get(position)
                    );
                    // The flag is flipped right after the request call, not in the callback, so
                    // the button image changes on the next redraw.
                    myList.get(position).setAttention(
                            !myList.get(position).isAttention()
                    );
                    FansAdapter.this.notifyDataSetChanged();
                }

            }
        });
        return convertView;
    }

    static final class  ViewHolder{
        ImageView headimg;
        TextView sex;
        TextView nickname;
        TextView Introduction;
        ImageView attention_button;
    }
}
